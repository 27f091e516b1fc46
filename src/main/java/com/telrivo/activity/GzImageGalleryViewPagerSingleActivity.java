/*
 * Shows the image URLs from the intent bundle in a swipeable pager, starting at default_url or the
 * bundle's "index", and offers send and cancel actions. The send button posts "chat_send_picture"
 * on the "EVENTBUS_COMMON" bus and then closes the screen. Cancel and the bottom back button close
 * it without posting anything. The index field follows the selected page.
 */
package com.telrivo.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.event.EventBus;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.util.CryptUtil;
import com.telrivo.util.FileUtility;
import com.telrivo.widget.galleryviewpager.GalleryViewPager;
import com.telrivo.widget.galleryviewpager.UrlPagerAdapter;
import com.squareup.otto.ThreadEnforcer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GzImageGalleryViewPagerSingleActivity extends WWBaseActivity implements View.OnClickListener {
    /**
     * Folder under the external storage root, computed once when the class loads; the trailing
     * slash lets a file name be appended directly.
     */
    public static final String SAVEIMAGEPATH = Environment.getExternalStorageDirectory() + "/guzhi/saveImages/";
    private GalleryViewPager mViewPager;
    /**
     * Position of the visible page; set at start, then kept current by onPageSelected.
     */
    private int index = 0;
    private ArrayList<String> urlsList;
    private UrlPagerAdapter pagerAdapter;
    private ImageLoaderClient imageLoaderClient;
    private String default_url;
    private TextView send_picture;
    private TextView cancel;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gz_imagegallery_single);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).unregister(this);
    }

    protected void initView() {
        findview();
        setListener();
        initInstance();
        imageLoaderClient = new ImageLoaderClient(this);
    }

    private void findview() {
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        send_picture = (TextView) findViewById(R.id.send_picture);
        cancel = (TextView) findViewById(R.id.cancel);
        send_picture.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void setListener() {
        findViewById(R.id.btnBottomBack).setOnClickListener(this);
    }

    private void initInstance() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        urlsList = bundle.getStringArrayList("urls");
        default_url = bundle.getString("default_url");
        // The URL list is not filtered here, so the bundle's "index" is used as given. A
        // default_url takes the first equal entry, and with no match index stays 0.
        if (default_url != null) {
            for (int i = 0; i < urlsList.size(); i++) {
                if (urlsList.get(i).equals(default_url)) {
                    index = i;
                    break;
                }
            }

        } else {
            index = bundle.getInt("index");
        }
        pagerAdapter = new UrlPagerAdapter(this, urlsList);
        // Two pages on each side of the current one stay built while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                index = position;
            }
        });
        mViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Runs after setAdapter so the pager can move to the starting page.
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.send_picture:
                // Otto delivers the post to the bus's current subscribers during this call, so
                // they see "chat_send_picture" before this screen finishes.
                EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).post("chat_send_picture");
                finish();
                break;
            case R.id.btnBottomBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish(); // 退出时销毁图片内存
        // Releases the adapter's images before the default back handling.
        pagerAdapter.destory();
        super.onBackPressed();
    }

    // 保存图片到本地
    private void saveImgage() throws IOException {
        ImageLoaderClient imageLoaderClient = new ImageLoaderClient(this);
        // The target name is the CryptUtil.md5 of the current URL plus ".jpg" inside
        // SAVEIMAGEPATH.
        File saveFile = FileUtility.createFile(SAVEIMAGEPATH + CryptUtil.md5(urlsList.get(index)) + ".jpg");
        File pathFile = imageLoaderClient.getBitmapFromCache(pagerAdapter.getmResources().get(index));
        // When the cache has no file for this image, nothing is copied and the method returns
        // without an exception.
        if (pathFile != null) {
            FileUtility.copy(pathFile, saveFile);
        }
    }
}
