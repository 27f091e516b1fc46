/*
 * Shows the image urls from the launching intent's "bundle" extra in a swipeable pager and deletes
 * the image on the current page when the delete view is tapped. urlsList feeds the adapter and
 * shrinks with each delete, deleteUrls records what was removed, and tmpUrls keeps the full list
 * as it was read at start. index follows the selected page and is the position a delete removes.
 * On the back view, on the back key, or when the last image is deleted, every recorded url is
 * taken out of tmpUrls and the rest is set as the result before finishing.
 */
package com.telrivo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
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
import com.squareup.otto.ThreadEnforcer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Full-screen gallery where the user can remove images. This screen never modifies the url list
 * the caller passed in, as that list is always copied first. The caller gets back, under
 * "seleteUrls", the original urls minus the deleted ones.
 */
public class GzImageGalleryViewPagerTopicDeleteActivity extends WWBaseActivity implements View.OnClickListener {

    private GalleryViewPager mViewPager;
    private ImageLoaderClient imageLoaderClient;
    /**
     * Backs the pager adapter; each delete removes an entry here, so the adapter is rebuilt over
     * it afterwards.
     */
    private ArrayList<String> urlsList;
    private TextView saveImg;
    private TextView tvIndex;
    private String default_url;
    /**
     * Position of the current page; it starts from default_url or the "index" extra and is then
     * updated by the page listener.
     */
    private int index = 0;
    /**
     * Every deleted url in order, duplicates kept, so each entry later removes one matching url
     * from tmpUrls.
     */
    private ArrayList<String> deleteUrls = new ArrayList<String>();
    private LinearLayout back;
    private UrlPagerAdapter pagerAdapter;
    private TextView topic_delete;
    /**
     * Built once when the class loads, from the external storage root.
     */
    public static final String SAVEIMAGEPATH = Environment.getExternalStorageDirectory() + "/guzhi/saveImages/";
    /**
     * Filled from urlsList in initInstance before any delete, so it still holds every url when the
     * result is built.
     */
    private ArrayList<String> tmpUrls = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gz_imagegallery_topic_delete);
        // Registered here and unregistered in onDestroy, so the bus stops holding this activity
        // once it is destroyed.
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

    /**
     * findview must run first, because initInstance uses the pager and the index label it looks
     * up.
     */
    protected void initView() {
        findview();
        initInstance();
        imageLoaderClient = new ImageLoaderClient(this);

    }

    private void findview() {
        tvIndex = (TextView) findViewById(R.id.tvIndex);
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        topic_delete = (TextView) findViewById(R.id.topic_image_delete);
        topic_delete.setOnClickListener(this);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    private void initInstance() {
        Bundle b = getIntent().getBundleExtra("bundle");
        urlsList = b.getStringArrayList("urls");
        tmpUrls.addAll(urlsList);
        default_url = b.getString("default_url");
        // Takes the first url equal to default_url; if none matches, index stays 0.
        if (default_url != null) {
            for (int i = 0; i < urlsList.size(); i++) {
                if (urlsList.get(i).equals(default_url)) {
                    index = i;
                    break;
                }

            }
        } else {
            // Bundle.getInt gives 0 when "index" is absent, so the pager then opens on the first
            // image.
            index = b.getInt("index");
        }

        pagerAdapter = new UrlPagerAdapter(this, urlsList);
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

            @Override
            public void onItemChange(int currentPosition) {
                // The position is added before the string join, so position 2 of 5 images reads
                // "3/5".
                tvIndex.setText(currentPosition + 1 + "/" + urlsList.size());

            }
        });

        // Keeps two pages built on each side of the current one.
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

        // Runs after setAdapter, because the pager cannot move to a page before it has an adapter.
        mViewPager.setCurrentItem(index);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                for (int i = 0; i < deleteUrls.size(); i++) {
                    // List.remove(Object) drops only the first equal url, so urls [a, a, b] with
                    // deleteUrls [a] give [a, b].
                    tmpUrls.remove(deleteUrls.get(i));
                }
                // The result is the launching intent itself with the extra added, so the caller
                // also gets its "bundle" extra back.
                setResult(Activity.RESULT_OK, getIntent().putExtra("seleteUrls",
                        tmpUrls));
                finish();
                pagerAdapter.destory();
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
            case R.id.topic_image_delete:
                // With one image left, position 0 is removed whatever index holds.
                if (urlsList.size() == 1) {
                    deleteUrls.add(urlsList.get(0));
                    urlsList.remove(0);
                } else {
                    // The url is read before it is removed, because the removal shifts every later
                    // url down one place.
                    deleteUrls.add(urlsList.get(index));

                    urlsList.remove(index);
                }
                if (urlsList.size() == 0) {
                    // Nothing left to show: return the remaining urls and close
                    for (int i = 0; i < deleteUrls.size(); i++) {
                        // Every url has been deleted by now, so with [a, b] both deleted the
                        // caller gets [].
                        tmpUrls.remove(deleteUrls.get(i));
                    }
                    setResult(Activity.RESULT_OK, getIntent().putExtra("seleteUrls",
                            tmpUrls));
                    finish();
                } else {
                    // 1-based, on the page the pager lands on (the last one when the last was deleted)
                    tvIndex.setText(Math.min(index, urlsList.size() - 1) + 1 + "/" + urlsList.size());
                    // The old adapter is released before a new one is built over the shrunken
                    // urlsList and given to the pager.
                    pagerAdapter.destory();
                    pagerAdapter = new UrlPagerAdapter(this, urlsList);
                    pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

                        @Override
                        public void onItemChange(int currentPosition) {
                            tvIndex.setText(currentPosition + 1 + "/" + urlsList.size());

                        }
                    });
                    // Repeats the setup from initInstance so that the label and index tracking
                    // apply to the new adapter.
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

                    // ViewPager clamps a position past the end to the last page: deleting page 2
                    // of [a, b, c] leaves [a, b] and shows b, labelled "2/2".
                    mViewPager.setCurrentItem(index);
                }

                break;
        }
    }

    /**
     * Goes through the back view's handler, so the back key returns the same "seleteUrls" result.
     */
    @Override
    public void onBackPressed() {
        onClick(back);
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

}
