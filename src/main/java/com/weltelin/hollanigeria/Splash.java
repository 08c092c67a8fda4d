/*
 * Launch screen that stops the refresh service, animates four images, and then either moves on or
 * sets up feeds. When the stored isSetup flag is true, a worker thread waits three seconds and
 * opens MainActivity; otherwise, with a network it calls the first feed's RSSUtil.setFeed, and
 * without one it shows a dialog whose only button closes the screen.
 */
package com.weltelin.hollanigeria;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.weltelin.hollanigeria.FeedOne.parser.RSSUtil;

public class Splash extends AppCompatActivity {
	private SharedPreferences prefs;
	Animation buttup1,buttup2,buttup3,buttup4;
	ImageView img1,img2,img3,img4;
	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stops any running Myservices; with none running the call has no effect.
		this.stopService(new Intent(this.getBaseContext(), Myservices.class));
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);


		// Defaults to false, so with no stored value the else branch below runs.
		boolean isFirstStart = prefs.getBoolean("isSetup", false);

		if (isFirstStart) {
			initializeView();
			Thread thread = new Thread() {
				public void run() {
					try {
						// The 3-second wait runs on a worker thread, so the animations keep
						// playing. An interrupt lands in the catch and skips opening MainActivity, and
						// so does leaving the splash with back before the wait is over.
						Thread.sleep(3000);
						if (!Splash.this.isFinishing())
							startActivity(new Intent(Splash.this, MainActivity.class));
						// Runs after the wait whether or not MainActivity was started, so the
						// splash closes either way.
						Splash.this.finish();
					} catch (Exception e) {
					}
				}
			};
			thread.start();

		}else{

			initializeView();
			ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);

			if(conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected() && conMgr.getActiveNetworkInfo().isAvailable()){
				// Nothing on this path opens MainActivity; what comes next is left to setFeed,
				// which gets this activity.
				RSSUtil.setFeed(false, this);
			}else{
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Notice");
				alertDialog.setMessage("Unable to reach server.\nPlease check your connectivity.");
				// Back cannot dismiss the dialog; EXIT is the only way out and it finishes the
				// splash.
				alertDialog.setCancelable(false);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "EXIT", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Splash.this.finish();
					}
				});
				alertDialog.show();
			}
		}
	}

	/**
	 * Loads a separate Animation per image from the same resource, since setDuration changes the
	 * object: 800, 1500, 2250 and 2900 ms, so the images rise in turn and all finish before the
	 * 3-second wait in onCreate ends.
	 */
	public void initializeView(){
		setContentView(R.layout.splash);

		buttup1 = AnimationUtils.loadAnimation(getApplication(), R.anim.bottom_up);
		buttup1.setDuration(800);
		img1=(ImageView)findViewById(R.id.news36);
		img1.startAnimation(buttup1);

		buttup2 = AnimationUtils.loadAnimation(getApplication(), R.anim.bottom_up);
		buttup2.setDuration(1500);
		img2=(ImageView)findViewById(R.id.zikoko);
		img2.startAnimation(buttup2);

		buttup3 = AnimationUtils.loadAnimation(getApplication(), R.anim.bottom_up);
		buttup3.setDuration(2250);
		img3=(ImageView)findViewById(R.id.sport);
		img3.startAnimation(buttup3);

		buttup4 = AnimationUtils.loadAnimation(getApplication(), R.anim.bottom_up);
		buttup4.setDuration(2900);
		img4=(ImageView)findViewById(R.id.gossip);
		img4.startAnimation(buttup4);


	}
}
