/*
 * Starts the picture flows for an Activity: picking from the gallery, taking a camera photo into a
 * fixed file, or launching GzHdCropActivity to crop an image. Each flow calls
 * startActivityForResult with one of the request codes declared here, so the calling Activity's
 * onActivityResult must match on those codes. Apart from its lazily created singleton, the class
 * holds no state.
 */
package com.telrivo.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.telrivo.activity.GzHdCropActivity;
import com.telrivo.util.FileUtility;

import java.io.IOException;

/**
 * 图片选择、拍照与裁剪帮助类
 * 
 */
public class GzCropHelper {
	/**
	 * The request codes run from 16 to 25 so results can be told apart; the methods here send only
	 * 16, 17 and 19.
	 */
	public static final int IMAGEREQUESTCODE = 16;
	public static final int CAMERAREQUEST = 17;
	public static final int CROPREQUESTCODE = 18;
	public static final int HDCROPREQUESTCODE = 19;
	public static final int USERIMAGECROPREQUESTCODE = 20;
	public static final int USERIMAGEIMAGEREQUESTCODE = 21;
	public static final int USERIMAGECAMERAREQUESTCODE = 22;
	public static final int EDITUSERIMAGECROPREQUESTCODE = 23;
	public static final int EDITUSERIMAGEIMAGEREQUESTCODE = 24;
	public static final int EDITUSERIMAGECAMERAREQUESTCODE = 25;

	/**
	 * These paths are built once, under external storage, when the class is loaded.
	 */
	public static final String HDIMAGE = Environment
			.getExternalStorageDirectory() + "/guzhi/cropImage/logo";
	public static final String SIMPLEIMAGE = Environment
			.getExternalStorageDirectory() + "/guzhi/cropImage/logo";
	public static final String HDIMAGETEMP = Environment
			.getExternalStorageDirectory() + "/guzhi/cropImage/hdlogotemp";
	public static final String SIMPLEIMAGETEMP = Environment
			.getExternalStorageDirectory() + "/guzhi/cropImage/logotemp";
	public static final String CAMMERAIMAGE = Environment
			.getExternalStorageDirectory() + "/guzhi/cropImage/camera";

	private GzCropHelper() {
	}

	static GzCropHelper instance;

	public static GzCropHelper getInstance() {
		if (instance == null)
			instance = new GzCropHelper();
		return instance;
	}

	/**
	 * 裁剪高清图
	 */
	public void cropHDImage(Activity act, String imagePathUri) {
		Intent sectionIntent = new Intent(act,
				GzHdCropActivity.class);
		// The source is passed under the extra key "imageUri", so the crop screen must read it by
		// that name.
		sectionIntent.putExtra("imageUri", imagePathUri);
		act.startActivityForResult(sectionIntent, HDCROPREQUESTCODE);
	}

	/**
	 * 从本地相册选取图片
	 */
	public void selectPicFromLocal(Activity act) {
		Intent getAlbum;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
			getAlbum.setType("image/*");
		} else {
			// android 4.4
			getAlbum = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		act.startActivityForResult(getAlbum, IMAGEREQUESTCODE);
	}

	/**
	 * 拍照
	 * 
	 * @param act
	 */
	public void takePhoto(Activity act) {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// The camera writes its photo to CAMMERAIMAGE. If creating that file fails, the intent
			// is still sent without EXTRA_OUTPUT.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(FileUtility.createFile(CAMMERAIMAGE)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		act.startActivityForResult(intent, CAMERAREQUEST);

	}

}
