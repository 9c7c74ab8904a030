// Stand-in for Google Mobile Ads in Play services (not served here): ad event callbacks, all empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdOpened() {}
}
