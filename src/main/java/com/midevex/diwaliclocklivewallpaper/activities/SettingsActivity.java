/*
 * Lets the user pick a wallpaper background and a clock style from two horizontal image lists, and
 * saves the chosen positions under "bg_id" and "clock_id" in the package-named private preferences
 * that the wallpaper service reads. onCreate loads the current selections into the static
 * selectedBg and selectedClock fields. A tap updates the matching field, stages the position in an
 * editor and rebinds that list. Nothing is written until the Done menu item commits both editors.
 * A banner ad is added only when a connection was detected at creation.
 */
package com.midevex.diwaliclocklivewallpaper.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midevex.diwaliclocklivewallpaper.R;
import com.midevex.diwaliclocklivewallpaper.adapter.BackgroundAdapter;
import com.midevex.diwaliclocklivewallpaper.adapter.ClockAdapter;
import com.midevex.diwaliclocklivewallpaper.util.ConnectionDetector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends AppCompatActivity {

	RecyclerView clockRecycler, backgroundRecycler;
	SharedPreferences prefs;
	SharedPreferences.Editor bgEditor, clockEditor;
	BackgroundAdapter backgroundAdapter;
	ClockAdapter clockAdapter;
	private ConnectionDetector connectionDetector;
	private Boolean isOnline = false;
	/**
	 * Public and static, so they can be read from other classes without an instance; each onCreate
	 * reloads them from preferences.
	 */
	public static int selectedBg = 0;
	public static int selectedClock = 0;
	/**
	 * Order matters: a list position becomes the stored bg_id and indexes the wallpaper service's
	 * own nine-entry background array, which lists the same images in the same order.
	 */
	private int[] backgroundIds = {R.drawable.bg1,
			R.drawable.bg2,
			R.drawable.bg3,
			R.drawable.bg4,
			R.drawable.bg5,
			R.drawable.bg6,
			R.drawable.bg7,
			R.drawable.bg8,R.drawable.bg9};

	/**
	 * Thumbnails for the six clock styles; a position stored as clock_id indexes the service's
	 * dial, hour, minute and second arrays, which hold six entries each.
	 */
	private int[] clockIds = {R.drawable.c1,

			R.drawable.c2,

			R.drawable.c3,

			R.drawable.c4,
			R.drawable.c5,
			R.drawable.c6};

/**
 * Shrinks the spacer to 5 dp through Splash_Screen.dpToPx, shows the banner row, then adds a new
 * banner view to its container before requesting an ad. dpToPx relies on the context stored by the
 * splash screen's onCreate. Any exception is swallowed, so the screen still opens, just without a
 * banner.
 */
private void showBannerAd() {
	try {
		RelativeLayout bannerSpace = findViewById(R.id.bannerspace);
		bannerSpace.getLayoutParams().height = Splash_Screen.dpToPx(5);
		LinearLayout bannerLayout = findViewById(R.id.banner_lay);
		bannerLayout.setVisibility(View.VISIBLE);
		AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_id));
		FrameLayout adContainer = findViewById(R.id.banner);
		adContainer.addView(mAdView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		mAdView.loadAd(adRequest);
	} catch (Exception e) {

	}

}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flower_clock_settings);
		connectionDetector = new ConnectionDetector(getApplicationContext());
		isOnline = connectionDetector.isConnectingToInternet();
		// Same file name and mode as the wallpaper service uses, so both see the same keys.
		prefs = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
		// Two editors on one preferences object; each stages one key, and both are committed
		// together on Done.
		bgEditor = prefs.edit();
		clockEditor = prefs.edit();
		// The default of 0 selects the first image when nothing has been saved yet.
		selectedBg = prefs.getInt("bg_id", 0);
		selectedClock = prefs.getInt("clock_id", 0);
		Log.e("msg",""+selectedBg);


		Toolbar toolbar = findViewById(R.id.toolbar2);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Settings");
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The up arrow finishes without committing the editors, so selections made since onCreate
		// are not saved.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		backgroundRecycler = findViewById(R.id.backgroud_recycler_view);
		LinearLayoutManager backgroundLayoutManager = new LinearLayoutManager(SettingsActivity.this, LinearLayoutManager.HORIZONTAL, false);
		backgroundRecycler.setLayoutManager(backgroundLayoutManager);
		backgroundRecycler.setHasFixedSize(true);
		backgroundAdapter = new BackgroundAdapter(SettingsActivity.this, backgroundIds);
		backgroundRecycler.setAdapter(backgroundAdapter);
		backgroundRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, backgroundRecycler, new ClickListener() {
			@Override
			public void onClick(View view, int position) {

				// Only staged here; the value reaches storage when Done commits bgEditor.
				bgEditor.putInt("bg_id", position);
				selectedBg = position;
				// Rebinds the whole list after selectedBg changes.
				backgroundRecycler.getAdapter().notifyDataSetChanged();

			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));

		clockRecycler = findViewById(R.id.clcok_recycler_view);
		LinearLayoutManager clockLayoutManager = new LinearLayoutManager(SettingsActivity.this, LinearLayoutManager.HORIZONTAL, false);
		clockRecycler.setLayoutManager(clockLayoutManager);
		clockRecycler.setHasFixedSize(true);
		clockAdapter = new ClockAdapter(SettingsActivity.this, clockIds);
		clockRecycler.setAdapter(clockAdapter);
		clockRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, clockRecycler, new ClickListener() {
			@Override
			public void onClick(View view, int position) {
				clockEditor.putInt("clock_id", position);
				selectedClock = position;
				clockRecycler.getAdapter().notifyDataSetChanged();
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));
		// isOnline is sampled once in onCreate, so a connection gained later does not add the
		// banner.
		if (isOnline) {
			showBannerAd();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.setting_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// commit writes synchronously before finish, so the wallpaper service sees the new values
		// the next time it reads them.
		if (item.getItemId() == R.id.setting_done) {
			if (bgEditor != null) bgEditor.commit();
			if (clockEditor != null) clockEditor.commit();
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Callback for gestures resolved to a list item; position is the adapter position of the child
	 * under the finger.
	 */
	public interface ClickListener {
		public void onClick(View view, int position);

		public void onLongClick(View view, int position);
	}

	/**
	 * Turns raw touches on a RecyclerView into item click and long-press callbacks through a
	 * GestureDetector, without consuming the touch stream.
	 */
	class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

		private GestureDetector gestureDetector;
		private SettingsActivity.ClickListener listener;

		public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final SettingsActivity.ClickListener listener) {
			this.listener = listener;
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					// The long press is delivered from the detector's own callback and uses the
					// press location to find the item.
					View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
					if (child != null && listener != null) {
						listener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
					}
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

			View child = rv.findChildViewUnder(e.getX(), e.getY());
			// Every event passes through the detector, but only a completed tap yields true, so a
			// drag or long press never calls onClick.
			if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
				listener.onClick(child, rv.getChildAdapterPosition(child));
			}
			// Returning false never intercepts, so the RecyclerView keeps scrolling and its
			// children still receive touches.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {

		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

		}
	}


}
