package com.telrivo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.Constant;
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
import java.util.List;

public class GzImageGalleryViewPagerActivity extends WWBaseActivity implements View.OnClickListener {
    private TextView tvIndex, saveImg;
    private GalleryViewPager mViewPager;
    /**
     * Position of the visible page in the filtered list. It starts from default_url or the
     * bundle's "index", then onPageSelected updates it.
     */
    private int index = 0;
    private ArrayList<String> urlsList;
    private UrlPagerAdapter pagerAdapter;
    private ImageLoaderClient imageLoaderClient;
    private String default_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gz_imagegallery);
        // Registration lets bgChangeEvent receive posts; it is paired with the unregister in
        // onDestroy.
        EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).unregister(this);
    }

    /**
     * Views are looked up first because initInstance writes to tvIndex and mViewPager.
     */
    protected void initView() {
        findview();
        setListener();
        initInstance();
        imageLoaderClient = new ImageLoaderClient(this);
    }

    private void findview() {
        tvIndex = (TextView) findViewById(R.id.tvIndex);
        saveImg = (TextView) findViewById(R.id.saveimg);
        saveImg.setOnClickListener(this);
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
    }

    private void setListener() {
        findViewById(R.id.btnBottomBack).setOnClickListener(this);
    }

    private void initInstance() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        urlsList = bundle.getStringArrayList("urls");
        default_url = bundle.getString("default_url");

        List<String> youkuUrls = new ArrayList<String>();
        int youkuBeforeIndex = 0; // the "index" extra counts these, the filtered list does not
        for (int i = 0; i < urlsList.size(); i++) {
            if (urlsList.get(i).startsWith("video://youku/")) { // 过滤掉优酷的视频地址
                youkuUrls.add(urlsList.get(i));
                if (i < bundle.getInt("index")) {
                    youkuBeforeIndex++;
                }
            }
        }
        // The video entries are removed only after the scan, so the loop compares each i against
        // positions in the unfiltered list, which is what the "index" extra refers to.
        urlsList.removeAll(youkuUrls);

        // The first URL equal to default_url wins, and the "index" extra is then ignored; with no
        // match, index keeps its value of 0.
        if (default_url != null) {
            for (int i = 0; i < urlsList.size(); i++) {
                if (urlsList.get(i).equals(default_url)) {
                    index = i;
                    break;
                }
            }

        } else {
            index = bundle.getInt("index") - youkuBeforeIndex;
        }
        pagerAdapter = new UrlPagerAdapter(this, urlsList);
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                // The counter is 1-based over the filtered list, so position 0 of 3 images shows
                // "1/3".
                tvIndex.setText(currentPosition + 1 + "/" + urlsList.size());
            }
        });
        // Keeps two pages on each side of the current one built, so nearby images stay loaded
        // while swiping.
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
        // Called after setAdapter so the pager has pages to move to.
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
                    // Any exception thrown while saving lands in the catch and shows the failure
                    // toast instead.
                    saveImgage();
                    // This message is shown only when saveImgage returns without an exception.
                    Toast.makeText(this, "图片已经保存到" + Constant.SAVEIMAGEPATH, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Releases the adapter's images through destory before the default back handling runs.
        finish(); // 退出时销毁图片内存
        pagerAdapter.destory();
        super.onBackPressed();
    }

    private void saveImgage() throws IOException {
        ImageLoaderClient imageLoaderClient = new ImageLoaderClient(this);
        // Looks up the cached file for the adapter's resource at the current index.
        File pathFile = imageLoaderClient.getBitmapFromCache(pagerAdapter.getmResources().get(index));
        // With no cached file there is nothing to copy: no target is made and the failure is shown.
        if (pathFile == null) {
            throw new IOException("not cached yet: " + urlsList.get(index));
        }
        // The file name comes from CryptUtil.md5 of the URL, so saving the same image again
        // targets the same name under Constant.SAVEIMAGEPATH.
        File saveFile = FileUtility.createFile(Constant.SAVEIMAGEPATH + CryptUtil.md5(urlsList.get(index)) + ".jpg");
        FileUtility.copy(pathFile, saveFile);
    }

    /**
     * Otto subscriber for String events on the shared bus; only "image_click" closes the screen,
     * and the constant-first equals also handles a null value.
     */
    @Subscribe
    public void bgChangeEvent(String value) {
        if ("image_click".equals(value)) {
            finish();
        }
    }
}
