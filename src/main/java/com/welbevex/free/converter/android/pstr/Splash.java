/*
 * Shows three image buttons: one opens MyAudioActivity, and two open the system audio picker so
 * that a chosen file can be converted MP3 to WAV or WAV to MP3. onActivityResult checks the picked
 * file's extension, builds an output path in a folder on external storage and starts
 * LameDecodeTask or LameEncodeTask. Each task shows a progress dialog, runs the Decoder or Encoder
 * off the UI thread, then turns that dialog into a success or error dialog from its errorCode. A
 * banner ad is added in onCreate when a network is connected, and interstitials are requested from
 * button presses. Back opens MoreApps.
 */
package com.welbevex.free.converter.android.pstr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.audioconverter.utils.Constants;
import com.example.audioconverter.utils.Decoder;
import com.example.audioconverter.utils.Encoder;
import com.example.audioconverter.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Splash extends AppCompatActivity implements ImageView.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult. onActivityResult compares them to decide
	 * whether the picked file must end in .mp3 and be decoded to WAV (100), or end in .wav and be
	 * encoded to MP3 (200).
	 */
	private static final int MP3_REQUEST = 100;
	private static final int WAV_REQUEST = 200;

	/**
	 * Preset number handed to Encoder.setPreset in LameEncodeTask; onCreate sets it to 0 and
	 * nothing in this class changes it.
	 */
	private int lamePreset;

	ImageView btn_mp3;
	ImageView btn_wav;
	ImageView btn_my_audio;

	/**
	 * Created in LoadBannerAd during onCreate on the UI thread, so its callback runs on that
	 * thread, where adBar may be changed.
	 */
	Handler adBarHandler;

	// Create banner Ads
	AdView adView;
	InterstitialAd interstitialAd;

	AsyncTask<Void, Void, Void> mRegisterTask;

	FrameLayout adBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_audio);

		// Must come after setContentView, because the buttons are looked up in the layout it
		// inflates; earlier, findViewById would return null and setting the listeners would throw.
		findViewIDs(this);

		adBar = findViewById(R.id.adBar);

		// The banner and its handler are set up only if a network is connected when the activity
		// is created. Otherwise adBarHandler and adView stay null.
		if (isNetworkAvailable()) {
			LoadBannerAd(adBar);
		}

		lamePreset = 0;
	}

	private void findViewIDs(Activity act) {
		// IDs - Buttons
		btn_mp3 = act.findViewById(R.id.btn_mp3);
		btn_wav = act.findViewById(R.id.btn_wav);
		btn_my_audio = act.findViewById(R.id.btn_my_audio);

		// Add button listener
		btn_mp3.setOnClickListener(this);
		btn_wav.setOnClickListener(this);
		btn_my_audio.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_my_audio:
				// The My Audio button requests an interstitial on every press without checking
				// AdCounter, then opens MyAudioActivity at once; the listener in loadFullScreenAd
				// shows the ad later, once it loads.
				loadFullScreenAd();
				Intent myaudiointent = new Intent(this, MyAudioActivity.class);
				startActivity(myaudiointent);
				break;
			case R.id.btn_mp3:
				// The interstitial is requested only while AdCounter.counter is 0. Setting it to 1
				// first means later MP3 or WAV picks open the picker without another ad.
				if (AdCounter.counter==0){
					AdCounter.counter=1;
					loadFullScreenAd();
				}
				// Both picker buttons build the same pick intent over external audio; only the
				// request code differs, so onActivityResult alone decides what the file is
				// expected to be.
				Intent mp3Intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(Intent.createChooser(mp3Intent,
						"Complete action using"), MP3_REQUEST);
				break;
			case R.id.btn_wav:
				if (AdCounter.counter==0){
					AdCounter.counter=1;
					loadFullScreenAd();
				}

				Intent wavIntent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(Intent.createChooser(wavIntent,
						"Complete action using"), WAV_REQUEST);
				break;

			default:
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
									final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// The output folder is made under the external storage root on every result, including
		// cancelled ones, before the request is examined; mkdir creates only this last path level.
		File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.my_audio_folder_name));
		if (!folder.exists()) {
			folder.mkdir();
		}


		// Both RESULT_OK and a matching code are required; cancelled picks and other codes fall
		// through and nothing more happens.
		if (resultCode == RESULT_OK && requestCode == MP3_REQUEST) {

			Uri audioFileUri = data.getData();
			String inputfile = Utils.getPath(getApplicationContext(), audioFileUri);

			// A file without an extension counts as a wrong file type
			int dotIndex = inputfile.lastIndexOf(".");
			// For "/sdcard/Music/Song.MP3" the suffix is ".MP3", which equalsIgnoreCase accepts as
			// ".mp3"; for "/sdcard/Music/song" dotIndex is -1, the suffix is empty and the error
			// dialog is shown.
			String fileSuffix = dotIndex >= 0 ? inputfile.substring(dotIndex) : "";
			if (fileSuffix.equalsIgnoreCase(".mp3")){


				// 输出到自定义文件夹下面
				String outputfile = folder.getPath() + "/" + new File(inputfile).getName().substring(0,new File(inputfile).getName().lastIndexOf(".")) + ".wav";

				// Example: input "/sdcard/Music/song.mp3" gives the name "song.mp3", cut at its
				// last dot to "song", so the output is the folder path plus "/song.wav". The task
				// reads input and output in this order as params[0] and params[1].
				String[] io = {inputfile, outputfile};
				new LameDecodeTask().execute(io);
			}else{
				// setCancelable(false) stops a back press from dismissing this dialog.
				SweetAlertDialog convertPDialog = new SweetAlertDialog(this,
						SweetAlertDialog.ERROR_TYPE);
				convertPDialog.setTitleText(getResources().getString(R.string.lame_encode_error_file_type_title));
				convertPDialog.setConfirmText(getResources().getString(R.string.lame_encode_error_file_type_confirm));
				convertPDialog.setContentText(getResources().getString(R.string.lame_encode_error_file_type_msg));

				convertPDialog.setCancelable(false);
				convertPDialog.show();
				return;
			}

		} else if (resultCode == RESULT_OK && requestCode == WAV_REQUEST) {

			Uri audioFileUri = data.getData();
			String inputfile = Utils.getPath(getApplicationContext(), audioFileUri);

			// A file without an extension counts as a wrong file type
			int dotIndex = inputfile.lastIndexOf(".");
			String fileSuffix = dotIndex >= 0 ? inputfile.substring(dotIndex) : "";
			// Mirrors the MP3 branch with the roles swapped: ".wav" is required and the output
			// name ends in ".mp3". For example "take.wav" becomes the folder path plus
			// "/take.mp3", which LameEncodeTask writes.
			if (fileSuffix.equalsIgnoreCase(".wav")){
				// 输出到自定义文件夹下面
				String outputfile = folder.getPath() + "/" + new File(inputfile).getName().substring(0,new File(inputfile).getName().lastIndexOf(".")) + ".mp3";

				String[] io = {inputfile, outputfile};
				new LameEncodeTask().execute(io);
			}else{
				SweetAlertDialog convertPDialog = new SweetAlertDialog(this,
						SweetAlertDialog.ERROR_TYPE);
				convertPDialog.setTitleText(getResources().getString(R.string.lame_encode_error_file_type_title));
				convertPDialog.setConfirmText(getResources().getString(R.string.lame_encode_error_file_type_confirm));
				convertPDialog.setContentText(getResources().getString(R.string.lame_encode_error_file_type_msg));

				convertPDialog.setCancelable(false);
				convertPDialog.show();
				return;
			}

		}
	}

	private boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Returns false when there is no active network at all (null info), and also when one
		// exists but is not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void LoadBannerAd(FrameLayout frame) {
		// Only a message whose what is 121 does anything, making the ad bar visible; it uses the
		// adBar field rather than the frame parameter, which are the same view because onCreate
		// passes adBar. Returning false lets the Handler's own handleMessage see the message too.
		adBarHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 121) {
					adBar.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});

		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.admob_banner));
		adView.setAdSize(AdSize.SMART_BANNER);
		// BannerAdListner receives the handler, which links the ad's events back to adBar's
		// visibility.
		adView.setAdListener(new BannerAdListner(this, adBarHandler));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

		// The banner is centered horizontally at its own size inside the frame before the request
		// is sent.
		frame.addView(adView, params);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		System.out.println("admob called");

	}

	@Override
	protected void onDestroy() {
		// The banner is released with the screen, so it no longer holds or calls it.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed finishes this activity by default; MoreApps is then started, so
		// backing out of this screen opens MoreApps.
		super.onBackPressed();
		Intent i = new Intent(Splash.this, MoreApps.class);
		startActivity(i);
		finish();
	}

	private void loadFullScreenAd() {
		// Each call builds a new InterstitialAd and stores it in the field, which the listener
		// below reads when it runs.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitials));
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new FullAdListener(this) {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});

	}

	/**
	 * Decodes the MP3 at params[0] into the WAV at params[1] off the UI thread. errorCode carries
	 * the outcome to onPostExecute: 0 means success, LAME_ERROR_INIT_DECODER means initialize
	 * failed, and LAME_ERROR_DECODE_IO means decode failed.
	 */
	private class LameDecodeTask extends AsyncTask<String, Void, Void> {

		private File input;
		private File output;
		private Decoder lame;
		private int errorCode;

		private SweetAlertDialog convertPDialog;

		/**
		 * The task is built in onActivityResult on the UI thread, so the dialog is built there
		 * too. API 23 and above reads the color through ContextCompat, and older versions use
		 * Resources.getColor.
		 */
		public LameDecodeTask() {
			convertPDialog = new SweetAlertDialog(Splash.this, SweetAlertDialog.PROGRESS_TYPE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				convertPDialog.getProgressHelper().setBarColor(ContextCompat.getColor(getApplicationContext(), R.color.accentColor));
			} else {
				convertPDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.accentColor));
			}
			convertPDialog.setCancelable(false);
			// errorCode starts at 0, the success value that onPostExecute tests first and the gate
			// for running decode.
			errorCode = 0;
		}

		@Override
		protected void onPreExecute() {
			convertPDialog.setTitleText(getResources().getString(R.string.convert_process_is_in_progress));
			convertPDialog.show();
		}

		/**
		 * Runs off the UI thread. The errorCode set here is read by onPostExecute, which AsyncTask
		 * runs on the UI thread after this method returns.
		 */
		@Override
		protected Void doInBackground(String... params) {
			input = new File(params[0]);
			output = new File(params[1]);
			lame = new Decoder(input, output);

			try {
				lame.initialize();
			} catch (IOException e) {
				errorCode = Constants.LAME_ERROR_INIT_DECODER;
			}

			// Decoding is skipped once initialize has failed, so the first error code is kept;
			// cleanup below runs after either outcome.
			if(errorCode == 0)
				try {
					lame.decode();
				} catch (IOException e) {
					errorCode = Constants.LAME_ERROR_DECODE_IO;
				}

			lame.cleanup();
			return null;
		}



		@Override
		protected void onPostExecute(Void result) {
			switch(errorCode) {
				case 0:
					convertPDialog.setTitleText(getResources().getString(R.string.convert_process_success_title));
					convertPDialog.setConfirmText(getResources().getString(R.string.convert_process_success_confirm));
					convertPDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
					break;
				case Constants.LAME_ERROR_DECODE_IO:
					convertPDialog.setTitleText(getResources().getString(R.string.lame_decode_error_decode_io_title));
					convertPDialog.setConfirmText(getResources().getString(R.string.lame_decode_error_decode_io_confirm));
					convertPDialog.setContentText(getResources().getString(R.string.lame_decode_error_decode_io_msg));
					convertPDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					break;
				case Constants.LAME_ERROR_INIT_DECODER:
					convertPDialog.setTitleText(getResources().getString(R.string.lame_decode_error_init_decoder_title));
					convertPDialog.setConfirmText(getResources().getString(R.string.lame_decode_error_init_decoder_confirm));
					convertPDialog.setContentText(getResources().getString(R.string.lame_decode_error_init_decoder_msg));
					convertPDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Encodes the WAV at params[0] into the MP3 at params[1]. The codes are 0 for success,
	 * LAME_ERROR_FILE_CREATE when the file cannot be created, LAME_ERROR_FILE_TYPE for other init
	 * or preset errors, and LAME_ERROR_ENCODE_IO when encoding fails.
	 */
	private class LameEncodeTask extends AsyncTask<String, Void, Void> {

		private File input;
		private File output;
		private Encoder lame;
		private int errorCode;

		private SweetAlertDialog convertPDialog;

		public LameEncodeTask() {
			convertPDialog = new SweetAlertDialog(Splash.this, SweetAlertDialog.PROGRESS_TYPE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				convertPDialog.getProgressHelper().setBarColor(ContextCompat.getColor(getApplicationContext(), R.color.accentColor));
			} else {
				convertPDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.accentColor));
			}
			convertPDialog.setCancelable(false);
			errorCode = 0;
		}

		@Override
		protected void onPreExecute() {
			convertPDialog.setTitleText(getResources().getString(R.string.convert_process_is_in_progress));
			convertPDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			input = new File(params[0]);
			output = new File(params[1]);
			lame = new Encoder(input, output);

			// initialize and setPreset share one try, so an exception from either sets the code.
			// FileNotFoundException must be caught before IOException because it is a subclass;
			// the reverse order would not compile.
			try {
				lame.initialize();
				lame.setPreset(lamePreset);
			} catch (FileNotFoundException e) {
				errorCode = Constants.LAME_ERROR_FILE_CREATE;
			} catch (IOException e) {
				errorCode = Constants.LAME_ERROR_FILE_TYPE;
			}

			// As with decoding, encode runs only while errorCode is still 0, and cleanup follows
			// in every case.
			if(errorCode == 0)
				try {
					lame.encode();
				} catch (IOException e) {
					errorCode = Constants.LAME_ERROR_ENCODE_IO;
				}

			lame.cleanup();
			return null;
		}



		@Override
		protected void onPostExecute(Void result) {
			switch(errorCode) {
				case 0:
					convertPDialog.setTitleText(getResources().getString(R.string.convert_process_success_title));
					convertPDialog.setConfirmText(getResources().getString(R.string.convert_process_success_confirm));
					convertPDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
					break;
				case Constants.LAME_ERROR_FILE_CREATE:
					convertPDialog.setTitleText(getResources().getString(R.string.lame_encode_error_file_create_title));
					convertPDialog.setConfirmText(getResources().getString(R.string.lame_encode_error_file_create_confirm));
					convertPDialog.setContentText(getResources().getString(R.string.lame_encode_error_file_create_msg));
					convertPDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					break;
				case Constants.LAME_ERROR_FILE_TYPE:
					convertPDialog.setTitleText(getResources().getString(R.string.lame_encode_error_file_type_title));
					convertPDialog.setConfirmText(getResources().getString(R.string.lame_encode_error_file_type_confirm));
					convertPDialog.setContentText(getResources().getString(R.string.lame_encode_error_file_type_msg));
					convertPDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					break;
				case Constants.LAME_ERROR_ENCODE_IO:
					convertPDialog.setTitleText(getResources().getString(R.string.lame_encode_error_encode_io_title));
					convertPDialog.setConfirmText(getResources().getString(R.string.lame_encode_error_encode_io_confirm));
					convertPDialog.setContentText(getResources().getString(R.string.lame_encode_error_encode_io_msg));
					convertPDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					break;
				default:
					break;
			}
		}
	}

}
