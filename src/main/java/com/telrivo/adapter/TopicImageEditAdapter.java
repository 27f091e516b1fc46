/*
 * Builds the editable thumbnail grid for a topic's attached images, with at most 9 cells: one
 * square cell per image path plus a trailing add cell while fewer than 9 images are held. The
 * caller supplies the path list through setUserImages and a click listener through
 * setOnEditImageClickListener. getView draws each cell through ImageLoaderClient and routes taps
 * to onAdd or onEdit, depending on whether the position falls past the end of the list.
 */
package com.telrivo.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telrivo.R;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.util.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TopicImageEditAdapter extends BaseAdapter {
	private ImageLoaderClient imageLoaderClient;
	private onEditImageClickListener onEditImageClickListener;
	private ArrayList<String> userImages;
	private Context mContext;
	private int itemW;
	private ImageHolder holder;

	/**
	 * The context is cast to Activity to read the screen width, so it must be an Activity.
	 */
	public TopicImageEditAdapter(Context context) {
		this.mContext = context;
		int ww = (int) mContext.getResources().getDimension(R.dimen.size_30);
		// Four square cells share the screen width minus the size_30 margin; for example, a 1080
		// px screen with a 60 px margin gives cells of 255 px.
		itemW = (DensityUtils.getScreenW((Activity) mContext) - ww) / 4;
		imageLoaderClient = new ImageLoaderClient(context);
		// The later cacheOnDisk(false) overrides the earlier true, so these options cache only in
		// memory, decoding with RGB_565 and showing the default image while loading, on failure or
		// for an empty URI.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.showImageForEmptyUri(R.drawable.ic_gz_default_img)
				.showImageOnFail(R.drawable.ic_gz_default_img)
				.showImageOnLoading(R.drawable.ic_gz_default_img)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private DisplayImageOptions options;

	public onEditImageClickListener getOnEditImageClickListener() {
		return onEditImageClickListener;
	}

	public void setOnEditImageClickListener(
			onEditImageClickListener onEditImageClickListener) {
		this.onEditImageClickListener = onEditImageClickListener;
	}

	public interface onEditImageClickListener {
		void onEdit(ImageView view, String imagePath, int position);

		void onAdd(ImageView view, int position);
	}

	public ArrayList<String> getUserImages() {
		return userImages;
	}

	public void setUserImages(ArrayList<String> userImages) {
		this.userImages = userImages;
	}

	/**
	 * setUserImages must have supplied a non-null list first, since the images are appended to
	 * that same list.
	 */
	public void addAll(ArrayList<String> images) {
		userImages.addAll(images);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no list set, the grid still shows the single add cell.
		if (userImages == null)
			return 1;
		// A list of 3 gives 4 cells (3 images and the add cell); a list of 9 or more gives exactly
		// 9, so the add cell disappears and any paths past the ninth are not shown.
		return userImages.size() < 9 ? userImages.size() + 1 : Math.min(9,
				userImages.size());
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_gz_topicimageedit, null);
			// The holder is stored in a field and reassigned on every call, so it is only
			// meaningful within one getView call.
			holder = new ImageHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);

		} else {
			holder = (ImageHolder) convertView.getTag();
		}

		// The size is reapplied on every call, so recycled views also stay square at itemW.
		holder.image.setLayoutParams(new FrameLayout.LayoutParams(itemW, itemW));

		if (userImages == null || userImages.size() == 0) {
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoaderClient.loadBitmapFromUrl("drawable://" + R.drawable.ic_gz_topic_add,
					holder.image, options);
		} else if (position >= userImages.size()) {
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoaderClient.loadBitmapFromUrl("drawable://" + R.drawable.ic_gz_topic_add,
					holder.image, options);
		} else {
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

			String imageUrl = userImages.get(position);
			if (imageUrl != null) {
				// Local file URIs use the shared options and are tagged with their path; all other
				// URLs load without these options.
				if (imageUrl.startsWith("file://")) {
					imageLoaderClient.loadBitmapFromUrl(imageUrl, holder.image,
							options);
					holder.image.setTag(imageUrl);
				} else {
					imageLoaderClient.loadBitmapFromUrl(imageUrl, holder.image);
				}
			}

		}

		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no list set, the one cell getCount reports is the add slot. A listener must
				// be set before any cell is tapped.
				if (userImages == null || position >= userImages.size()) {
					onEditImageClickListener.onAdd((ImageView) v, position);
				} else {
					onEditImageClickListener.onEdit((ImageView) v,
							userImages.get(position), position);
				}

			}
		});
		return convertView;
	}

	/**
	 * Caches the cell's ImageView on the row view so that recycled rows skip findViewById.
	 */
	class ImageHolder {
		public ImageView image;
	}
}
