/*
 * Binds an array of drawable ids to a list of ImageViews, one item per id, and paints a highlight
 * behind the item whose position equals a static selection index in SettingsActivity. The index is
 * read only at bind time, so the list must be rebound before a changed selection shows.
 */
package com.midevex.diwaliclocklivewallpaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midevex.diwaliclocklivewallpaper.R;
import com.midevex.diwaliclocklivewallpaper.activities.SettingsActivity;

/**
 * Shows each image in the settings list and highlights the one at SettingsActivity.selectedBg.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ImageHolder> {
	private Context context;
	private int[] imageIds;

	public BackgroundAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
	}

	/**
	 * Called on every bind; ClockAdapter overrides it to follow the clock selection instead.
	 */
	int selectedPosition() {
		return SettingsActivity.selectedBg;
	}

	@Override
	public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ImageHolder((ImageView) LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
	}

	@Override
	public void onBindViewHolder(ImageHolder holder, int position) {
		holder.image.setImageResource(imageIds[position]);
		// Unselected items are set to TRANSPARENT explicitly because holders are recycled, and a
		// holder reused from the old selected position would otherwise keep the highlight.
		holder.image.setBackgroundColor(position == selectedPosition() ? ContextCompat.getColor(context, R.color.selected) : Color.TRANSPARENT);
	}

	@Override
	public int getItemCount() {
		return imageIds.length;
	}

	static class ImageHolder extends RecyclerView.ViewHolder {
		ImageView image;

		ImageHolder(ImageView image) {
			super(image);
			this.image = image;
		}
	}
}
