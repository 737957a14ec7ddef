/*
 * Drives SettingsActivity under Robolectric by tapping items in the background and clock lists.
 * Each test checks that only the tapped item has a visible background colour. The done button
 * should save bg_id and clock_id to the app's preferences, and the toolbar's up arrow should save
 * nothing. A further test creates the splash screen while offline and restores the network before
 * opening the settings, then expects the banner layout visible with an AdView inside.
 */
package com.midevex.diwaliclocklivewallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdView;
import com.midevex.diwaliclocklivewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * The preferences file is named after the package, and the assertions expect the chosen
	 * positions under bg_id and clock_id there.
	 */
	private SharedPreferences prefs() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	/** Sends a tap, down then up, to the middle of the list's item at the position. */
	private void tap(RecyclerView list, int position) {
		// findViewHolderForAdapterPosition gives null for an item that is not laid out, so the
		// tapped positions must be on screen after setup.
		View item = list.findViewHolderForAdapterPosition(position).itemView;
		float x = (item.getLeft() + item.getRight()) / 2f, y = (item.getTop() + item.getBottom()) / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Both events share one down time, and the up comes 50 ms later, well under the long-press
		// timeout, so the list sees a tap. Idling the main looper afterwards runs any click work
		// the touch handling posted.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertOnlyHighlighted(RecyclerView list, int selected) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View item = list.getChildAt(i);
			// An item counts as highlighted when its background is a ColorDrawable with alpha
			// above zero, which separates the adapter's TRANSPARENT from a solid highlight colour.
			boolean highlighted = item.getBackground() instanceof ColorDrawable && ((ColorDrawable) item.getBackground()).getAlpha() > 0;
			assertEquals("item " + list.getChildAdapterPosition(item), list.getChildAdapterPosition(item) == selected, highlighted);
		}
	}

	@Test
	public void doneSavesTheTappedChoices() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		RecyclerView backgrounds = settings.findViewById(R.id.backgroud_recycler_view);
		RecyclerView clocks = settings.findViewById(R.id.clcok_recycler_view);
		assertOnlyHighlighted(backgrounds, 0);

		tap(backgrounds, 2);
		tap(clocks, 1);
		assertOnlyHighlighted(backgrounds, 2);
		assertOnlyHighlighted(clocks, 1);

		settings.findViewById(R.id.setting_done).performClick();
		assertEquals(2, prefs().getInt("bg_id", -1));
		assertEquals(1, prefs().getInt("clock_id", -1));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void upArrowLeavesWithoutSaving() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		tap(settings.findViewById(R.id.backgroud_recycler_view), 3);

		Toolbar toolbar = settings.findViewById(R.id.toolbar2);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			// The up arrow has no id to look it up by, so every ImageButton child of the toolbar
			// is clicked.
			if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
		}
		assertTrue(settings.isFinishing());
		// The tap on item 3 happened, yet no bg_id key may exist, so only the done button writes
		// preferences.
		assertFalse(prefs().contains("bg_id"));
	}

	@Test
	public void onlineAfterTheSplashShowsTheBanner() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(Splash_Screen.class).create();
		// The network is absent when the splash is created and present before the settings open.
		// The banner must therefore follow connectivity at the time the settings screen opens.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.banner_lay).getVisibility());
		FrameLayout banner = settings.findViewById(R.id.banner);
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}
}
