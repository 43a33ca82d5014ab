/*
 * Tests the More Apps screen that Back on Splash opens. It covers the grid filled from the vendor
 * server, a tap that opens an app's store link, the toast when offline, and the No and Yes
 * buttons. MoreAppsServer runs once for the whole class, and every test reaches the screen through
 * exitFromSplash.
 */
package com.welbevex.free.converter.android.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vendor.MoreAppsServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    private static MoreAppsServer server;

    @BeforeClass
    public static void startVendorServer() throws Exception {
        server = MoreAppsServer.start();
    }

    @AfterClass
    public static void stopVendorServer() {
        server.stop();
    }

    private static MoreApps exitFromSplash() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // Back must finish Splash and start MoreApps. follow asserts that and builds the screen
        // from the same intent.
        return Flow.follow(splash, MoreApps.class);
    }

    @Test
    public void gridShowsTheVendorsAppsAndATapOpensTheirLink() throws Exception {
        MoreApps screen = exitFromSplash();
        GridView grid = (GridView) screen.findViewById(R.id.gridView1);
        // The adapter is set only after the list arrives from the server in the background, so the
        // test waits for it.
        Flow.await(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Ringtone Cutter", ((TextView) first.findViewById(R.id.item_text)).getText().toString());
        assertEquals("Voice Recorder", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_text)).getText().toString());
        ImageView logo = (ImageView) first.findViewById(R.id.item_image);
        // Logos load in an AsyncTask. The drawable stays null until the download has decoded and
        // the view's tag still names that logo.
        Flow.await(() -> logo.getDrawable() != null);

        grid.performItemClick(first, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("market://details?id=example.ringtone.cutter"), open.getData());

        grid.performItemClick(null, 2, 2);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void offlineShowsAToastAndLoadsNothing() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // With no active network the screen shows the toast, and the grid must never get an
        // adapter.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MoreApps screen = exitFromSplash();
        assertEquals("Check your Internet connection! try again", ShadowToast.getTextOfLatestToast());
        // The wait and the looper run give any background load time to post an adapter, which must
        // still be null afterwards.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(((GridView) screen.findViewById(R.id.gridView1)).getAdapter());
    }

    @Test
    public void noGoesBackToSplashAndYesResetsTheCounterAndCloses() {
        MoreApps screen = exitFromSplash();
        screen.findViewById(R.id.iv_no).performClick();
        assertTrue(screen.isFinishing());
        Flow.follow(screen, Splash.class);

        // The counter is set to 1 first, so that reading 0 after Yes proves the reset.
        AdCounter.counter = 1;
        screen = exitFromSplash();
        screen.findViewById(R.id.iv_yes).performClick();
        assertEquals(0, AdCounter.counter);
        assertTrue(screen.isFinishing());
        // Yes closes without starting another screen, unlike No, which returns to Splash.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
