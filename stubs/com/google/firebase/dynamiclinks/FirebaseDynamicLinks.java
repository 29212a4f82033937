// Stand-in for Firebase Dynamic Links (not served): builds a short link for a long one and gives the
// long one back for an intent that opens a short link it made (null when the intent has none).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    private final Map<String, Uri> longLinks = new HashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        Uri link = data == null ? null : longLinks.get(data.toString());
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(link));
    }

    synchronized Uri shorten(String domainUriPrefix, Uri link) {
        Uri shortLink = Uri.parse(domainUriPrefix + "/" + Integer.toString(link.toString().hashCode() & 0x7fffffff, 36));
        longLinks.put(shortLink.toString(), link);
        return shortLink;
    }
}
