/*
 * Shows a grid of device photos for picking up to `number` images, with a camera cell first, and
 * returns either the picked paths or a new camera photo to the caller through setResult. An album
 * helper fills `images` asynchronously. `imageUrls` mirrors `images` without the camera
 * placeholder, so grid position p maps to imageUrls index p-1. Tapping a photo opens a pager
 * activity that edits `seleteUrls`, and its result rebuilds the adapter's checkbox map. The album
 * dialog shares `listpath` and swaps the grid's contents for each chosen bucket.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.adapter.ImageGridAdapter;
import com.telrivo.bean.ImageSeleteModel;
import com.telrivo.crop.PhotoUpAlbumHelper;
import com.telrivo.crop.PhotoUpImageBucket;
import com.telrivo.crop.PhotoUpImageItem;
import com.telrivo.service.ImageService;
import com.telrivo.util.ActivityUtility;
import com.telrivo.util.FileUtility;
import com.telrivo.widget.ImageSelectDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GzTopicImageSelectActivity extends WWBaseActivity implements ImageGridAdapter.ChoiceClick, View.OnClickListener, ImageSelectDialog.ImageListViewListener {
	private GridView image_grid;
	private ImageGridAdapter imageGridAdapter;
	private ArrayList<String> imageUrls;
	private ArrayList<String> urlKeys;
	private HashMap<String, ArrayList<String>> urlMap;
	private ArrayList<ImageSeleteModel> models;
	/**
	 * Grid source list; index 0 holds an empty PhotoUpImageItem used as the camera cell, inserted
	 * both when albums load and when a bucket is chosen.
	 */
	private ArrayList<PhotoUpImageItem> images = new ArrayList<PhotoUpImageItem>();//全部图片
	/**
	 * Separate copy of the full list, placeholder included, because the "所有图片" bucket holds
	 * `images` itself, which onItemClick clears in place.
	 */
	private ArrayList<PhotoUpImageItem> ALLimages = new ArrayList<PhotoUpImageItem>();//全部图片
	private TextView image_ok;
	private TextView image_preview;
	private ArrayList<String> seleteUrls;
	private ImageService imageService;
	private LinearLayout back;
	private TextView image_selete;
	/**
	 * Selection limit from the "number" extra, default 9; both button labels show it as
	 * "selected/limit", e.g. 完成(2/9).
	 */
	private int number = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaaamain);
		number = getIntent().getIntExtra("number", 9);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		image_selete = (TextView) findViewById(R.id.image_selete);
		image_selete.setOnClickListener(this);
		image_ok = (TextView) findViewById(R.id.image_ok);
		image_ok.setOnClickListener(this);
		image_preview = (TextView) findViewById(R.id.image_preview);
		image_preview.setOnClickListener(this);
		imageService = new ImageService(WangApplicaiton.getInstance());
		seleteUrls = new ArrayList<String>();
		imageUrls = new ArrayList<String>();
		loadData();
		image_grid = (GridView) findViewById(R.id.image_grid);
		image_grid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

		imageGridAdapter = new ImageGridAdapter(this, number);
		imageGridAdapter.setChoiceClick(this);
		// The adapter, the album callback and onItemClick all work on this same list object, so
		// in-place changes show after notifyDataSetChanged.
		imageGridAdapter.setImageUrls(images);
		image_grid.setAdapter(imageGridAdapter);
		image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the camera placeholder; other cells carry their image path in the
				// view's tag_second tag.
				if (position == 0) {
					takePicTakePhoto();
				} else {
					String imageUrl = (String) view.getTag(R.id.tag_second);
					Bundle bundle = new Bundle();
					// The pager gets every path in the current view, the tapped one as its start,
					// and the current picks; it answers in onActivityResult under
					// REQUEST_CODE_SELETE_IMAGE.
					bundle.putStringArrayList("urls", imageUrls);
					bundle.putString("default_url", imageUrl);
					bundle.putStringArrayList("seleteUrls", seleteUrls);
					bundle.putInt("number", number);
					Intent intent = new Intent(GzTopicImageSelectActivity.this, GzImageGalleryViewPagerTopicConfirmActivity.class);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, REQUEST_CODE_SELETE_IMAGE);
				}
			}
		});
		// The dialog receives the same listpath list that the album callback fills later.
		dialog = new ImageSelectDialog(this, listpath);
		dialog.setListenner(this);
	}

	private PhotoUpAlbumHelper photoUpAlbumHelper;
	private ImageSelectDialog dialog;
	private List<PhotoUpImageBucket> listpath = new ArrayList<PhotoUpImageBucket>();

	private void loadData() {
		photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
		photoUpAlbumHelper.init(this);
		photoUpAlbumHelper.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {

			@Override
			public void getAlbumList(List<PhotoUpImageBucket> dataList) {
				// The camera placeholder goes in first, then each bucket's images are appended;
				// buckets with a null imageList are skipped.
				images.add(0, new PhotoUpImageItem());
				for (PhotoUpImageBucket bucket : dataList) {
					if (bucket.imageList != null) {
						images.addAll(bucket.imageList);
					}
				}
				imageGridAdapter.setImageUrls(images);
				imageGridAdapter.notifyDataSetChanged();
				PhotoUpImageBucket bc = new PhotoUpImageBucket();
				bc.setBucketName("所有图片");
				// The count leaves out the placeholder: with 3 buckets of 10 photos, images has 31
				// entries and the count is 30.
				bc.setCount(images.size() - 1);
				bc.setImageList(images);
				ALLimages.addAll(images);
				listpath.add(bc);
				// Dialog order: the synthetic all-photos bucket first, then the real buckets in
				// the helper's order.
				listpath.addAll(dataList);
				for (PhotoUpImageItem item : images) {
					imageUrls.add(item.getImagePath());
				}
				// Drops the placeholder's path so that imageUrls[i] matches grid position i+1.
				imageUrls.remove(0);
			}
		});
		photoUpAlbumHelper.execute(false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_SELETE_IMAGE) {
				ArrayList<String> seleteUrlsdata = data.getStringArrayListExtra("seleteUrls");
				seleteUrls.clear();
				seleteUrls.addAll(seleteUrlsdata);
				image_ok.setText("完成(" + seleteUrls.size() + "/" + number + ")");
				image_preview.setText("预览(" + seleteUrls.size() + "/" + number + ")");
				Log.i("test", "" + seleteUrls);
				// The checkbox map is rebuilt from scratch: every position starts false, then each
				// returned URL is marked true at its grid position.
				HashMap<Integer, Boolean> checkBoxsStatus = new HashMap<Integer, Boolean>();
				for (int i = 0; i < images.size(); i++) {
					checkBoxsStatus.put(i, false);
				}

				for (String e : seleteUrls) {
					// Adding 1 turns an imageUrls index into a grid position, so the URL at index
					// 4 is grid cell 5; a URL absent from the current list gives -1 + 1 = 0, the
					// camera cell's slot.
					int i = imageUrls.indexOf(e) + 1;
					checkBoxsStatus.remove(i);
					checkBoxsStatus.put(i, true);
				}
				imageGridAdapter.setCheckBoxsStatus(checkBoxsStatus);
				imageGridAdapter.setChoiceNumber(seleteUrls.size());
				imageGridAdapter.notifyDataSetChanged();
				// "isfinish" from the pager returns the picks straight away, with takephoto set to
				// false.
				boolean isfinish = data.getBooleanExtra("isfinish", false);
				if (isfinish) {
					setResult(RESULT_OK, getIntent().putExtra("seleteUrls", seleteUrls).putExtra("takephoto", false));
					finish();
				}
			}
			if (requestCode == REQUEST_CODE_TAKECAMERA) {
				// The camera result returns only the path chosen before launch; seleteUrls is not
				// included.
				setResult(RESULT_OK, getIntent().putExtra("cameraFileName", cameraFileName).putExtra("takephoto", true));
				finish();
			}
		}
	}

	@Override
	public void addUrl(String imageUr) {
		// Adapter callback for a checked cell; the labels are recomputed from the list size.
		seleteUrls.add(imageUr);
		image_ok.setText("完成(" + seleteUrls.size() + "/" + number + ")");
		image_preview.setText("预览(" + seleteUrls.size() + "/" + number + ")");

	}

	@Override
	public void removeUrl(String imageUr) {
		// remove(Object) drops the first equal path; a path not in the list leaves it unchanged.
		seleteUrls.remove(imageUr);
		image_ok.setText("完成(" + seleteUrls.size() + "/" + number + ")");
		image_preview.setText("预览(" + seleteUrls.size() + "/" + number + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.image_preview:
			if (seleteUrls.size() > 0) {
				// Preview starts at the first pick; nothing happens when there are no picks.
				ActivityUtility.startImageGalleryViewPagerTopicPreviewActivity(this, seleteUrls.get(0), seleteUrls);
			}
			break;
		case R.id.image_selete:
			showSeletePicDialog();
			break;
		case R.id.image_ok:
			// Returns the picks without a "takephoto" extra, unlike the pager-finish path, which
			// sets it to false.
			setResult(RESULT_OK, getIntent().putExtra("seleteUrls", seleteUrls));
			finish();
			break;
		}
	}

	/**
	 * 选择图片
	 */
	private void showSeletePicDialog() {
		if (listpath != null) {
			dialog.setData(listpath);
		}
		dialog.show();
	}

	public String cameraFileName = "";
	public static final int REQUEST_CODE_SELETE_IMAGE = 80;
	public static final int REQUEST_CODE_TAKECAMERA = 81;
	/**
	 * The prefix is joined directly to the timestamp, so files get names like camera12345.jpg
	 * inside topicImage.
	 */
	public static final String CAMMERAIMAGE = Environment.getExternalStorageDirectory() + "/guzhi/topicImage/camera";

	public void takePicTakePhoto() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// The millisecond timestamp gives each capture a new name, kept in cameraFileName for
			// onActivityResult; if createFile throws, the capture still starts without
			// EXTRA_OUTPUT.
			cameraFileName = CAMMERAIMAGE  + System.currentTimeMillis()
					+ ".jpg";
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(FileUtility.createFile(cameraFileName)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		startActivityForResult(intentFromCapture, REQUEST_CODE_TAKECAMERA);
	}

	@Override
	public void onItemClick(int position, PhotoUpImageBucket data) {
		dialog.dismiss();
		String key = data.getBucketName();
		image_selete.setText(key);
		// Both lists are refilled in place because the adapter and the pager launch read these
		// same objects.
		images.clear();
		imageUrls.clear();
		// Matches the bucket name that loadData gives the synthetic all-photos bucket.
		if ("所有图片".equals(key)) {
			// skip the camera placeholder at index 0
			images.addAll(ALLimages.subList(1, ALLimages.size()));
		} else {
			images.addAll(data.imageList);
		}
		for (PhotoUpImageItem item : images) {
			imageUrls.add(item.getImagePath());
		}
		// The placeholder is re-added after the URL loop, so imageUrls stays one behind grid
		// positions.
		images.add(0, new PhotoUpImageItem());
		imageGridAdapter.setImageUrls(images);
		imageGridAdapter.notifyDataSetChanged();
	}
}
