/*
 * Wraps the Universal Image Loader singleton for this app. The four-argument loadBitmapFromUrl
 * displays an image into an ImageView asynchronously, and the shorter overloads delegate to it
 * with the options field and a null listener where left out. loadImageSync variants block the
 * calling thread and decode at a fixed or caller-given target size. The last two methods read or
 * delete a uri's entry in the loader's disk cache.
 */
package com.telrivo.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class ImageLoaderClient {

	private DisplayImageOptions options;
	private DisplayImageOptions.Builder builder;
	private Context mContext;

	public ImageLoaderClient(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Start, failure and completion events are forwarded to listener when one is given. Without a
	 * listener, completion writes the bitmap straight into the view, and the other events are
	 * dropped.
	 */
	public void loadBitmapFromUrl(String url,final ImageView imageView,DisplayImageOptions displayImageOptions,final ImageLoadingListener listener){
		ImageLoader.getInstance().displayImage(url,imageView, displayImageOptions,new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String uri, View view) {
				if(listener!=null){
					listener.onLoadingStarted(uri, view);
				}
			}
			@Override 
			public void onLoadingFailed(String uri, View view, FailReason failReason) {
				if(listener!=null){
					// Failure reports the imageView argument rather than the view the loader
					// passed in.
					listener.onLoadingFailed(uri, imageView, failReason);
				}
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,  Bitmap loadedImage) {
				if(listener!=null){
					listener.onLoadingComplete(imageUri, view, loadedImage);
				}else{
				((ImageView)view).setImageBitmap(loadedImage);
			}
			}
		},new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
			}
		});
	} 
	 
	public void loadBitmapFromUrl(String uri,ImageView imageView,DisplayImageOptions displayImageOptions){
		loadBitmapFromUrl(uri,imageView,displayImageOptions,null);
	}
	
	public void loadBitmapFromUrl(String uri,ImageView imageView){
		loadBitmapFromUrl(uri,imageView,options,null);
	}
	
	public void loadBitmapFromUrl(String uri,ImageView imageView,ImageLoadingListener listener){
		loadBitmapFromUrl(uri,imageView,options,listener);
	}
	/**
	 * 同步加载小尺寸(20x20)图片
	 */
	public Bitmap loadImageSync(String uri,DisplayImageOptions displayImageOptions){
		// Blocks until loaded, decoding toward a 20x20 target.
		return ImageLoader.getInstance().loadImageSync(uri,new ImageSize(20,20),displayImageOptions);
	}
	public Bitmap loadWeiXinImageSync(String uri,DisplayImageOptions displayImageOptions){
		// Same blocking load with a 200x200 target.
		return ImageLoader.getInstance().loadImageSync(uri,new ImageSize(200,200),displayImageOptions);
	}

	public Bitmap loadImageSync(String uri,DisplayImageOptions displayImageOptions,int size){
		// Square target: size 64 asks for 64x64.
		return ImageLoader.getInstance().loadImageSync(uri,new ImageSize(size,size),displayImageOptions);
	}
	/**
	 * 可以精确设置大小的方法
	 */
	public Bitmap loadImageSync(String uri,DisplayImageOptions displayImageOptions,int w,int h){
		return ImageLoader.getInstance().loadImageSync(uri,new ImageSize(w,h),displayImageOptions);
	}

	public File getBitmapFromCache(String uri){
		// Looks only in the disk cache, not in memory.
		return ImageLoader.getInstance().getDiskCache().get(uri);
	}

	public void remove(String imageUri){
		// Deletes only the disk-cache copy; any bitmap already in the memory cache stays.
		ImageLoader.getInstance().getDiskCache().remove(imageUri);
	}

}
