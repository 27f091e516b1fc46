/*
 * Shows up to nine image thumbnails in a grid and reports taps back with both the tapped image's
 * index and the position of the topic the grid belongs to. The topic position is fixed at
 * construction, and the caller sets or extends the image list. Each thumbnail loads through one
 * shared set of display options with a placeholder.
 */
package com.telrivo.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telrivo.R;
import com.telrivo.bean.UserImage;
import com.telrivo.imageload.ImageLoaderClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CicleImageShowAdapter extends BaseAdapter {

	private ArrayList<UserImage> userImages;
	/**
	 * One holder field is shared by all rows and overwritten on each getView call, so it only
	 * refers to the row being bound at that moment.
	 */
	private EditImageHolder holder;
	private ImageLoaderClient imageLoaderClient;
	private DisplayImageOptions options;

	private Context mContext;
	private int mTopicPosition;

	public CicleImageShowAdapter(Context mContext,int mTopicPosition) {
		super();
		this.mContext = mContext;
		this.mTopicPosition = mTopicPosition;
		imageLoaderClient = new ImageLoaderClient(mContext);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.showImageOnFail(R.drawable.ic_gz_default_img)
				.showImageOnLoading(R.drawable.ic_gz_default_img)
				.showImageForEmptyUri(R.drawable.ic_gz_default_img)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	private onClickImageClickListener clickImageClickListener;
	
	public onClickImageClickListener getClickImageClickListener() {
		return clickImageClickListener;
	}

	public void setClickImageClickListener(
			onClickImageClickListener clickImageClickListener) {
		this.clickImageClickListener = clickImageClickListener;
	}
	
	

	public ArrayList<UserImage> getUserImages() {
		return userImages;
	}

	public void setUserImages(ArrayList<UserImage> userImages) {
		this.userImages = userImages;
	}
	
	/**
	 * Appends to the current list and redraws, so setUserImages must have supplied a list first.
	 */
	public void addAll(ArrayList<UserImage> userImages){
		this.userImages.addAll(userImages);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and a list of twelve images still shows only nine.
		return (userImages == null ? 0:Math.min(9, userImages.size()));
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
					R.layout.item_ww_cicle_image, null);
			holder = new EditImageHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (EditImageHolder) convertView.getTag();
		}
		UserImage userImage = userImages.get(position);
		// An image is loaded only when it and its URL are non-null, and the address loaded is the
		// thumbnail, not the URL.
		if(userImage != null && userImage.getUrl() != null){
			String thumbnail = userImage.getThumbnails();
			imageLoaderClient.loadBitmapFromUrl(thumbnail, holder.image, options);
		}
		// A new listener is set on every bind, so a recycled view reports its current position
		// rather than the one it was first made for.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickImageClickListener != null){
					clickImageClickListener.onClick(position,mTopicPosition);
				}
			}
		});
		return convertView;

	}
	public class EditImageHolder {
		public ImageView image;// 图片
	}
	
	/**
	 * 点击相册接口
	 * @ClassName: onClickImageClickListener
	 *
	 */
	public interface onClickImageClickListener{
		public void onClick(int position,int mTopicPosition);
	}

}
