/*
 * PagerAdapter over a list of image address strings whose pages are Views used directly as their
 * own keys; creating pages is left to a subclass, while this class removes them and reports each
 * change of the primary page.
 */
package com.telrivo.widget.galleryviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a list of image addresses. Tells its OnItemChangeListener each time another page
 * becomes the shown one.
 */
public class BasePagerAdapter extends PagerAdapter {

	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}

	protected final List<String> mResources;
	/**
	 * -1 matches no position, so the first setPrimaryItem call always notifies the listener.
	 */
	protected int mCurrentPosition = -1;
	protected OnItemChangeListener mOnItemChangeListener;

	public BasePagerAdapter(Context context, List<String> resources) {
		mResources = resources;
	}

	public List<String> getmResources() {
		return mResources;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		mOnItemChangeListener = listener;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// ViewPager calls setPrimaryItem again for the page already shown; this check reports each
		// change of page only once.
		if (mCurrentPosition == position) {
			return;
		}
		mCurrentPosition = position;
		if (mOnItemChangeListener != null) {
			mOnItemChangeListener.onItemChange(position);
		}
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the Views returned by instantiateItem, so identity comparison finds them.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}
}
