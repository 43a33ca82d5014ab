/*
 * Shows a list of audio file paths as rows, each with play, share and delete buttons. Each view
 * holder sends its button clicks to a ClickListener that onBindViewHolder installs, and that
 * listener picks the action from the clicked view's id and reads the path at the position current
 * at click time. Play and share start ACTION_VIEW or ACTION_SEND intents on a file Uri, with share
 * first checking for a connected network. Delete removes the file and then calls removeItem, which
 * shrinks the shared myAudioList and, once it is empty, shows a dialog whose confirm button
 * finishes the activity.
 */
package com.example.audioconverter.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.audioconverter.utils.KitKatFileDelete;
import com.welbevex.free.converter.android.pstr.MyAudioActivity;
import com.welbevex.free.converter.android.pstr.R;

import java.io.File;
import java.util.ArrayList;

public class MyAudioRecyclerAdapter extends RecyclerView.Adapter<MyAudioRecyclerAdapter.MyAudioViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list object, so removeItem also
     * removes paths from the list the caller holds.
     */
    private ArrayList<String> myAudioList = new ArrayList<>();
    private MyAudioActivity myAudioActivity;

    public MyAudioRecyclerAdapter(ArrayList<String> myAudioList, MyAudioActivity myAudioActivity) {
        this.myAudioList = myAudioList;
        this.myAudioActivity = myAudioActivity;
    }

    /**
     * Play and share handle both short and long presses, while delete handles only short ones;
     * both kinds of press reach the same ClickListener.
     */
    public static class MyAudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView audio_name;
        ImageView play_audio_button, share_audio_button, delete_audio_button;
        Context context;

        public interface ClickListener {
            void onClick(View v, int position, boolean isLongClick);
        }

        /**
         * Stays null until onBindViewHolder sets it, and both click handlers call it without a
         * null check.
         */
        public ClickListener clickListener;

        MyAudioViewHolder(View itemView) {
            super(itemView);

            audio_name = itemView.findViewById(R.id.audio_name);
            play_audio_button = itemView.findViewById(R.id.play_audio_button);
            share_audio_button = itemView.findViewById(R.id.share_audio_button);
            delete_audio_button = itemView.findViewById(R.id.delete_audio_button);
            context = itemView.getContext();

            play_audio_button.setOnClickListener(this);
            play_audio_button.setOnLongClickListener(this);

            share_audio_button.setOnClickListener(this);
            share_audio_button.setOnLongClickListener(this);

            delete_audio_button.setOnClickListener(this);
        }

        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens, not when the item was bound, so it
            // stays correct after earlier rows are removed. A row whose removal is still pending
            // has no position, and its clicks are dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onClick(v, getAdapterPosition(), false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onClick(v, getAdapterPosition(), true);
            }
            // Returning true consumes the long press, so no ordinary click follows it. Because the
            // bound listener ignores isLongClick, a long press on play or share does the same
            // thing as a tap.
            return true;
        }

    }

    @Override
    public MyAudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing parent with attachToRoot false gives the row its layout parameters and leaves
        // attaching it to the RecyclerView.
        final View view = inflater.inflate(R.layout.my_ringtone_recycler_item, parent, false);
        return new MyAudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyAudioViewHolder myAudioViewHolder, final int position) {
        // Only the last path segment is shown, so "/storage/music/song.mp3" appears as "song.mp3".
        myAudioViewHolder.audio_name.setText(new File(myAudioList.get(position)).getName());

        // Each bind replaces the holder's earlier listener. The position parameter below shadows
        // the bind-time position, so every action uses the position passed in by the holder at
        // click time.
        myAudioViewHolder.setClickListener(new MyAudioViewHolder.ClickListener() {
            @Override
            public void onClick(View v, int position, boolean isLongClick) {
                if (v.getId() == R.id.play_audio_button) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(myAudioList.get(position))), "audio/*");
                    myAudioViewHolder.context.startActivity(intent);
                } else if (v.getId() == R.id.share_audio_button) {
                    // Sharing is refused without a connected network. The dialog cannot be
                    // dismissed with the back button, so the user must press its confirm button.
                    if (!isNetworkAvailable(myAudioViewHolder.context)) {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(myAudioViewHolder.context, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(myAudioViewHolder.context.getResources().getString(R.string.share_audio_error_network_unavailable_title));
                        alertDialog.setConfirmText(myAudioViewHolder.context.getResources().getString(R.string.share_audio_error_network_unavailable_confirm));
                        alertDialog.setContentText(myAudioViewHolder.context.getResources().getString(R.string.share_audio_error_network_unavailable_msg));
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("audio/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(myAudioList.get(position))));
                        myAudioViewHolder.context.startActivity(intent);
                    }
                } else if (v.getId() == R.id.delete_audio_button) {
                    boolean deleted;
                    // On KitKat and later the delete goes through
                    // KitKatFileDelete.deleteViaContentProvider; older versions delete the File
                    // directly. Both return whether the delete succeeded.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        deleted = KitKatFileDelete.deleteViaContentProvider(myAudioViewHolder.context, myAudioList.get(position));
                    } else {
                        deleted = new File(myAudioList.get(position)).delete();
                    }
                    // The row is removed only when the file is gone.
                    if (deleted) {
                        removeItem(position);
                    }
                }
            }
        });
    }

    /**
     * The path is removed before notifyItemRemoved so that getItemCount already reports the new
     * size when the RecyclerView animates the change. For example, removing position 1 from three
     * rows leaves two, and the old row 2 becomes row 1.
     */
    public void removeItem(int position) {
        myAudioList.remove(position);
        notifyItemRemoved(position);
        // Deleting the last file opens a dialog that cannot be cancelled, and its confirm button
        // closes MyAudioActivity, so an empty list is never left on screen.
        if (myAudioList.size() == 0) {
            SweetAlertDialog pDialog = new SweetAlertDialog(myAudioActivity, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(myAudioActivity.getResources().getString(R.string.refersh_recycler_my_audio_error_empty_folder_title));
            pDialog.setConfirmText(myAudioActivity.getResources().getString(R.string.refersh_recycler_audio_error_empty_folder_confirm));
            pDialog.setContentText(myAudioActivity.getResources().getString(R.string.refersh_recycler_my_audio_error_empty_folder_msg));
            pDialog.setCancelable(false);
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    myAudioActivity.finish();
                }
            });
            pDialog.show();
        }
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which yields false
        // before either later call runs.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();

    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows, so onBindViewHolder is never called to read from
        // it.
        return (myAudioList == null) ? 0 : myAudioList.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Adds nothing to the base behaviour.
        super.onAttachedToRecyclerView(recyclerView);
    }

}
