/*
 * Lists the replies under a topic comment, each row a single line naming the replier, the person
 * replied to and the reply text. The caller sets the reply list before the adapter is shown. Rows
 * reuse their views through a tag-held holder.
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
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.bean.Reply;
import com.telrivo.imageload.ImageLoaderClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CicleReplyAdapter extends BaseAdapter {

	private ArrayList<Reply> replys;
	private ImageLoaderClient imageLoaderClient;
	private DisplayImageOptions options;

	private Context mContext;

	public CicleReplyAdapter(Context mContext) {
		super();
		this.mContext = mContext;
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

	public ArrayList<Reply> getReplys() {
		return replys;
	}

	/**
	 * Keeps the caller's list itself. getCount reads it directly, so it must be set before the
	 * list asks for rows.
	 */
	public void setReplys(ArrayList<Reply> replys) {
		this.replys = replys;
	}

	@Override
	public int getCount() {
		return replys.size();
	}

	@Override
	public Object getItem(int position) {
		return replys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when replies are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplylcommentItemHolder replylcommentItemHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gz_topic_comment_more_item, null);
			replylcommentItemHolder = new ReplylcommentItemHolder();
			replylcommentItemHolder.topic_comment_content = (TextView) convertView.findViewById(
					R.id.topic_comment_content);
			replylcommentItemHolder.topic_comment_time = (TextView) convertView.findViewById(R.id.topic_comment_time);
			convertView.setTag(replylcommentItemHolder);
		} else {
			replylcommentItemHolder = (ReplylcommentItemHolder) convertView.getTag();
		}
		Reply reply = replys.get(position);

		// Both nicks come from the reply itself; no user lookup happens here.
		String usernick = reply.getNick();
		String replyUsernick = reply.getBeReplyUserNick();


			// The text joins the nicks and content with fixed spacing, so u1 replying to u2 with
			// "ok" reads "u1  回复  u2:  ok". A null part shows as null.
			String replyString = usernick+"  回复  "+replyUsernick+":  "+reply.getContent();
			replylcommentItemHolder.topic_comment_content.setText(replyString);

		return convertView;
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	class ReplylcommentItemHolder {
		TextView topic_comment_time;
		TextView topic_comment_content;
		ImageView topic_comment_content_delete_icon;
	}

}
