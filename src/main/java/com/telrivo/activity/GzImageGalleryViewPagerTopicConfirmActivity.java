/*
 * Previews the images passed in the intent bundle and keeps the pick mark of each page in step
 * with seleteUrls while the user swipes. initInstance loads the URLs, the existing selection and
 * the cap, then sets the start page and its tick icon. onPageSelected moves index and the icon
 * together, and the choice handlers toggle the URL at index. Both exits write seleteUrls back into
 * the launching intent: the back path sets isfinish to false and the confirm button sets it to
 * true. The activity is registered on the "EVENTBUS_COMMON" bus from onCreate to onDestroy.
 */
package com.telrivo.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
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
import com.telrivo.widget.galleryviewpager.UrlPagerAdapterforImage;
import com.squareup.otto.ThreadEnforcer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Preview screen for choosing post images: the user toggles pages into seleteUrls, capped at
 * number, and the list returns to the caller through setResult.
 * @des 贴子图片选择界面
 */
public class GzImageGalleryViewPagerTopicConfirmActivity extends WWBaseActivity implements View.OnClickListener {
    /**
     * Folder under the external storage root, built once when the class loads.
     */
    public static final String SAVEIMAGEPATH = Environment.getExternalStorageDirectory() + "/guzhi/saveImages/";
    private GalleryViewPager mViewPager;
    private int index = 0;
    private ArrayList<String> urlsList;
    private UrlPagerAdapterforImage pagerAdapter;
    private ImageLoaderClient imageLoaderClient;
    private String default_url;
    private TextView image_ok; // 确定
    private ImageView image_choice; // 选择
    private TextView image_choice_text; // 选择文字
    /**
     * The selection list taken from the bundle, edited in place and returned as the result. The
     * toggle adds a URL only when it is absent, so no duplicate is added here.
     */
    private ArrayList<String> seleteUrls;
    /**
     * Replaced by the bundle's "number"; Bundle.getInt gives 0 when that key is missing.
     */
    private int number = 8;
    private LinearLayout back;
    private TextView tvIndex; // 当前图片位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gz_imagegallery_topic_confirmation);
        EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).unregister(this);
    }

    protected void initView() {
        findview();
        initInstance();
        imageLoaderClient = new ImageLoaderClient(this);
    }

    private void findview() {
        tvIndex = (TextView) findViewById(R.id.tvIndex);
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        image_ok = (TextView) findViewById(R.id.image_ok);
        image_ok.setOnClickListener(this);
        image_choice = (ImageView) findViewById(R.id.image_choice);
        image_choice.setOnClickListener(this);
        image_choice_text = (TextView) findViewById(R.id.image_choice_text);
        image_choice_text.setOnClickListener(this);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    private void initInstance() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        seleteUrls = bundle.getStringArrayList("seleteUrls");
        number = bundle.getInt("number");
        // The label is rewritten only when something is already selected, for example 3 of 9 shows
        // "完成(3/9)"; otherwise the layout's own text stays.
        if (seleteUrls.size() > 0) {
            image_ok.setText("完成(" + seleteUrls.size() + "/" + number + ")");
        }
        urlsList = bundle.getStringArrayList("urls");
        default_url = bundle.getString("default_url");

        // Only this branch sets the tick icon at start; on the "index" path the icon is next set
        // by onPageSelected.
        if (default_url != null) {
            for (int i = 0; i < urlsList.size(); i++) {
                if (urlsList.get(i).equals(default_url)) {
                    index = i;
                    String url = urlsList.get(index);
                    if (seleteUrls.contains(url))
                        image_choice.setImageResource(R.drawable.ic_gz_image_select);
                    else
                        image_choice.setImageResource(R.drawable.ic_gz_image_unselect);
                    break;
                }
            }

        } else {
            index = bundle.getInt("index");
        }
        pagerAdapter = new UrlPagerAdapterforImage(this, urlsList);
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                // 1-based counter, so position 0 of 5 images shows "1/5".
                tvIndex.setText(currentPosition + 1 + "/" + urlsList.size());
            }
        });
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
                // Each page change moves index and the tick icon together, so a later toggle acts
                // on the visible image.
                index = position;
                String url = urlsList.get(index);
                if (seleteUrls.contains(url)) {
                    image_choice.setImageResource(R.drawable.ic_gz_image_select);
                } else {
                    image_choice.setImageResource(R.drawable.ic_gz_image_unselect);
                }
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
        case R.id.back:
            // putExtra changes the launching intent and returns it, so that same intent carries
            // seleteUrls back. isfinish false tells the caller the user only stepped back.
            setResult(RESULT_OK, getIntent().putExtra("seleteUrls", seleteUrls).putExtra("isfinish",false));
            finish(); // 退出时销毁图片内存
            // Releases the adapter's images after the result is set.
            pagerAdapter.destory();
            break;
        case R.id.image_ok: // 确定
            // Same result as the back path, but isfinish true marks the selection as confirmed.
            setResult(RESULT_OK, getIntent().putExtra("seleteUrls", seleteUrls).putExtra("isfinish", true));
            finish();
            break;
        case R.id.image_choice: // 选择
        case R.id.image_choice_text:
            // The cap blocks only additions. Example: number 3 with 3 selected shows the toast for
            // an unselected page, while a selected page is still removed and the label reads
            // "完成(2/3)".
            if (seleteUrls.size() == number && !seleteUrls.contains(urlsList.get(index))) {
                Toast.makeText(this, "最多可以选择" + number + "张", Toast.LENGTH_SHORT).show();
            } else {
                String url = urlsList.get(index);
                if (seleteUrls.contains(url)) { // 取消选中状态
                    image_choice.setImageResource(R.drawable.ic_gz_image_unselect);
                    seleteUrls.remove(url);
                } else {// 选中状态
                    image_choice.setImageResource(R.drawable.ic_gz_image_select);
                    seleteUrls.add(url);
                }
                image_ok.setText("完成(" + seleteUrls.size() + "/" + number + ")");
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key reuses the back button path, so it returns the same result with isfinish
        // false.
        onClick(back);
    }

    private void saveImgage() throws IOException {
        ImageLoaderClient imageLoaderClient = new ImageLoaderClient(this);
        File saveFile = FileUtility.createFile(SAVEIMAGEPATH + CryptUtil.md5(urlsList.get(index)) + ".jpg");
        File pathFile = imageLoaderClient.getBitmapFromCache(pagerAdapter.getmResources().get(index));
        // Copies only when the cache has a file for this image; otherwise it returns quietly.
        if (pathFile != null) {
            FileUtility.copy(pathFile, saveFile);
        }
    }
}
