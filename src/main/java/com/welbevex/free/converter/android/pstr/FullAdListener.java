package com.welbevex.free.converter.android.pstr;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for full-screen ads. Every callback here returns without doing anything, so ad events
 * never change app state.
 */
public class FullAdListener extends AdListener{
    private Context mContext;

    public FullAdListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // All error codes fall to the default branch and return, so a failed load is ignored.
        switch (errorCode) {
            default:
                return;
        }
    }

    @Override
    public void onAdOpened() {
        // Code to be executed when the ad is displayed.

    }

    @Override
    public void onAdClosed() {
        // Code to be executed when the interstitial ad is closed.

    }

    @Override
    public void onAdLeftApplication() {
        // Code to be executed when when the user has left the app.

    }

}
