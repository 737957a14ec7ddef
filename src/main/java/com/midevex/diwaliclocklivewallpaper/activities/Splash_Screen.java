/*
 * Shows a splash screen that, when online, loads a full-screen ad and polls for it every 500 ms.
 * It shows the ad as soon as it is ready and moves to MainActivity when the ad is closed, or after
 * about seven seconds if no ad arrives. Offline, it moves on after two seconds. It also records
 * the screen size and keeps its context in a static field for dpToPx, which the settings screen
 * calls.
 */
package com.midevex.diwaliclocklivewallpaper.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.midevex.diwaliclocklivewallpaper.R;
import com.midevex.diwaliclocklivewallpaper.util.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class Splash_Screen extends AppCompatActivity {
	public static InterstitialAd interstitialAd;
	public static int screenWidth, screenHeight;
	ConnectionDetector connectionDetector;
	boolean isOnline;
	Timer timer;
	TimerTask timerTask;
	final Handler handler = new Handler();
	int elapsedTicks = 0;
	/**
	 * Assigned in onCreate; dpToPx dereferences it, so it fails until this has been set.
	 */
	static Context appContext;

	private void loadInterstitial() {
		try {
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back is ignored, so the splash cannot be dismissed before it navigates on.
	 */
	@Override
	public void onBackPressed() {
		// Do Nothing
	}

	private void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * Scales by horizontal physical dpi over the 160 baseline; for example, 5 dp at an xdpi of 320
	 * gives round(5 * 2.0) = 10 px.
	 */
	public static int dpToPx(int dp) {
		return Math.round(dp * (appContext.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}


	public void initializeTimerTask() {

		timerTask = new TimerTask() {
			public void run() {
				// Counted on the timer thread; the check itself runs on the main thread through
				// handler, where the ad and navigation calls are made.
				elapsedTicks++;

				handler.post(new Runnable() {
					public void run() {
						if (interstitialAd.isLoaded()) {

							interstitialAd.show();

							// Stops polling once the ad is shown; navigation then waits for
							// onAdClosed.
							if (timer != null) {
								timer.cancel();
								timer = null;
								timerTask.cancel();
							}

						} else {
							// Ticks start at 0 ms and repeat every 500 ms, so the 15th tick, at
							// about 7000 ms, is the first with elapsedTicks above 14 and gives up
							// on the ad.
							if (elapsedTicks > 14) {
								Log.e("splash", "hello world else if" + elapsedTicks);
								if (timer != null) {
									timer.cancel();
									timer = null;
									timerTask.cancel();
								}
								goToMain();
							} else {
								Log.e("splash", "hello world else else" + elapsedTicks);

							}
						}


					}
				});
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_splash__screen);
			appContext = this;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			connectionDetector = new ConnectionDetector(this);
			isOnline = connectionDetector.isConnectingToInternet();
			if (isOnline) {
				interstitialAd = new InterstitialAd(Splash_Screen.this);
				interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_entry));
				loadInterstitial();
				startTimer();
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
						interstitialAd = null;
						goToMain();
					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
					}
				});
			} else {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						goToMain();
					}
				}, 2000);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels polling and any pending delayed navigation, so neither runs after the activity
		// is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void startTimer() {
		//set a new Timer
		timer = new Timer();
		//initialize the TimerTask's job
		initializeTimerTask();

		timer.schedule(timerTask, 0, 500);
	}
}
