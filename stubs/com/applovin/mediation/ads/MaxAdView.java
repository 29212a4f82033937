// Stand-in for AppLovin MAX's banner (not served): a view that shows a plain ad once loaded.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MaxAdView extends TextView {

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd() {
        setBackgroundColor(0xFFFFE082);
        setText("Anúncio");
    }
}
