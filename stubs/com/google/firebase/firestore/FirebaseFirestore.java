// Stand-in for Cloud Firestore (not served): a small in-process document store. Documents are maps
// (numbers Long, flags Boolean) kept by path; snapshot listeners get the document at once and after
// every change until removed, on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
    private final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** The documents of a collection by id, for the app-server stand-in that shares this store. */
    public synchronized Map<String, Map<String, Object>> documents(String collection) {
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        documents.forEach((path, data) -> {
            if (path.startsWith(collection + "/")) found.put(path.substring(collection.length() + 1), new HashMap<>(data));
        });
        return found;
    }

    synchronized DocumentSnapshot read(String path) {
        Map<String, Object> data = documents.get(path);
        return new DocumentSnapshot(data == null ? null : new HashMap<>(data));
    }

    synchronized void write(String path, Map<String, Object> data) {
        documents.put(path, new HashMap<>(data));
        for (EventListener<DocumentSnapshot> listener : listeners.getOrDefault(path, new ArrayList<>())) {
            deliver(listener, read(path));
        }
    }

    synchronized ListenerRegistration listen(String path, EventListener<DocumentSnapshot> listener) {
        listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        deliver(listener, read(path));
        return () -> {
            synchronized (this) {
                listeners.get(path).remove(listener);
            }
        };
    }

    private static void deliver(EventListener<DocumentSnapshot> listener, DocumentSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(snapshot, null));
    }
}
