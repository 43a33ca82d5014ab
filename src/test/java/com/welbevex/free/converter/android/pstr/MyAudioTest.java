/*
 * Tests the My Audio screen reached from Splash's button. It covers listing the files in the
 * AudioConverter folder, playing and sharing one, deleting rows, and the dialogs for an empty
 * folder. open first creates empty files by name. list gives the RecyclerView a layout pass so its
 * rows exist, and row reads a view of whichever row is first at that moment.
 */
package com.welbevex.free.converter.android.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MyAudioTest {

    private final File folder = new File(Environment.getExternalStorageDirectory(), "AudioConverter");

    private MyAudioActivity open(String... names) throws Exception {
        // mkdirs runs even when no names are given, so emptyFolderShowsItsDialogAtOnce gets an
        // existing, empty folder.
        folder.mkdirs();
        for (String name : names) {
            new File(folder, name).createNewFile();
        }
        Splash splash = Robolectric.setupActivity(Splash.class);
        splash.findViewById(R.id.btn_my_audio).performClick();
        return Flow.follow(splash, MyAudioActivity.class);
    }

    private static RecyclerView list(MyAudioActivity screen) {
        // Pending main-thread work runs before the layout, so the list's latest data is what gets
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.myAudioRecyclerView);
        // A measure and a layout at a fixed 480 by 800 make the list create and bind its rows,
        // which getChildCount and findViewHolderForAdapterPosition then see.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The view of the first row that the list shows now. */
    private static android.view.View row(MyAudioActivity screen, int id) {
        // The list is laid out again on each call, so after a delete this returns the row that is
        // first now.
        return list(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    @Test
    public void listsFilesThenPlaysAndSharesOne() throws Exception {
        MyAudioActivity screen = open("song.wav", "tune.mp3");
        RecyclerView list = list(screen);
        // Row order is not asserted, so the names are compared as a set.
        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.audio_name)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("song.wav", "tune.mp3")), shown);

        // The expected file URI is built from whichever name the first row shows.
        String first = ((TextView) row(screen, R.id.audio_name)).getText().toString();
        Uri file = Uri.fromFile(new File(folder, first));
        row(screen, R.id.play_audio_button).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(file, play.getData());
        assertEquals("audio/*", play.getType());

        // A long click shares at once. Later, a normal click with no active network starts nothing
        // and shows the network dialog instead.
        row(screen, R.id.share_audio_button).performLongClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(file, share.getParcelableExtra(Intent.EXTRA_STREAM));

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        row(screen, R.id.share_audio_button).performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.share_audio_error_network_unavailable_title), dialog.getTitleText());
    }

    @Test
    public void deletingEveryFileEmptiesTheListAndConfirmCloses() throws Exception {
        MyAudioActivity screen = open("song.wav", "tune.mp3");
        RecyclerView list = list(screen);
        android.view.View delete = row(screen, R.id.delete_audio_button);
        delete.performClick();
        // A second quick tap, while the row's removal is still pending, deletes nothing more.
        delete.performClick();
        // After the two taps, one row and one file remain, and the screen stays open while any are
        // left.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, folder.list().length);
        assertFalse(screen.isFinishing());

        row(screen, R.id.delete_audio_button).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, folder.list().length);
        // Emptying the list by deletes shows the refresh dialog, while a folder that is already
        // empty at open shows the get dialog.
        confirmCloses(screen, R.string.refersh_recycler_my_audio_error_empty_folder_title);
    }

    @Test
    public void emptyFolderShowsItsDialogAtOnce() throws Exception {
        confirmCloses(open(), R.string.get_my_audio_error_empty_folder_title);
    }

    private static void confirmCloses(MyAudioActivity screen, int title) {
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(title), dialog.getTitleText());
        // Confirming the dialog, followed by a looper run, must finish the screen.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
