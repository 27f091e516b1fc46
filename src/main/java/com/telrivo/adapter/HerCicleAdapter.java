/*
 * Shows one user's posts as timeline rows. Each row has a day and month from createAt, the post
 * text, an image count and up to four thumbnails. setdata swaps the backing list. getView binds a
 * row and hands the album to imageclick, which fills the thumbnails and tags each one with its
 * full URL and the whole URL list. Tapping a thumbnail opens the image gallery with those tags, so
 * the Context passed in must be an Activity.
 */
package com.telrivo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.bean.PostsAlbum;
import com.telrivo.bean.Topic;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.util.ActivityUtility;
import com.telrivo.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 他的朋友圈
 * 
 * 
 */
public class HerCicleAdapter extends BaseAdapter {
	Context mContext;
	private List<Topic> bInfos = new ArrayList<Topic>();
	private ImageLoaderClient imageLoaderClient;
	private DisplayImageOptions options;
	/**
	 * Shared by every thumbnail: it reads the clicked image's URL from tag_first and the post's
	 * full URL list from tag_second, both set in imageclick.
	 */
	private View.OnClickListener imageOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActivityUtility
					.startImageGallery((Activity) mContext,
							v.getTag(R.id.tag_first) + "",
							(ArrayList<String>) v.getTag(R.id.tag_second));
		}
	};

	public HerCicleAdapter(Context context) {
		mContext = context;
		imageLoaderClient = new ImageLoaderClient(mContext);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.showImageOnFail(R.drawable.ic_gz_default_img)
				.showImageOnLoading(R.drawable.ic_gz_default_img)
				.showImageForEmptyUri(R.drawable.ic_gz_default_img)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Null becomes an empty list so getCount can read the size directly; the caller's list is kept
	 * as is, not copied.
	 */
	public void setdata(List<Topic> mBookInfos) {
		bInfos = mBookInfos;
		if (bInfos == null) {
			bInfos = new ArrayList<Topic>();
		}
	}

	@Override
	public int getCount() {
		return bInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return bInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_her_cicle, null);
			holder = new ViewHolder();
			holder.moth = (TextView) convertView.findViewById(R.id.moth);
			holder.day = (TextView) convertView.findViewById(R.id.day);
			holder.content = (EmojiconTextView) convertView
					.findViewById(R.id.content);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.iv_study_img_1 = (ImageView) convertView
					.findViewById(R.id.iv_study_img_1);
			holder.iv_study_img_2 = (ImageView) convertView
					.findViewById(R.id.iv_study_img_2);
			holder.iv_study_img_3 = (ImageView) convertView
					.findViewById(R.id.iv_study_img_3);
			holder.iv_study_img_4 = (ImageView) convertView
					.findViewById(R.id.iv_study_img_4);
			// The holder is keyed under tag_first because the row's tag_second carries the post
			// id.
			convertView.setTag(R.id.tag_first, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}

		// getmothdayString gives the day at index 0 and the month at index 1. A non-numeric
		// createAt or a result of the wrong length leaves both fields blank.
		String[] time = null;
		try {
			time = DateUtils.getmothdayString(new Date(Long
					.valueOf(bInfos.get(position).getCreateAt())));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (time != null && time.length == 2) {
			holder.moth.setText(time[1]);
			holder.day.setText(time[0]);
		} else {
			holder.moth.setText("");
			holder.day.setText("");
		}
		// The order matches the album, so album i fills ivs.get(i).
		ArrayList<ImageView> ivs = new ArrayList<ImageView>();

		ivs.add(holder.iv_study_img_1);
		ivs.add(holder.iv_study_img_2);
		ivs.add(holder.iv_study_img_3);
		ivs.add(holder.iv_study_img_4);

		ArrayList<PostsAlbum> albums = bInfos.get(position).getAlbums();

		// White is the default and grey marks a post with no images. Both are set on every bind
		// because recycled rows keep their last color.
		holder.content.setBackgroundColor(Color.parseColor("#ffffff"));

		// All four start hidden, so a recycled row never shows an earlier post's thumbnails.
		holder.iv_study_img_1.setVisibility(View.GONE);
		holder.iv_study_img_2.setVisibility(View.GONE);
		holder.iv_study_img_3.setVisibility(View.GONE);
		holder.iv_study_img_4.setVisibility(View.GONE);

		if (albums == null || albums.size() <= 0) {
			holder.num.setVisibility(View.GONE);
			holder.content.setBackgroundColor(Color.parseColor("#f7f7f7"));
		} else {
			ArrayList<String> strList = new ArrayList<String>();
			for (PostsAlbum m : albums) {
				// String.valueOf turns a null URL into the text "null" rather than skipping it, so
				// the count still includes that entry.
				strList.add(String.valueOf(m.getUrl()));
			}
			if (strList.size() > 0) {
				holder.num.setVisibility(View.VISIBLE);
				// The count is the full album size even past four; six images show a count of six
				// and four thumbnails.
				holder.num.setText("共" + strList.size() + "张");
				imageclick(ivs, albums, strList);
			} else {
				holder.content.setBackgroundColor(Color.parseColor("#f7f7f7"));
				holder.num.setVisibility(View.GONE);
			}
		}

		holder.content.setText(String.valueOf(bInfos.get(position).getContent()));

		// Tags the row with the post id as a string.
		convertView.setTag(R.id.tag_second, "" + bInfos.get(position).getPostsId());
		return convertView;
	}

	/**
	 * Fills the first min(album size, 4) image views, each loading getThumbnail while its click
	 * opens the full getUrl list. With two images, views 1–2 show and 3–4 stay hidden from
	 * getView.
	 */
	private void imageclick(ArrayList<ImageView> ivs,
			ArrayList<PostsAlbum> albums, ArrayList<String> strList) {
		for (int i = 0; i < strList.size() && i < 4; i++) {
			ivs.get(i).setVisibility(View.VISIBLE);
			ivs.get(i).setTag(R.id.tag_first, strList.get(i));
			ivs.get(i).setTag(R.id.tag_second, strList);
			imageLoaderClient.loadBitmapFromUrl(albums.get(i).getThumbnail(),
					ivs.get(i), options, null);
			ivs.get(i).setOnClickListener(imageOnclick);
		}
	}

	public class ViewHolder {
		public TextView moth;
		private TextView day;
		EmojiconTextView content;
		private TextView num;
		ImageView iv_study_img_1;
		ImageView iv_study_img_2;
		ImageView iv_study_img_3;
		ImageView iv_study_img_4;
	}
}
