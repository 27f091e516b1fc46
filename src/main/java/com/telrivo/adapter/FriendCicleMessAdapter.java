/*
 * Lists reply and like notifications from the friend circle. setdata swaps in the backing list,
 * and callers must call notifyDataSetChanged afterwards, since setdata does not. getView reuses
 * rows through a tagged ViewHolder and binds each ReplyAtmeMessage: avatar, nickname and formatted
 * time. It also shows either the reply text or a like icon, and either the post's image or its
 * text. Both images use one set of display options with a default picture.
 */
package com.telrivo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.bean.ReplyAtmeMessage;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.util.DateUtils;
import com.telrivo.widget.RoundImageView;
import com.telrivo.widget.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 消息列表
 * 
 *
 */
public class FriendCicleMessAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Never null: it starts empty and setdata replaces a null argument with an empty list, so
	 * getCount and getItem need no check.
	 */
	private List<ReplyAtmeMessage> bInfos = new ArrayList<ReplyAtmeMessage>();
	private ImageLoaderClient imageLoaderClient;
	private DisplayImageOptions options;
	
	public FriendCicleMessAdapter(Context context) {
		mContext = context;
		imageLoaderClient = new ImageLoaderClient(mContext);
		// The same default picture shows while loading, on failure and for an empty URI.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.showImageOnFail(R.drawable.ic_gz_default_img)
				.showImageOnLoading(R.drawable.ic_gz_default_img)
				.showImageForEmptyUri(R.drawable.ic_gz_default_img)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setdata(List<ReplyAtmeMessage> mBookInfos) {
		// Keeps the caller's list rather than a copy, so later changes to it show on the next
		// rebind.
		bInfos = mBookInfos;
		if (bInfos == null) {
			bInfos = new ArrayList<ReplyAtmeMessage>();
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
					R.layout.item_friendcicle_mess, null);
			// The constructor finds most views. topicContent is found only in the lookups below,
			// so keep it there if these lines change.
			holder = new ViewHolder(convertView);
			holder.userIcon = (RoundImageView) convertView
					.findViewById(R.id.user_icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.zan_icon = (ImageView) convertView
					.findViewById(R.id.zan_icon);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.msg = (TextViewFixTouchConsume) convertView
					.findViewById(R.id.msg);
			holder.topicContent = (TextViewFixTouchConsume) convertView.findViewById(R.id.topicContent);
			holder.topicImage = (ImageView) convertView.findViewById(R.id.topicImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ReplyAtmeMessage message = bInfos.get(position);
		// Each branch sets both visibilities because a recycled row keeps whatever the last
		// message left.
		if (ReplyAtmeMessage.REPLY_TYPE_LIKE == message.getType()) {
			holder.msg.setVisibility(View.GONE);
			holder.zan_icon.setVisibility(View.VISIBLE);
		} else {
			holder.msg.setVisibility(View.VISIBLE);
			holder.zan_icon.setVisibility(View.GONE);

			holder.msg.setText(message.getContent());
		}
		imageLoaderClient.loadBitmapFromUrl(message.getLogo(),
				holder.userIcon,  options);
		holder.name.setText(message.getNick());
		// createAt is parsed as epoch milliseconds for Date; a non-numeric value makes
		// Long.valueOf throw here.
		holder.time.setText(DateUtils.getTimestampString(new Date(Long
				.valueOf(message.getCreateAt()))));
		
		// A post with an album image shows only the image; otherwise it shows only the post text.
		if (message.getPostsAlbum() != null) {
			holder.topicImage.setVisibility(View.VISIBLE);
			holder.topicContent.setVisibility(View.GONE);
			imageLoaderClient.loadBitmapFromUrl(message.getPostsAlbum(),
					holder.topicImage, options);
		} else {
			holder.topicImage.setVisibility(View.GONE);
			holder.topicContent.setVisibility(View.VISIBLE);
			holder.topicContent.setText(message.getPostsContent());
		}
		
		
		return convertView;
	}

	private static class ViewHolder {
		RoundImageView userIcon;
		public TextView name;
		public TextView time;
		public TextViewFixTouchConsume msg;
		public ImageView zan_icon;
		public TextViewFixTouchConsume topicContent;
		public ImageView topicImage;

		ViewHolder(View view) {
			userIcon = (RoundImageView) view.findViewById(R.id.user_icon);
			name = (TextView) view.findViewById(R.id.name);
			msg = (TextViewFixTouchConsume) view.findViewById(R.id.msg);
			time = (TextView) view.findViewById(R.id.time);
			zan_icon = (ImageView) view.findViewById(R.id.zan_icon);
			topicImage = (ImageView) view.findViewById(R.id.topicImage);
		}
	}
}
