/*
 * Lists the files in the app's audio folder on external storage in a RecyclerView, with an
 * optional banner ad above it. onCreate loads the banner only when a network is connected. It then
 * fills myAudioList through initializeData and hands that list to MyAudioRecyclerAdapter. A
 * missing or empty folder shows an error dialog whose confirm button closes the screen. The banner
 * becomes visible only through adBarHandler, and onDestroy releases it.
 */
package com.welbevex.free.converter.android.pstr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.audioconverter.adapters.MyAudioRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class MyAudioActivity extends AppCompatActivity {

    /**
     * Absolute paths of the folder's files; cleared and refilled by initializeData and handed to
     * the adapter.
     */
    private ArrayList<String> myAudioList = new ArrayList<String>();
    RecyclerView myAudioRecyclerView;

    FrameLayout adBar;
    AdView adView;
    Handler adBarHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_audio);

        adBar=findViewById(R.id.adBar);
        // Without a connection no banner is created, so adView stays null and adBar keeps its
        // layout visibility.
        if(isNetworkAvailable())

            LoadBannerAd(adBar);


        myAudioRecyclerView = findViewById(R.id.myAudioRecyclerView);

        //improves performance if you know that changes in content
        //do not change the layout size of the RecyclerView
        myAudioRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        myAudioRecyclerView.setLayoutManager(mLayoutManager);

        // Runs before the adapter is created, so the adapter receives the already-filled list.
        initializeData();

        // specify an adapter
        MyAudioRecyclerAdapter mAdapter = new MyAudioRecyclerAdapter(myAudioList,MyAudioActivity.this);
        myAudioRecyclerView.setAdapter(mAdapter);


    }

    /**
     * Both failure cases reach the one catch. listFiles returns null when the folder is missing or
     * can't be read, so reading length throws, and an empty folder throws on purpose.
     */
    private void initializeData(){
        myAudioList.clear();
        try{
            File directory = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.my_audio_folder_name));
            File[] listFile = directory.listFiles();
            if(listFile.length ==0){
                throw new NullPointerException();
            }

            // Subdirectories are skipped, so a folder holding only subdirectories gives an empty
            // list and no dialog.
            for(int x = 0; x < listFile.length; x ++){
                if(!listFile[x].isDirectory()){
                    myAudioList.add(listFile[x].getAbsolutePath());
                }
            }
        }catch (NullPointerException e){
            final SweetAlertDialog pDialog = new SweetAlertDialog(MyAudioActivity.this,SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getResources().getString(R.string.get_my_audio_error_empty_folder_title));
            pDialog.setConfirmText(getResources().getString(R.string.get_my_audio_error_empty_folder_confirm));
            pDialog.setContentText(getResources().getString(R.string.get_my_audio_error_empty_folder_msg));
            // Because the dialog can't be cancelled, confirming is the only way out, and
            // confirming finishes the activity.
            pDialog.setCancelable(false);
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    finish();
                }
            });
            pDialog.show();
        }

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void LoadBannerAd(FrameLayout frame){
        // Only a message whose what equals 121 changes the view. Returning false lets the
        // Handler's own handleMessage run after this callback.
        adBarHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if(msg.what == 121){
                    adBar.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner));
        // SMART_BANNER lets the ad's size follow the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        // The listener receives adBarHandler, which is the only path that makes adBar
        // visible.
        adView.setAdListener(new BannerAdListner(this, adBarHandler));
        // The banner wraps its content and is centred horizontally inside the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; the listener later decides through adBarHandler whether adBar
        // is shown.
        adView.loadAd(adRequest);
        System.out.println("admob called");
    }

    /**
     * adView is set only in LoadBannerAd, which onCreate skips when there is no network, so it
     * must be checked for null.
     */
    @Override
    protected void onDestroy() {
        // The banner is released with the screen, so it no longer holds or calls it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
