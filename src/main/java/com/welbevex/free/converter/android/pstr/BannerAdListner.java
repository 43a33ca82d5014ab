package com.welbevex.free.converter.android.pstr;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for banner ads. When the banner has loaded it sends message 121 to the handler, which
 * makes the ad bar visible.
 */
public class BannerAdListner extends AdListener {
    private Handler mHandler;

    public BannerAdListner(Context context, Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onAdLoaded() {
        mHandler.sendEmptyMessage(121);
    }
}
