/*
 * Plain stand-in for AdMob's banner, an ad service that is not rebuilt: a view that never loads an
 * ad, so its listener is never told of one and the readers keep it hidden.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
