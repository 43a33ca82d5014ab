package com.welbevex.free.converter.android.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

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
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = Robolectric.setupActivity(Splash.class);
        assertEquals(View.GONE, splash.findViewById(R.id.adBar).getVisibility());
    }
}
