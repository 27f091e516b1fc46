/*
 * Binds a list of image items to grid cells, each showing a thumbnail and a tap-to-toggle
 * selection mark. Selection lives in checkBoxsStatus, a map from position to flag that
 * setImageUrls fills with false, so setImageUrls (or setCheckBoxsStatus with a full map) must run
 * before the grid asks for views. Each tap flips the flag, reports the item's path through
 * ChoiceClick.addUrl or removeUrl, and moves choiceNumber, which the limit in number caps.
 * Thumbnails come from ImageLoaderClient, and the static centerSquareScaleBitmap scales and crops
 * a bitmap to a square on its own.
 */
package com.telrivo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.utils.ImageCache;
import com.telrivo.R;
import com.telrivo.crop.PhotoUpImageItem;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.util.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageGridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<PhotoUpImageItem> imageDatas;
	private ImageLoaderClient imageLoaderClient;
	private DisplayImageOptions options;
	/**
	 * Maps each position to its selected flag; getView unboxes the entry, so a position with no
	 * key throws NullPointerException.
	 */
	private HashMap<Integer, Boolean> checkBoxsStatus;
	private int screenW;
	private int hh;
	private ContentResolver contentResolver;
	private ChoiceClick choiceClick;
	/**
	 * Count of positions selected through the tap handler; setImageUrls leaves it as it is, so a
	 * caller that replaces the list or restores a selection sets it with setChoiceNumber.
	 */
	private int choiceNumber = 0;
	/**
	 * Most items that may be selected; 0 hides the selection mark in every cell.
	 */
	private int number;

	public interface ChoiceClick {
		public void addUrl(String url);

		public void removeUrl(String url);
	}

	/**
	 * The context is cast to Activity to read the screen width, so any other kind of Context
	 * throws ClassCastException here.
	 */
	public ImageGridAdapter(Context context, int number) {
		mContext = context;
		this.number = number;
		imageLoaderClient = new ImageLoaderClient(context);
		// No memory cache but a disk cache, EXIF rotation applied, one placeholder for loading,
		// failure and empty URI, and RGB_565 at two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.showImageOnFail(R.drawable.ic_gz_default_img)
				.showImageOnLoading(R.drawable.ic_gz_default_img)
				.showImageForEmptyUri(R.drawable.ic_gz_default_img)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		screenW = DensityUtils.getScreenW((Activity) context);
		checkBoxsStatus = new HashMap<Integer, Boolean>();
		contentResolver = context.getContentResolver();
		hh = DensityUtils.getScreenW((Activity) context) / 3;

	}

	public ArrayList<PhotoUpImageItem> getImageUrls() {
		return imageDatas;
	}

	/**
	 * Marks indexes 0 to size-1 unselected; keys at or above the new size left from an earlier,
	 * longer list stay in the map.
	 */
	public void setImageUrls(ArrayList<PhotoUpImageItem> imageUrls) {
		imageDatas = imageUrls;
		for (int i = 0; i < imageUrls.size(); i++) {
			checkBoxsStatus.put(i, false);
		}
	}

	public HashMap<Integer, Boolean> getCheckBoxsStatus() {
		return checkBoxsStatus;
	}

	public void setCheckBoxsStatus(HashMap<Integer, Boolean> checkBoxsStatus) {
		this.checkBoxsStatus = checkBoxsStatus;
	}

	public ChoiceClick getChoiceClick() {
		return choiceClick;
	}

	public void setChoiceClick(ChoiceClick choiceClick) {
		this.choiceClick = choiceClick;
	}

	public int getChoiceNumber() {
		return choiceNumber;
	}

	public void setChoiceNumber(int choiceNumber) {
		this.choiceNumber = choiceNumber;
	}

	class ViewHolder {
		ImageView image_grid_item;
		ImageView image_grid_select;
	}

	@Override
	public int getCount() {
		return imageDatas != null ? imageDatas.size() : 0;
	}

	@Override
	public Object getItem(int psoition) {
		return imageDatas != null ? imageDatas.get(psoition) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_gz_image_grid, null);
			holder = new ViewHolder();
			holder.image_grid_item = (ImageView) convertView
					.findViewById(R.id.image_grid_item);
			holder.image_grid_select = (ImageView) convertView
					.findViewById(R.id.image_grid_select);
			convertView.setTag(R.id.tag_first, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_first);
			// A recycled cell has its old bitmap cleared so it does not show another item's image
			// while the new load runs.
			holder.image_grid_item.setImageBitmap(null);
		}

		final String imageData = imageDatas.get(position).getImagePath();
		// An empty path hides the mark; at position 0 the completion callback below then shows the
		// camera icon in the thumbnail's place.
		if ("".equals(imageData)) {
			holder.image_grid_select.setVisibility(View.GONE);
		} else {
			holder.image_grid_select.setVisibility(View.VISIBLE);
		}
		imageLoaderClient.loadBitmapFromUrl(imageData,
				holder.image_grid_item, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The camera icon appears only when nothing loaded, the URI is empty and
						// the cell is the first; every other completion sets the loaded bitmap,
						// even a null one.
						if (loadedImage == null && imageUri.equals("") && position == 0) {
							((ImageView) view).setImageResource(R.drawable.ic_gz_camera_icon);
						} else {
							((ImageView) view).setImageBitmap(loadedImage);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

		// Runs after the path check so that a limit of 0 overrides the visibility chosen there.
		if(number == 0){
			holder.image_grid_select.setVisibility(View.GONE);
		}
		
		boolean checkBoxStatus = checkBoxsStatus.get(position);
		if (checkBoxStatus) {
			holder.image_grid_select
					.setImageResource(R.drawable.ic_gz_image_select);
		} else {
			holder.image_grid_select
					.setImageResource(R.drawable.ic_gz_image_unselect);
		}
		// A new listener is set on each bind, replacing the one a recycled view held, so it acts
		// on this call's position and holder.
		holder.image_grid_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean curCheckBoxsStatus = checkBoxsStatus.get(position);
				if (curCheckBoxsStatus) {
					checkBoxsStatus.put(position, false);
					holder.image_grid_select
							.setImageResource(R.drawable.ic_gz_image_unselect);
					// choiceClick must be set before the first tap reaches this handler.
					choiceClick.removeUrl(imageDatas.get(position)
							.getImagePath());
					choiceNumber--;
				} else {
					// With number 9 and nine already chosen, a tenth tap only shows a toast naming
					// the limit; the map, the count and the callback stay unchanged.
					if(choiceNumber == number){
						Toast.makeText(mContext, "最多可以选择" + number + "张", Toast.LENGTH_SHORT).show();
					}else {
						choiceClick.addUrl(imageDatas.get(position).getImagePath());
						choiceNumber++;
						checkBoxsStatus.put(position, true);
						holder.image_grid_select.setImageResource(R.drawable.ic_gz_image_select);
					}
				}
			}
		});
		// Keeps the path on the cell under tag_second; the concatenation turns a null path into
		// the text null.
		convertView.setTag(R.id.tag_second, imageData + "");
		return convertView;
	}

	/**
	 * Loads one image synchronously on a background thread at a third of the screen width and, if
	 * it gets a bitmap, sets it as the view's background rather than its image.
	 */
	private class getImageAsyncTask extends AsyncTask<Void, Void, Bitmap> {

		ImageView imageView;
		String imageUrl;

		public getImageAsyncTask(ImageView imageView, String imageUrl) {
			this.imageView = imageView;
			this.imageUrl = imageUrl;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = imageLoaderClient.loadImageSync(imageUrl, options,
					screenW / 3);
			return bitmap;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				// setBackground exists from API 16 onward; older releases use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					imageView.setBackground(new BitmapDrawable(result));
				} else {
					imageView.setBackgroundDrawable(new BitmapDrawable(result));
				}
			}
		}

	}

	/**
	 * Fetches the MediaStore micro thumbnail for a row id in the background, stores it in
	 * ImageCache, and sets it as the view's image even when it is null.
	 */
	private class getImageAsyncTask2 extends AsyncTask<Void, Void, Bitmap> {

		ImageView imageView;
		long thumbNailsId;

		public getImageAsyncTask2(ImageView imageView, long thumbNailsId) {
			this.imageView = imageView;
			this.thumbNailsId = thumbNailsId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver,
					thumbNailsId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
			// The cache key is the id written as a decimal string.
			ImageCache.getInstance().put(thumbNailsId + "", bitmap);
			return bitmap;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			imageView.setImageBitmap(result);
		}

	}

	/**
	 * Center the image and scale it to fit the view completely. Equivalent to
	 * ImageView.CENTER_CROP.
	 * 
	 * @param bm
	 *            input Bitmap
	 * @param edgeLength
	 *            width and height of the square output
	 * @return Bitmap that has been center-cropped
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bm, int edgeLength) {
		if (null == bm || edgeLength <= 0) {
			return null;
		}

		Bitmap result = bm;
		int widthOrg = bm.getWidth();
		int heightOrg = bm.getHeight();

		// Only a bitmap larger than edgeLength on both sides is scaled and cropped; a smaller one
		// is returned as the same object, unchanged and possibly not square.
		if (widthOrg > edgeLength && heightOrg > edgeLength) {
			// 压缩到一个最小长度是edgeLength的bitmap
			int longerEdge = (int) (edgeLength * Math.max(widthOrg, heightOrg) / Math
					.min(widthOrg, heightOrg));
			// Example: 400x300 with edgeLength 100 gives longerEdge 100*400/300 = 133 by integer
			// division, so the bitmap is scaled to 133x100.
			int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
			int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
			Bitmap scaledBitmap;

			// Any failure while scaling or cropping returns null instead of throwing.
			try {
				scaledBitmap = Bitmap.createScaledBitmap(bm, scaledWidth,
						scaledHeight, true);
			} catch (Exception e) {
				return null;
			}

			// 从图中截取正中间的正方形部分。
			int xTopLeft = (scaledWidth - edgeLength) / 2;
			// For 133x100 this gives xTopLeft 16 and yTopLeft 0, cutting out the middle 100x100.
			int yTopLeft = (scaledHeight - edgeLength) / 2;

			try {
				result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft,
						edgeLength, edgeLength);
				// Recycles only the intermediate, unless the crop returned it whole; the caller
				// still owns bm.
				if (result != scaledBitmap) {
					scaledBitmap.recycle();
				}
			} catch (Exception e) {
				return null;
			}
		}

		// Either the new square bitmap or bm itself when it was too small to scale.
		return result;
	}
}
