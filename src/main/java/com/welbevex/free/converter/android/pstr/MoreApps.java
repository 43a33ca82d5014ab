/*
 * Shows other apps in a grid, loaded as JSON in the background, behind an exit question with yes
 * and no buttons. onCreate wires the views and starts LoadImages only when a network is connected.
 * doInBackground fills the static records list, and onPostExecute builds CustomGridViewAdapter
 * from that same list. Item clicks index records by grid position, so the list and the adapter
 * must stay in step.
 */
package com.welbevex.free.converter.android.pstr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreApps extends Activity implements View.OnClickListener{
	GridView gridView ;
	ProgressBar googleProgress;
	JSONParser jParser = new JSONParser();

	// key of the app array in the JSON response
	public static final String TAG_ARRAY = "frontlink";
	JSONArray images = null;
	CustomGridViewAdapter customGridAdapter;
	ImageView iv_no, iv_yes;	
	
	/**
	 * Static, so it is shared by every MoreApps instance and survives between visits; it is
	 * replaced only when a response's array is read successfully.
	 */
	static ArrayList<RecordName> records = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.moreapps);
		// The animation is loaded once and started on the exit message text; myText and
		// myAnimation are declared further down the class.
		myAnimation = AnimationUtils.loadAnimation(MoreApps.this, R.anim.myanimation);

		myText = findViewById(R.id.tv_exitmsg);
		myText.startAnimation(myAnimation);
		
		gridView = findViewById(R.id.gridView1);
		googleProgress = findViewById(R.id.google_progress);
		SettingUI.settingProgressbar(googleProgress);
		
		iv_no = findViewById(R.id.iv_no);
		iv_yes = findViewById(R.id.iv_yes);
		iv_no.setOnClickListener(this);
		iv_yes.setOnClickListener(this);

		// Without a connection only a toast appears and the grid stays empty.
		if(isNetworkAvailable()){
			new LoadImages().execute();
		}else{
			Toast.makeText(this, "Check your Internet connection! try again", Toast.LENGTH_LONG).show();
		}	

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Records with an empty link are shown but ignore clicks.
				if(records.get(position).getLink().length() != 0){
					Intent goToMarket = new Intent( Intent.ACTION_VIEW)
					.setData(Uri.parse(records.get(position).getLink()));
					goToMarket.addCategory(Intent.CATEGORY_BROWSABLE);
					// Clearing the component and the selector lets the system resolve the intent
					// from its data and category alone.
					goToMarket.setComponent(null);
					goToMarket.setSelector(null);
					startActivity(goToMarket);
				}
			}
		});
	}

	/**
	 * Not calling super leaves the back key doing nothing, so the screen is left only through the
	 * yes or no buttons.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
	 * The result string is always null; data is handed over through the records field.
	 */
	class LoadImages extends AsyncTask<String, String, String> {
		/**
		 * Before starting background thread show the progress bar
		 * */
		@Override
		protected void onPreExecute() {
			googleProgress.setVisibility(View.VISIBLE);
		}

		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// One name/value pair, categoryName, is passed to makeHttpRequest along with the URL
			// and method.
			params.add(new BasicNameValuePair("categoryName", "Audio Converter"));

			// getting JSON string from URL
			String url = "http://vendor.example/Moreapps/json.php";

			JSONObject json = jParser.makeHttpRequest(url,
					"GET", params);

			try {
				// If this throws, for example on a null json, records is not replaced and keeps
				// its earlier value.
				images = json.getJSONArray(TAG_ARRAY);
				records = new ArrayList<RecordName>();

				// looping through all apps
				for (int i = 0; i < images.length(); i++) {

					// Each element needs logo, app_name and link_path; a missing key throws, which
					// ends the loop and keeps only the records added so far.
					JSONObject catObj = (JSONObject) images.get(i);

					RecordName currentRecord = new RecordName();
					currentRecord.setLogo(catObj.getString("logo"));

					currentRecord.setAppName(catObj.getString("app_name"));	
					currentRecord.setLink(catObj.getString("link_path"));
					records.add(currentRecord);
				}


			} catch (Exception e) {

				Log.d("Exception", e.toString());

			}
			return null;
		}
		protected void onPostExecute(String result) {

			googleProgress.setVisibility(View.GONE);

			try{
				// The adapter is built only when at least one record exists; a null records throws
				// here and the empty catch ignores it.
				if(records.size() != 0){

					customGridAdapter = new CustomGridViewAdapter(getApplicationContext(), R.layout.row_grid, records);
					gridView.setAdapter(customGridAdapter);			
				}				
			}catch (Exception e) {}
		}
	}
	
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	TextView myText;
	Animation myAnimation;
	
	public void onClick(View v) {
		// No opens Splash as a new activity and closes this one. Yes resets AdCounter.counter and
		// only closes this screen.
		if(v.getId()==R.id.iv_no){
			Intent i=new Intent(getApplicationContext(),Splash.class);
			startActivity(i);
			finish();
		}
		if(v.getId()==R.id.iv_yes){
			AdCounter.counter=0;
			finish();
		}
		
	}

}
