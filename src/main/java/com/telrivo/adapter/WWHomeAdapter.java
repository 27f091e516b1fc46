/*
 * Lists nearby users for a BaseAdapter-backed list, one row per NearUser. Each row shows the
 * user's nickname, album count and post count, plus either their logo image or a placeholder
 * background. Rows are recycled through a ViewHolder kept in the row view's tag. The data list is
 * replaced wholesale through the constructor or setdata.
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
import com.telrivo.imageload.LoadImageTools;
import com.telrivo.model.NearUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WWHomeAdapter extends BaseAdapter {
	private List<NearUser> bInfos = new ArrayList<NearUser>();
	Context mContext;
	LoadImageTools mImageTools = new LoadImageTools();

	/**
	 * The passed list replaces the default empty one, so a null argument makes getCount fail.
	 */
	public WWHomeAdapter(Context context, List<NearUser> mBookInfos) {
		this.mContext = context;
		bInfos = mBookInfos;
	}

	public void setdata(List<NearUser> mBookInfos) {
		// The new list is used by reference, and the view is refreshed immediately.
		bInfos = mBookInfos;
		notifyDataSetChanged();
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
		// The row position doubles as the id, so ids are not stable if the list order changes.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item, null);
			// The four views are looked up once per inflated row and then reused through the tag.
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.imgaenum = (TextView) convertView.findViewById(R.id.num);
			holder.commentsnum = (TextView) convertView
					.findViewById(R.id.commentsnum);
			holder.imageicon = (ImageView) convertView
					.findViewById(R.id.imageicon);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(bInfos.get(position).getUser().getNick());
		
		holder.imgaenum.setText(bInfos.get(position).getAlbumNum());
		holder.commentsnum.setText(bInfos.get(position).getPostsNum());
		// "defult" marks a user without a logo; the comparison is written against the literal, so
		// a null logo falls through to the loader.
		if ("defult".equals(bInfos.get(position).getUser().getLogo())) {
			// A recycled row may still have a load pending from an earlier user, so that task is
			// cancelled and the image cleared before the placeholder shape is shown.
			ImageLoader.getInstance().cancelDisplayTask(holder.imageicon);
			holder.imageicon.setImageDrawable(null);
			holder.imageicon
					.setBackgroundResource(R.drawable.shape_ww_cornor_mid_selector);
		} else {
			mImageTools.setLoadImage(bInfos.get(position).getUser().getLogo(),
					holder.imageicon);
		}

		return convertView;
	}

	/**
	 * Holds the four views of one row so that getView can refill a recycled row without looking
	 * the views up again.
	 */
	public class ViewHolder {
		public TextView name;
		public ImageView imageicon;
		public TextView imgaenum;
		public TextView commentsnum;
	}

}
