package com.midevex.diwaliclocklivewallpaper.adapter;

import android.content.Context;

import com.midevex.diwaliclocklivewallpaper.activities.SettingsActivity;

/**
 * Same list as BackgroundAdapter, highlighting the clock face at SettingsActivity.selectedClock.
 */
public class ClockAdapter extends BackgroundAdapter {

	public ClockAdapter(Context context, int[] imageIds) {
		super(context, imageIds);
	}

	@Override
	int selectedPosition() {
		return SettingsActivity.selectedClock;
	}
}
