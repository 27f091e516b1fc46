/*
 * Supplies a fixed grid of six share targets, each cell an icon and a label taken from two
 * parallel arrays by position.
 */
package com.telrivo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.R;

public class ShareAdapter extends BaseAdapter{

	public Context context;
	/**
	 * Icons and texts pair by index, so both arrays must keep the same order and length; getCount
	 * uses iconRes.length, and a shorter texts array would throw ArrayIndexOutOfBoundsException.
	 */
	private int[] iconRes = { 
			R.drawable.lk_share_weixin,
			R.drawable.lk_share_friends,
			R.drawable.lk_share_qzone,
			R.drawable.lk_share_sina,
			R.drawable.lk_share_mail,
			R.drawable.lk_share_message
			};
	
	private String[] texts = { "微信好友", "朋友圈", "Qzone", "新浪微博", "邮件", "短信" };

	public ShareAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return iconRes.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns no item and id 0, so click handlers must act on the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gz_share,null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.share_icon);
			holder.text = (TextView)convertView.findViewById(R.id.sharetext);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(iconRes[position]);
		holder.text.setText(texts[position]);
		return convertView;
	}
	class ViewHolder {
		public ImageView icon;
		public TextView text;
	}

}
