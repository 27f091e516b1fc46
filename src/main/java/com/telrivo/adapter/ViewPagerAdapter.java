/*
 * Supplies a ViewPager with pages taken directly from a caller-provided list of ImageViews. Each
 * page object is the ImageView itself, so isViewFromObject compares by identity. instantiateItem
 * moves the view into the pager, and destroyItem removes it again.
 */
package com.telrivo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<ImageView> imageViewList;

	/**
	 * The list is kept by reference; the pager learns of a changed list only when
	 * notifyDataSetChanged is called.
	 */
	public void setData(List<ImageView> imageViewList) {
		this.imageViewList = imageViewList;
	}

	public ViewPagerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		if (imageViewList == null) {
			// A missing list is replaced with an empty one, so the pager shows no pages instead of
			// failing.
			imageViewList = new ArrayList<>();
		}
		return imageViewList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * 销毁position对应的视图View
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(imageViewList.get(position
				% imageViewList.size()));

	}

	/**
	 * 这个方法返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager 中 ---
	 * instantiateItem(ViewGroup container, int position)
	 * 这个函数主要是用来实例化position对应的视图View对象，
	 * 在这个函数里可以进行View的初始化工作，如TextView的setText操作，ImgeView的显示图片等等，
	 * 可以把这里认为是对ListView中BaseAdapter的getView方法的重现
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = imageViewList.get(position % imageViewList.size());
		try {
			// A view can have only one parent, so any view still attached elsewhere is detached
			// before it is added to the pager.
			if (imageViewList.get(position).getParent() == null) {
				((ViewPager) container).addView(imageViewList.get(position), 0);
			} else {
				((ViewGroup) imageViewList.get(position).getParent())
						.removeView(imageViewList.get(position));
				((ViewPager) container).addView(imageViewList.get(position), 0);

			}

		} catch (Exception e) {
			// On failure the exception is only printed, and the view is still returned as the page
			// object.
			e.printStackTrace();
		}
		return imageViewList.get(position);
	}
}
