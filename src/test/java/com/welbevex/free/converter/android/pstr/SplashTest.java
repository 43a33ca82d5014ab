package com.welbevex.free.converter.android.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void startShowsButtonsAndTheBannerLoadShowsTheAdBar() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        assertNotNull(splash.findViewById(R.id.btn_mp3));
        assertNotNull(splash.findViewById(R.id.btn_wav));
        assertNotNull(splash.findViewById(R.id.btn_my_audio));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.adBar).getVisibility());
    }

    @Test
    public void offlineStartLoadsNoBanner() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before Splash starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = Robolectric.setupActivity(Splash.class);
        assertEquals(View.GONE, splash.findViewById(R.id.adBar).getVisibility());
    }

    @Test
    public void interstitialComesOnTheFirstPickOnlyAndOnMyAudio() {
        AdCounter.counter = 0;
        Splash splash = Robolectric.setupActivity(Splash.class);
        splash.findViewById(R.id.btn_mp3).performClick();
        assertEquals(1, AdCounter.counter);
        InterstitialAd first = splash.interstitialAd;
        // Runs the posted load, which sets loaded and then calls onAdLoaded, so isLoaded being
        // false afterwards means the listener called show, which clears it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("loaded but not shown", first.isLoaded());

        splash.findViewById(R.id.btn_wav).performClick();
        // The second pick reuses the first interstitial instead of building a new one.
        assertSame(first, splash.interstitialAd);
        splash.findViewById(R.id.btn_my_audio).performClick();
        assertNotSame(first, splash.interstitialAd);
    }
}
