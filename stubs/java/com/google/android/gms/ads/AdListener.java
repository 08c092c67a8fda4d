/*
 * Plain stand-in for AdMob's ad listener (see AdView): no ad ever loads, so nothing calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
