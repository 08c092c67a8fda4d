/*
 * Plain stand-in for AdMob's ad request (see AdView): it asks for nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
