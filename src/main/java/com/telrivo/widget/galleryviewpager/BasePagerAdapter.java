package com.telrivo.widget.galleryviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a list of image paths or URLs. Subclasses build the page views; this class tells the
 * listener each time another page becomes the shown one.
 */
public class BasePagerAdapter extends PagerAdapter
{
    protected final List<String> mResources;

    protected final Context mContext;

    protected int mCurrentPosition = -1;

    protected OnItemChangeListener mOnItemChangeListener;

    public BasePagerAdapter( Context context, List<String> resources )
    {
        this.mResources = resources;
        this.mContext = context;
    }

    @Override
    public void setPrimaryItem( ViewGroup container, int position, Object object )
    {
        super.setPrimaryItem( container, position, object );
        if ( mCurrentPosition == position )
            return;
        mCurrentPosition = position;
        if ( mOnItemChangeListener != null )
            mOnItemChangeListener.onItemChange( position );
    }

    @Override
    public void destroyItem( ViewGroup collection, int position, Object view )
    {
        collection.removeView( ( View ) view );
    }

    @Override
    public int getCount()
    {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject( View view, Object object )
    {
        return view == object;
    }

    public List<String> getmResources()
    {
        return mResources;
    }

    public void setOnItemChangeListener( OnItemChangeListener listener )
    {
        mOnItemChangeListener = listener;
    }

    public interface OnItemChangeListener
    {
        void onItemChange( int currentPosition );
    }
}
