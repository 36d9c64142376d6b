// Stand-in for the Google Mobile Ads AdView: a plain banner placeholder, one solid shape where the
// ad would be. loadAd fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFB0B0B0);
    }

    public void loadAd(AdRequest request) {
    }
}
