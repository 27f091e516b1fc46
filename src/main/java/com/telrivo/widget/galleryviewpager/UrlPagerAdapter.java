package com.telrivo.widget.galleryviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrivo.imageload.ImageLoaderClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of images loaded by URL (http:// or file://) through the image loader. Downloads are kept
 * in the disk cache, where the galleries' save button looks for them.
 */
public class UrlPagerAdapter extends BasePagerAdapter
{
    private final ImageLoaderClient imageLoaderClient;

    private final DisplayImageOptions options;

    private final List<UrlTouchImageViewForImage> pages = new ArrayList<UrlTouchImageViewForImage>();

    public UrlPagerAdapter( Context context, List<String> resources )
    {
        super( context, resources );
        imageLoaderClient = new ImageLoaderClient( context );
        // Not in the memory cache, so destory() may recycle the bitmaps it shows.
        options = new DisplayImageOptions.Builder().cacheInMemory( false ).cacheOnDisk( true )
                .considerExifParams( true ).imageScaleType( ImageScaleType.IN_SAMPLE_INT )
                .bitmapConfig( Bitmap.Config.RGB_565 ).build();
    }

    @Override
    public void setPrimaryItem( ViewGroup container, int position, Object object )
    {
        super.setPrimaryItem( container, position, object );
        ( ( GalleryViewPager ) container ).mCurrentView = ( ( UrlTouchImageViewForImage ) object )
                .getImageView();
    }

    @Override
    public Object instantiateItem( ViewGroup collection, int position )
    {
        final UrlTouchImageViewForImage page = new UrlTouchImageViewForImage( mContext );
        page.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT ) );
        collection.addView( page, 0 );
        pages.add( page );
        imageLoaderClient.loadBitmapFromUrl( mResources.get( position ), page.mImageView, options,
                new SimpleImageLoadingListener()
                {
                    @Override
                    public void onLoadingFailed( String imageUri, View view, FailReason failReason )
                    {
                        page.mImageView.setScaleType( ImageView.ScaleType.CENTER );
                        page.tvProgress.setText( "加载失败" );
                    }

                    @Override
                    public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage )
                    {
                        page.mImageView.setVisibility( View.VISIBLE );
                        page.tvProgress.setVisibility( View.GONE );
                        page.mImageView.setScaleType( ImageView.ScaleType.MATRIX );
                        page.mImageView.setImageBitmap( loadedImage );
                    }
                } );
        return page;
    }

    @Override
    public void destroyItem( ViewGroup collection, int position, Object view )
    {
        super.destroyItem( collection, position, view );
        pages.remove( view );
    }

    /**
     * Frees the bitmaps of the pages still alive; called when the gallery closes.
     */
    public void destory()
    {
        for ( UrlTouchImageViewForImage page : pages )
        {
            Drawable drawable = page.mImageView.getDrawable();
            page.mImageView.setImageDrawable( null );
            if ( drawable instanceof BitmapDrawable )
            {
                Bitmap bmp = ( ( BitmapDrawable ) drawable ).getBitmap();
                if ( bmp != null && !bmp.isRecycled() )
                    bmp.recycle();
            }
        }
        pages.clear();
    }
}
