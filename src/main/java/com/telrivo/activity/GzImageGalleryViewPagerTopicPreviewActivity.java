/*
 * Shows the image urls from the launching intent's "bundle" extra in a read-only swipeable pager
 * that opens on the page given by default_url or the "index" extra. initView looks up the views,
 * binds the bottom back button, then builds the adapter and a page listener that keeps index on
 * the selected page. The screen closes from the bottom back button, from the back key, or when an
 * "image_click" String is posted on the "EVENTBUS_COMMON" bus, which it listens to between
 * onCreate and onDestroy.
 */
package com.telrivo.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.R;
import com.telrivo.event.EventBus;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.util.CryptUtil;
import com.telrivo.util.FileUtility;
import com.telrivo.widget.galleryviewpager.BasePagerAdapter;
import com.telrivo.widget.galleryviewpager.GalleryViewPager;
import com.telrivo.widget.galleryviewpager.UrlPagerAdapter;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GzImageGalleryViewPagerTopicPreviewActivity extends WWBaseActivity implements View.OnClickListener {

    private GalleryViewPager mViewPager;
    private ImageLoaderClient imageLoaderClient;
    private ArrayList<String> urlsList;
    private TextView saveImg;
    private TextView tvIndex;
    private String default_url;
    /**
     * Selected page; it is set before the pager is built and updated on each page change.
     */
    private int index = 0;

    private UrlPagerAdapter pagerAdapter;
    public static final String SAVEIMAGEPATH = Environment.getExternalStorageDirectory() + "/guzhi/saveImages/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gz_imagegallery_topic_preview);
        // Registering lets bgChangeEvent receive posts; the matching unregister is in onDestroy.
        EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).register(
                this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN)
                .unregister(this);
    }

    protected void initView() {
        findview();
        setListener();
        initInstance();
        imageLoaderClient = new ImageLoaderClient(this);

    }

    private void findview() {
        tvIndex = (TextView) findViewById(R.id.tvIndex);
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
    }

    private void setListener() {
        findViewById(R.id.btnBottomBack).setOnClickListener(this);
    }

    private void initInstance() {
        Bundle b = getIntent().getBundleExtra("bundle");
        urlsList = b.getStringArrayList("urls");
        default_url = b.getString("default_url");
        // The first url equal to default_url wins, and with no match index stays 0; without
        // default_url, a missing "index" also gives 0.
        if (default_url != null) {
            for (int i = 0; i < urlsList.size(); i++) {
                if (urlsList.get(i).equals(default_url)) {
                    index = i;
                    break;
                }

            }
        } else {
            index = b.getInt("index");
        }

        pagerAdapter = new UrlPagerAdapter(this, urlsList);
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

            @Override
            public void onItemChange(int currentPosition) {
                // Position 0 of 3 images reads "1/3", because the numbers are added before the
                // join.
                tvIndex.setText(currentPosition + 1 + "/" + urlsList.size());

            }
        });

        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                index = arg0;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        mViewPager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {

            }
        });

        // Called after setAdapter, because the pager cannot move to a page before it has an
        // adapter.
        mViewPager.setCurrentItem(index);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBottomBack:
                finish();
                break;
            case R.id.saveimg:
                try {
                    saveImgage();
                    Toast.makeText(this, "图片已经保存到" + SAVEIMAGEPATH, Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Releases the adapter here; the bottom back button finishes without this call.
     */
    @Override
    public void onBackPressed() {
        finish();
        pagerAdapter.destory();
        super.onBackPressed();
    }

    private void saveImgage() throws IOException {

        ImageLoaderClient imageLoaderClient = new ImageLoaderClient(this);
        File saveFile = FileUtility.createFile(SAVEIMAGEPATH + CryptUtil.md5(urlsList.get(index)) + ".jpg");
        File pathFile = imageLoaderClient.getBitmapFromCache(pagerAdapter.getmResources().get(index));
        if (pathFile != null) {
            FileUtility.copy(pathFile, saveFile);


        }
    }

    /**
     * Otto routes every String posted on this bus here, and the bus enforces the main thread; any
     * value other than "image_click" is ignored.
     */
    @Subscribe
    public void bgChangeEvent(String bgId) {
        if ("image_click".equals(bgId)) {
            finish();
        }
    }
}
