/*
 * Builds one UrlTouchImageViewForImage page per URL, loads its image through ImageLoaderClient
 * with memory and disk caching, and keeps the live pages in a list so destory can cancel their
 * loads and clear their images. setPrimaryItem also points the GalleryViewPager's mCurrentView at
 * the shown page's image view; the cast means the pager holding this adapter has to be a
 * GalleryViewPager.
 */
package com.telrivo.widget.galleryviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.otto.ThreadEnforcer;
import com.telrivo.event.BroadCastEvent;
import com.telrivo.event.EventBus;
import com.telrivo.imageload.ImageLoaderClient;

import java.util.ArrayList;

/**
 * Pages of images loaded from their URLs into the disk cache (where saving finds them). A tap
 * on an image posts BroadCastEvent.IMAGE_CLICK on the common bus.
 */
public class UrlPagerAdapter extends BasePagerAdapter {

	private final Context mContext;
	private final ImageLoaderClient imageLoaderClient;
	private final DisplayImageOptions options;
	/**
	 * Pages created and not yet destroyed: instantiateItem adds to it, while destroyItem and
	 * destory remove from it.
	 */
	private final ArrayList<UrlTouchImageViewForImage> pages = new ArrayList<UrlTouchImageViewForImage>();

	public UrlPagerAdapter(Context context, ArrayList<String> resources) {
		super(context, resources);
		mContext = context;
		imageLoaderClient = new ImageLoaderClient(context);
		// considerExifParams applies the photo's EXIF orientation, IN_SAMPLE_INT decodes
		// down-sampled by a whole-number factor, and RGB_565 uses two bytes per pixel with no
		// alpha.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView = ((UrlTouchImageViewForImage) object).getImageView();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		final UrlTouchImageViewForImage page = new UrlTouchImageViewForImage(mContext);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		page.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event carries no position, so a tap on any page posts the same IMAGE_CLICK.
				EventBus.getEventBus(BroadCastEvent.EVENTBUS_COMMON, ThreadEnforcer.MAIN).post(BroadCastEvent.IMAGE_CLICK);
			}
		});
		imageLoaderClient.loadBitmapFromUrl(mResources.get(position), page.mImageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						page.mImageView.setScaleType(ImageView.ScaleType.CENTER);
						page.tvProgress.setText("加载失败");
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						page.mImageView.setVisibility(View.VISIBLE);
						page.tvProgress.setVisibility(View.GONE);
						// The scale type becomes MATRIX before the bitmap is set, so the image
						// shows under the view's image matrix rather than the CENTER used on
						// failure.
						page.mImageView.setScaleType(ImageView.ScaleType.MATRIX);
						page.mImageView.setImageBitmap(loadedImage);
					}
				});
		collection.addView(page, 0);
		pages.add(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		super.destroyItem(collection, position, view);
		// Dropping the destroyed page from the list keeps destory from touching a view the pager
		// has already removed.
		pages.remove(view);
	}

	/**
	 * Stops pending loads and lets go of the shown images. The bitmaps stay in the loader's
	 * memory cache, so they are not recycled here.
	 */
	public void destory() {
		for (UrlTouchImageViewForImage page : pages) {
			// Cancelling first stops a pending load from setting a bitmap after the drawable has
			// been cleared.
			ImageLoader.getInstance().cancelDisplayTask(page.mImageView);
			page.mImageView.setImageDrawable(null);
		}
		pages.clear();
	}
}
