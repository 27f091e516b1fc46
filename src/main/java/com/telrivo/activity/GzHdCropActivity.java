/*
 * Lets the user crop an image for use as an avatar. onCreate clears cached copies of the crop file
 * path, then loads the image named by the "imageUri" extra in the background, with caching off,
 * into the crop view. The rotate buttons replace the shared bitmap with a turned copy, and OK
 * crops it, compresses it into a new JPEG under external storage and returns that path with
 * RESULT_OK. The bitmap field is shared by the loader, the rotate methods and the exit paths, each
 * of which recycles it.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.R;
import com.telrivo.crop.GzCropHelper;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.util.BitmapUtility;
import com.telrivo.util.Config;
import com.telrivo.util.FileUtility;
import com.telrivo.widget.HdCropImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.IOException;

/**
 * <b>功能描述：</b>相册 高清裁剪<br>
 */
public class GzHdCropActivity extends WWBaseActivity implements View.OnClickListener {
    /**
     * Folder for saved crops; each save writes a new file named after the current time in
     * milliseconds plus ".jpg".
     */
    public static final String CAMMERAIMAGE = Environment.getExternalStorageDirectory() + "/guzhi/userIcon/";

    private ImageLoaderClient imageLoaderClient;
    private DisplayImageOptions options;
    private TextView ok;
    private HdCropImageView simpleCrop;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gz_hdcrop);
        //清除该图片的文件和内存
        DiskCacheUtils.removeFromCache("file://" + GzCropHelper.HDIMAGE, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache("file://" + GzCropHelper.HDIMAGE, ImageLoader.getInstance().getMemoryCache());

        simpleCrop = (HdCropImageView) findViewById(R.id.simplecrop);
        Intent intent = getIntent();
        imageLoaderClient = new ImageLoaderClient(this);
        // With caching off, the bitmap from loadImageSync is not kept in the loader's memory
        // cache, and this activity recycles it itself.
        options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
                .showImageOnFail(R.drawable.ic_gz_default_img).showImageOnLoading(R.drawable.ic_gz_default_img)
                .showImageForEmptyUri(R.drawable.ic_gz_default_img).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ok = (TextView) findViewById(R.id.ok);
        ok.setOnClickListener(this);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        if (intent != null) {
            String imageUri = intent.getStringExtra("imageUri");
            new LoadImageAsyncTask().execute(imageUri);
        }
    }

    @Override
    protected void onDestroy() {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Sets RESULT_CANCELED explicitly before super.onBackPressed finishes the activity.
        setResult(RESULT_CANCELED, intent);
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        super.onBackPressed();

    }

    class LoadImageAsyncTask extends AsyncTask<String, Void, Drawable> {

        @Override
        protected void onPostExecute(Drawable result) {
            dismissDialog();
            if (result != null) {
                // Every setDrawable call here passes the same 250 by 250 arguments, including
                // those in rotate and reRotate.
                simpleCrop.setDrawable(result, 250, 250);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            showDialog("获取图片中", true);
            super.onPreExecute();
        }

        @Override
        protected Drawable doInBackground(String... arg0) {
            ImageView iv = new ImageView(GzHdCropActivity.this);
            // Written from the background thread into the shared field; a failed load gives a null
            // bitmap and a null drawable, so onPostExecute leaves the crop view empty.
            bitmap = ImageLoader.getInstance().loadImageSync(arg0[0], null, options);
            iv.setImageBitmap(bitmap);
            return iv.getDrawable();
        }
    }

    private int rotate = 0;

    public void rotate(View view) {
        // rotate adds up across calls; each tap turns the shown, already turned bitmap by 90 more.
        // For example, two taps give 180.
        rotate += 90;

        bitmap = BitmapUtility.rotateBitmap(bitmap, 90);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(bitmap);
        simpleCrop.setDrawable(iv.getDrawable(), 250, 250);
    }

    public void reRotate(View view) {
        // Undoes one rotate tap: rotate followed by reRotate brings the count back to 0 and the
        // bitmap back to its first orientation.
        rotate -= 90;
        bitmap = BitmapUtility.rotateBitmap(bitmap, -90);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(bitmap);
        simpleCrop.setDrawable(iv.getDrawable(), 250, 250);
    }

    private LinearLayout back;

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ok:
                Bitmap cropImage = simpleCrop.getCropImage();
                // A null crop shows a "crop failed" toast, and the screen stays open.
                if (cropImage != null)
                    new SaveImageAsync().execute(cropImage);
                else
                    Config.postTost(this, "裁剪失败");
                break;
            case R.id.back:
                // Finishes without setResult, so the caller gets Android's default
                // RESULT_CANCELED; the bitmap is recycled in onDestroy.
                finish();
                break;
            default:
                break;
        }
    }

    class SaveImageAsync extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected void onPostExecute(String result) {
            dismissDialog();
            if (result != null) {
                Intent intent = new Intent();
                intent.putExtra("path", result);
                setResult(RESULT_OK, intent);
                // The crop is already on disk, so the source bitmap can be recycled before
                // finishing.
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
                finish();
            } else {
                Toast.makeText(GzHdCropActivity.this, "裁剪图片异常，请重新裁剪", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            showDialog("正在保存裁剪的头像", false);
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Bitmap... arg0) {
            String cropFilePath = CAMMERAIMAGE + System.currentTimeMillis() + ".jpg";
            try {
                // A failure to create the file is only logged; compressImage still runs, and its
                // return value decides the outcome.
                FileUtility.createFile(cropFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int compressImage = 0;
            if (arg0 != null) {
                compressImage = BitmapUtility.compressImage(arg0[0], cropFilePath);
            }
            // A return of 0 from compressImage counts as failure: the null path makes
            // onPostExecute show an error toast and keep the screen open.
            if (compressImage == 0) {
                cropFilePath = null;
            }
            return cropFilePath;
        }

    }
}
