/*
 * Pager adapter that shows one local image file per page, decoded in the background. The
 * constructor builds one page view per resource and keeps it by position. instantiateItem reuses
 * that view and starts a new load each time the page is added. setPrimaryItem hands the shown
 * page's TouchImageView to GalleryViewPager, which uses it to decide swipes. destory recycles the
 * bitmaps of all views, so pages must not be drawn after it.
 */
package com.telrivo.widget.galleryviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrivo.util.BitmapUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UrlPagerAdapterforImage extends BasePagerAdapter
{
    private Context mContext;

    /**
     * One view per position, created up front; entries are never removed, so destroyed pages come
     * back as the same view.
     */
    HashMap<Integer, UrlTouchImageViewForImage> map;

    public UrlPagerAdapterforImage( Context context, ArrayList<String> resources )
    {
        super( context, resources );
        mContext = context;
        map = new HashMap<Integer, UrlTouchImageViewForImage>();
        for ( int i = 0; i < resources.size(); i++ )
        {
            UrlTouchImageViewForImage iv = new UrlTouchImageViewForImage(
                    mContext );
            map.put( i, iv );
        }
    }

    @Override
    public void setPrimaryItem( ViewGroup container, int position, Object object )
    {
        // The casts require a GalleryViewPager container and an object returned by
        // instantiateItem.
        super.setPrimaryItem( container, position, object );

        ( ( GalleryViewPager ) container ).mCurrentView = ( ( UrlTouchImageViewForImage ) object )
                .getImageView();
    }

    @Override
    public Object instantiateItem( ViewGroup collection, int position )
    {
        UrlTouchImageViewForImage iv = map.get( position );
        Log.i( "test",
                position + "-----instantiateItem------"
                        + mResources.get( position ) );
        new LoadBitmapTask( iv, mResources.get( position ).replace( "file://",
                "" ) ).execute();
        iv.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT ) );
        collection.addView( iv, 0 );

        return iv;
    }

    @Override
    public void destroyItem( ViewGroup collection, int position, Object view )
    {
        // Only detaches the view; its bitmap stays in memory until destory.
        collection.removeView( ( View ) view );
    }

    public void destory()
    {
        Iterator<Integer> iter = map.keySet().iterator();
        while ( iter.hasNext() )
        {
            int position = iter.next();
            UrlTouchImageViewForImage imageView = map.get( position );
            // The cast relies on the drawable coming from setImageBitmap in onPostExecute.
            BitmapDrawable draw = ( BitmapDrawable ) imageView.mImageView
                    .getDrawable();
            if ( draw != null )
            {
                Bitmap bmp = draw.getBitmap();
                if ( bmp != null && !bmp.isRecycled() )
                    bmp.recycle();
            }
        }
    }

    /**
     * The pre and post steps run on the UI thread and the decode runs in doInBackground; each page
     * view is updated through its protected fields.
     */
    private class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap>
    {
        private UrlTouchImageViewForImage iv;

        private String path;

        public LoadBitmapTask( UrlTouchImageViewForImage iv, String path )
        {
            this.iv = iv;
            this.path = path;
        }

        @Override
        protected void onPostExecute( Bitmap result )
        {
            super.onPostExecute( result );

            // A null result means the decode failed or threw, so the status text shows the failure
            // message.
            if ( result != null )
            {
                try
                {
                    iv.mImageView.setVisibility( View.VISIBLE );
                    iv.tvProgress.setVisibility( View.GONE );
                    iv.mImageView.setScaleType( ImageView.ScaleType.MATRIX );
                    iv.mImageView.setImageBitmap( result );
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                    iv.mImageView.setScaleType( ImageView.ScaleType.CENTER );
                    iv.tvProgress.setText( "加载失败" );
                }
            }
            else
            {
                iv.mImageView.setScaleType( ImageView.ScaleType.CENTER );
                iv.tvProgress.setText( "加载失败" );
            }
        }

        @Override
        protected void onPreExecute()
        {
            iv.mImageView.setScaleType( ImageView.ScaleType.CENTER );
            iv.tvProgress.setText( "加载中..." );
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground( Void... params )
        {
            Bitmap bitmap = null;
            try
            {

                // Any exception is printed and yields null, which onPostExecute treats as a
                // failure.
                bitmap = BitmapUtility.getBitmapFromUri( mContext,
                        Uri.fromFile( new File( path ) ) );

            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    public interface onItemTouchImageViewClickListener
    {
        void onClick( UrlTouchImageViewForImage imageView );
    }
}
