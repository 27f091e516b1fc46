/*
 * Lists image folders, each row showing a cover image, the folder name and its image count, taken
 * from the buckets set by setModels. getView reads only models; the image-path list, selection map
 * and counters have setters and getters but no part in drawing rows. All loads share one
 * DisplayImageOptions built in the constructor, which caches in memory and on disk and decodes
 * with the BitmapFactory options held in opt.
 */
package com.telrivo.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.crop.PhotoUpImageBucket;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.util.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageSeleteAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> imageDatas;
	private ImageLoaderClient imageLoaderClient;
	private DisplayImageOptions options;
	private HashMap<Integer, Boolean> checkBoxsStatus;
	BitmapFactory.Options opt;
	private int screenW;
	private int hh;
	private ContentResolver contentResolver;
	private int number;
	private int choiceNumber = 0;
	// 图片们
	private List<PhotoUpImageBucket> models;

	/**
	 * The context is cast to Activity to read the screen width, so any other Context throws
	 * ClassCastException.
	 */
	public ImageSeleteAdapter(Context context) {
		mContext = context;
		// Decoding options passed to the loader through decodingOptions: RGB_565, purgeable and
		// shareable input, and a sample size of 50.
		opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 50;

		imageLoaderClient = new ImageLoaderClient(context);

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.showImageOnFail(R.drawable.ic_gz_default_img)
				.showImageOnLoading(R.drawable.ic_gz_default_img)
				.showImageForEmptyUri(R.drawable.ic_gz_default_img)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(opt)
				.build();

		screenW = DensityUtils.getScreenW((Activity) context);
		checkBoxsStatus = new HashMap<Integer, Boolean>();
		contentResolver = context.getContentResolver();
		hh = DensityUtils.getScreenW((Activity) context) / 3;

	}

	public ArrayList<String> getImageUrls() {
		return imageDatas;
	}

	/**
	 * Marks every index 0 to size-1 unselected; keys beyond the new size left from an earlier list
	 * stay.
	 */
	public void setImageUrls(ArrayList<String> imageUrls) {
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

	public int getChoiceNumber() {
		return choiceNumber;
	}

	public void setChoiceNumber(int choiceNumber) {
		this.choiceNumber = choiceNumber;
	}

	public List<PhotoUpImageBucket> getModels() {
		return models;
	}

	/**
	 * Stores the list by reference; the list view redraws from it only after notifyDataSetChanged.
	 */
	public void setModels(List<PhotoUpImageBucket> models) {
		this.models = models;
	}

	@Override
	public int getCount() {
		return models != null ? models.size() : 0;
	}

	@Override
	public Object getItem(int psoition) {
		return models != null ? models.get(psoition) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_gz_image_selete, null);
			holder = new ViewHolder();
			holder.image_dir_item = (ImageView) convertView
					.findViewById(R.id.image_dir_item);
			holder.dir_name = (TextView) convertView.findViewById(R.id.dir_name);
			holder.image_number = (TextView) convertView
					.findViewById(R.id.image_number);
			holder.image_dir_select = (ImageView) convertView
					.findViewById(R.id.image_dir_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//获取图片加载路径
		if (position == 0 && models.get(position).imageList.size() > 1) {
			imageLoaderClient.loadBitmapFromUrl(models.get(position).imageList
					.get(1).getImagePath(), holder.image_dir_item, options,
					null);
		} else if(models.get(position).imageList.size() > 0) {
			imageLoaderClient.loadBitmapFromUrl(models.get(position).imageList
					.get(0).getImagePath(), holder.image_dir_item, options,
					null);
		}
		holder.dir_name.setText(models.get(position).bucketName);
		// The count comes from the bucket's getCount, not imageList.size; prefixing "" makes it
		// text so setText does not take the int as a resource id.
		holder.image_number.setText("" + models.get(position).getCount());
		return convertView;
	}

	class ViewHolder {
		ImageView image_dir_item;
		TextView dir_name;
		TextView image_number;
		ImageView image_dir_select;
	}
}
