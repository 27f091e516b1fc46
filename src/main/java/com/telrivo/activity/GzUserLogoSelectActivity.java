/*
 * Shows the device's photos in a grid so the user can pick one picture or take a new one with the
 * camera, and returns the choice to the caller through the result intent. loadData registers a
 * callback on PhotoUpAlbumHelper that fills the shared images list, the unfiltered ALLimages copy,
 * the bucket list listpath and the parallel imageUrls list. Index 0 of images is always an empty
 * PhotoUpImageItem that the grid treats as the camera cell, so every rebuild of images re-inserts
 * it at the front. The album dialog's onItemClick swaps the grid contents to one bucket or back to
 * all photos.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.adapter.ImageGridAdapter;
import com.telrivo.crop.PhotoUpAlbumHelper;
import com.telrivo.crop.PhotoUpImageBucket;
import com.telrivo.crop.PhotoUpImageItem;
import com.telrivo.util.DateUtils;
import com.telrivo.util.FileUtility;
import com.telrivo.widget.ImageSelectDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 用户选择图库的地方
 */
public class GzUserLogoSelectActivity extends WWBaseActivity implements
		View.OnClickListener, ImageGridAdapter.ChoiceClick, ImageSelectDialog.ImageListViewListener {
	
	/**
	 * Base for camera file names; the timestamp is appended directly, giving
	 * ".../userIcon/camera<timestamp>.jpg".
	 */
	public static final String CAMMERAIMAGE = Environment
			.getExternalStorageDirectory() + "/guzhi/userIcon/camera";
	/**
	 * Request code not used by startActivityForResult in this class; only REQUEST_CODE_TAKECAMERA
	 * is checked in onActivityResult.
	 */
	public static final int REQUEST_CODE_SELETE_IMAGE = 0x50;
	public static final int REQUEST_CODE_TAKECAMERA = 0x51;
	private LinearLayout back;// 返回按钮
	private ImageView line;
	private GridView image_grid;
	private TextView image_ok;
	private TextView image_preview;
	private TextView image_selete;
	/**
	 * Stays empty here because addUrl and removeUrl do nothing, so the image_ok path returns an
	 * empty list.
	 */
	private ArrayList<String> seleteUrls;// 选择图片集合
	private ImageGridAdapter imageGridAdapter;
	/**
	 * Paths of the grid images in order, without the camera placeholder, rebuilt whenever images
	 * changes.
	 */
	private ArrayList<String> imageUrls;
	private ImageSelectDialog dialog;// 显示文件夹选择
	/**
	 * urlMap and urlKeys are declared but not read or written in this class.
	 */
	private HashMap<String, ArrayList<String>> urlMap;
	private ArrayList<String> urlKeys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_selete);
		back = (LinearLayout) findViewById(R.id.back);
		line = (ImageView) findViewById(R.id.line);
		// The divider and the multi-select buttons image_ok and image_preview are hidden because
		// this screen returns on a single tap.
		line.setVisibility(View.GONE);
		back.setOnClickListener(this);

		image_selete = (TextView) findViewById(R.id.image_selete);
		image_selete.setOnClickListener(this);
		image_ok = (TextView) findViewById(R.id.image_ok);
		image_ok.setVisibility(View.GONE);
		image_ok.setOnClickListener(this);
		image_preview = (TextView) findViewById(R.id.image_preview);
		image_preview.setOnClickListener(this);
		image_preview.setVisibility(View.GONE);
		seleteUrls = new ArrayList<String>();
		imageUrls = new ArrayList<String>();
		loadData();

		image_grid = (GridView) findViewById(R.id.image_grid);
		// Pauses image loading while the grid scrolls and while it flings, so fast scrolling does
		// not start a load for every passing cell.
		image_grid.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		imageGridAdapter = new ImageGridAdapter(this, 0);
		imageGridAdapter.setChoiceClick(this);
		imageGridAdapter.setImageUrls(images);
		image_grid.setAdapter(imageGridAdapter);

		image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 第一格是拍照入口
				if (position == 0) {
					takePicTakePhoto();
				}else{
					// Photo cells carry their path in the tag_second tag; the result is returned
					// under "seleteUrl" with "takephoto" false.
					String url = (String) view.getTag(R.id.tag_second);
					setResult(
							RESULT_OK,
							getIntent().putExtra("seleteUrl", url).putExtra("takephoto", false));
					finish();
				}
			}
		});

		// The dialog receives the same listpath instance that the album callback fills later.
		dialog = new ImageSelectDialog(this, listpath);
		dialog.setListenner(this);
	}

	/**
	 * Grid contents; position 0 is the camera placeholder.
	 */
	private ArrayList<PhotoUpImageItem> images=new ArrayList<PhotoUpImageItem>();
	/**
	 * Snapshot of the "所有图片" list including the placeholder, used to restore the full grid after a
	 * bucket was chosen.
	 */
	private ArrayList<PhotoUpImageItem> ALLimages=new ArrayList<PhotoUpImageItem>();
	private PhotoUpAlbumHelper photoUpAlbumHelper;

	private List<PhotoUpImageBucket> listpath = new ArrayList<PhotoUpImageBucket>();

	private void loadData() {
		photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
		photoUpAlbumHelper.init(this);
		photoUpAlbumHelper.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {
			
			@Override
			public void getAlbumList(List<PhotoUpImageBucket> list) {
				// Placeholder goes in first so that grid position 0 opens the camera.
				images.add(0, new PhotoUpImageItem());
				for (PhotoUpImageBucket bucket : list) {
					if (bucket.imageList != null) {
						images.addAll(bucket.imageList);
					}
				}
				imageGridAdapter.setImageUrls(images);
				imageGridAdapter.notifyDataSetChanged();
				
				PhotoUpImageBucket mBucket=new PhotoUpImageBucket();
				mBucket.setBucketName("所有图片");
				// The placeholder is excluded from the count: 30 photos give size 31 and a count
				// of 30.
				mBucket.setCount(images.size()-1);
				mBucket.setImageList(images);
				
				
				ALLimages.addAll(images);
				
				// The synthetic "所有图片" bucket is listed ahead of the real buckets in the album
				// dialog.
				listpath.add(mBucket);
				listpath.addAll(list);

				for (PhotoUpImageItem item : images) {
					imageUrls.add(item.getImagePath());
				}
				// Drops the placeholder's path so imageUrls lines up with the real photos only.
				imageUrls.remove(0);
			}
		});
		photoUpAlbumHelper.execute(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a successful camera capture returns; the path comes from the cameraFileName set
		// before the camera was launched.
		if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKECAMERA){
			setResult(
					RESULT_OK,
					getIntent().putExtra("cameraFileName", cameraFileName).putExtra("takephoto", true));
			finish();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.image_selete:
			showSeletePicDialog();
			break;
		case R.id.image_ok:
			setResult(RESULT_OK,
					getIntent().putExtra("seleteUrls", seleteUrls));
			finish();
			break;
		default:
			break;
		}
	}

	private void showSeletePicDialog() {
		if (listpath != null) {
			// Passes listpath again before showing, so the dialog has the buckets added by the
			// album callback.
			dialog.setData(listpath);
		}
		dialog.show();
	}
	
	public String cameraFileName="";
	public void takePicTakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// If creating the file throws IOException, the camera is still started, but without
			// EXTRA_OUTPUT.
			cameraFileName = CAMMERAIMAGE+ DateUtils.getTimestampString(new Date())+".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtility.createFile(cameraFileName)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		startActivityForResult(intent, REQUEST_CODE_TAKECAMERA);
	}

	@Override	
	public void addUrl(String imageUr) {
	}

	@Override
	public void removeUrl(String imageUr) {
	}

	@Override
	public void onItemClick(int postion, PhotoUpImageBucket data) {
		dialog.dismiss();
		String key=data.getBucketName();
		image_selete.setText(key);
		images.clear();
		imageUrls.clear();
		// "所有图片" is the synthetic bucket from loadData; its list already starts with a
		// placeholder, so index 0 is skipped here and a single placeholder is added back below.
		if("所有图片".equals(key)){
			// 跳过第一项的拍照占位
			images.addAll(ALLimages.subList(1, ALLimages.size()));
		}else {
			images.addAll(data.imageList);
		}
			
		// Paths are collected before the placeholder is re-inserted, so imageUrls holds only real
		// photos.
		for (PhotoUpImageItem imageData : images) {
			imageUrls.add(imageData.getImagePath());
			
		}
		images.add(0, new PhotoUpImageItem());
		imageGridAdapter.setImageUrls(images);
		imageGridAdapter.notifyDataSetChanged();
	}

}
