/*
 * Lists map search results as rows of a name and an address, reusing each row's inflated views
 * through a tag-held holder. Callers hand over a result list with setdata, and the list widget
 * then pulls rows through getCount and getView.
 */
package com.telrivo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.telrivo.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduSearchAdapter extends BaseAdapter {

	Context mContext;

	private List<PoiInfo> bInfos = new ArrayList<PoiInfo>();

	public BaiduSearchAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and swaps null for an empty list so
	 * getCount never sees null. It does not call notifyDataSetChanged, so the caller must do that
	 * to redraw.
	 */
	public void setdata(List<PoiInfo> mBookInfos) {
		bInfos = mBookInfos;
		if (bInfos == null) {
			bInfos = new ArrayList<PoiInfo>();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater
					.from(mContext)
					.inflate(R.layout.baidu_search_item, null);
			holder = new ViewHolder();
			holder.search_title = (TextView) convertView.findViewById(R.id.search_title);
			holder.search_info = (TextView) convertView.findViewById(R.id.search_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Prefixing with an empty string turns a null name or address into the text null instead
		// of failing.
		holder.search_title.setText("" + bInfos.get(position).name);
		holder.search_info.setText("" + bInfos.get(position).address);
		return convertView;
	}

	public class ViewHolder {
		public TextView search_title;// 标题
		public TextView search_info;// 地址
		public ImageView button1;// 按钮
	}

}
