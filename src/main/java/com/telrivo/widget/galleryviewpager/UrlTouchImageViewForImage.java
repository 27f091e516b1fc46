/*
 * RelativeLayout page that stacks a TouchImageView and a centred status text on a black
 * background. The image starts hidden and the text shows loading. A successful load shows the
 * image with MATRIX scale and hides the text. A failure sets CENTER scale and the failure text.
 * setUrl runs this through ImageLoaderClient with options that skip memory and disk caching and
 * decode as RGB_565. The pager adapter sets the same protected fields directly instead.
 */
package com.telrivo.widget.galleryviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.imageload.ImageLoaderClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class UrlTouchImageViewForImage extends RelativeLayout
{
    protected Context mContext;

    /**
     * The adapter in this package reads and changes this view directly.
     */
    protected TouchImageView mImageView;

    /**
     * Shows the loading or failure text and is hidden once an image is shown.
     */
    protected TextView tvProgress;

    private ImageLoaderClient imageLoaderClient;

    private DisplayImageOptions options;

    private BitmapFactory.Options opt;

    public UrlTouchImageViewForImage( Context ctx )
    {
        super( ctx );
        mContext = ctx;
        init();
    }

    public UrlTouchImageViewForImage( Context ctx, AttributeSet attrs )
    {
        super( ctx, attrs );
        mContext = ctx;
        init();
    }

    public TouchImageView getImageView()
    {
        return mImageView;
    }

    protected void init()
    {
        // Both constructors call init, so every instance builds its own loader client, decode
        // options and children.
        imageLoaderClient = new ImageLoaderClient( mContext );
        opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel, against 4 for ARGB_8888, and has no alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 设置图片缩放的倍数，值越大bitmap占用的内存就越少
        opt.inSampleSize = 50;

        options = new DisplayImageOptions.Builder().cacheInMemory( false ) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk( false )// 设置下载的图片是否缓存在SD卡中
                .considerExifParams( true )// 是否相信图片的EXIF中的方向信息
                .imageScaleType( ImageScaleType.IN_SAMPLE_INT ).bitmapConfig( Bitmap.Config.RGB_565 )// 色彩模式
                .decodingOptions( opt ) // 设置图片的解码参数
                .build();

        mImageView = new TouchImageView( mContext );
        setBackgroundColor( Color.BLACK );
        mImageView.setLayoutParams( new LayoutParams( LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT ) );
        addView( mImageView );
        // Kept hidden until a bitmap arrives, so only the status text shows while loading.
        mImageView.setVisibility( View.GONE );

        tvProgress = new TextView( mContext );
        tvProgress.setGravity( Gravity.CENTER );
        tvProgress.setTextSize( 20 );
        // The full width plus Gravity.CENTER centres the text horizontally, and CENTER_IN_PARENT
        // centres it vertically.
        LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT );
        params.addRule( CENTER_IN_PARENT );
        tvProgress.setLayoutParams( params );
        tvProgress.setText( "加载中..." );
        addView( tvProgress );

    }

    public void setUrl( String url )
    {
        // The listener runs the same visibility and scale changes as the adapter's own task, so
        // both load paths leave the page in the same state.
        imageLoaderClient.loadBitmapFromUrl( url, mImageView, options,
                new ImageLoadingListener()
                {
                    @Override
                    public void onLoadingStarted( String imageUri, View view )
                    {
                    }

                    @Override
                    public void onLoadingFailed( String imageUri, View view,
                            FailReason failReason )
                    {
                        // The image stays hidden on failure; only the scale type and the text
                        // change.
                        mImageView.setScaleType( ImageView.ScaleType.CENTER );
                        tvProgress.setText( "加载失败" );
                    }

                    @Override
                    public void onLoadingComplete( String imageUri, View view,
                            Bitmap loadedImage )
                    {
                        mImageView.setVisibility( View.VISIBLE );
                        tvProgress.setVisibility( View.GONE );

                        // MATRIX is set before the bitmap, in the same order as the adapter's
                        // onPostExecute.
                        mImageView.setScaleType( ImageView.ScaleType.MATRIX );
                        mImageView.setImageBitmap( loadedImage );
                    }

                    @Override
                    public void onLoadingCancelled( String imageUri, View view )
                    {
                    }
                } );
    }

}
