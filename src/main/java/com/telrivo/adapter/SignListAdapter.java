/*
 * Shows a list of labels, each with a check mark that is visible when the label is in strList.
 * strList is kept by reference, so taps add and remove labels in the caller's own list, and
 * setdata must run before the first bind since getView reads strList without a null check.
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

import com.telrivo.R;

import java.util.ArrayList;
import java.util.List;

public class SignListAdapter extends BaseAdapter {
	private List<String> bInfos;// 字段列表
	Context mContext;
	private List<String> strList;

	public SignListAdapter(Context context) {
		bInfos = new ArrayList<String>();
		mContext = context;
	}

	/**
	 * A null label list becomes an empty one; strList is stored as given.
	 */
	public void setdata(List<String> mBookInfos,  List<String> strList) {
		this.bInfos = mBookInfos;
		this.strList = strList;
		if (bInfos == null) {
			bInfos = new ArrayList<String>();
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
	ViewHolder holder;
	if (convertView == null) {
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_sign, null);
		holder = new ViewHolder();

		holder.school = (TextView) convertView
				.findViewById(R.id.sign);
		holder.choice = (ImageView) convertView
				.findViewById(R.id.choice);

		convertView.setTag(holder);
	} else {
		holder = (ViewHolder) convertView.getTag();
	}
		
	// Visibility is recomputed on every bind from strList, so a recycled row shows its new label's
	// state.
	if(!strList.contains(bInfos.get(position))) {
		holder.choice.setVisibility(View.GONE);
		strList.remove(bInfos.get(position));
	}else {
		holder.choice.setVisibility(View.VISIBLE);
	}
	holder.school.setText(bInfos.get(position));
	// The mark is stored on the row so the tap handler reaches it through the clicked view.
	convertView.setTag(R.id.tag_second,holder.choice);
	convertView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each tap toggles membership; List.remove drops only the first equal entry, and rows
			// with the same label share one membership test.
			if(strList.contains(bInfos.get(position))) {
				((View)v.getTag(R.id.tag_second)).setVisibility(View.GONE);
				strList.remove(bInfos.get(position));
			}else {
				((View)v.getTag(R.id.tag_second)).setVisibility(View.VISIBLE);
				strList.add(bInfos.get(position));
			}
			
		}
	});
	return convertView;
}

	public class ViewHolder {
		public TextView school;
		private ImageView choice;
	}
}
