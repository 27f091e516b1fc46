/*
 * Bottom sheet that lists photo buckets and reports which one the user taps. The bucket list given
 * to the constructor or to setData is stored in models. onCreate, run on first show, builds the
 * ImageSeleteAdapter from it and positions the window; setData afterwards refreshes the adapter so
 * its rows match models. A row tap hands the row index and the bucket at that index in models to
 * the ImageListViewListener. Tapping the bottom area, or a touch reaching the dialog, dismisses
 * it.
 */
package com.telrivo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telrivo.R;
import com.telrivo.adapter.ImageSeleteAdapter;
import com.telrivo.crop.PhotoUpImageBucket;

import java.util.List;

public class ImageSelectDialog extends Dialog implements View.OnClickListener{
	private Context mContext;
    private LinearLayout bottom;
	private List<PhotoUpImageBucket> models;
	private ListView listView;
	private ImageSeleteAdapter adapter;

	/**
	 * Called without a null check when a row is tapped, so it must be set before the list is
	 * shown.
	 */
	private ImageListViewListener listenner;

	public ImageSelectDialog(Context context, List<PhotoUpImageBucket> listpath) {
		super(context, R.style.MyDialogStyleBottom);
		this.mContext = context;
		this.models = listpath;
	}

	/**
	 * Before the first show() the adapter receives models in onCreate; after it, the adapter is
	 * given the list here, so the rows and the tapped bucket agree.
	 */
	public void setData(List<PhotoUpImageBucket> listpath) {
		this.models = listpath;
		if (adapter != null) {
			adapter.setModels(listpath);
			adapter.notifyDataSetChanged();
		}
	}

	public ImageListViewListener getListenner() {
		return listenner;
	}

	public void setListenner(ImageListViewListener listenner) {
		this.listenner = listenner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_gz_imageselect_dialog);

		listView = (ListView) findViewById(R.id.list);
        bottom=(LinearLayout)findViewById(R.id.bottom);
        bottom.setOnClickListener(this);

		adapter = new ImageSeleteAdapter(mContext);
		adapter.setModels(models);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes models directly, which holds only while models and the adapter
				// share the same list.
				listenner.onItemClick(position, models.get(position));
			}
		});

		Display disp = this.getWindow().getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams lp = this.getWindow().getAttributes();

		// getDimension returns pixels as a float and the cast truncates it; with bottom gravity
		// the sheet sits that far above the screen bottom.
		int hh = (int) mContext.getResources().getDimension(R.dimen.size_40);

		lp.y = hh;
		lp.width = disp.getWidth();
		lp.gravity = Gravity.BOTTOM;

		getWindow().setAttributes(lp);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.dismiss();
		return false;
	}

	public interface ImageListViewListener {
		public void onItemClick(int position, PhotoUpImageBucket bucket);
	}

    @Override
    public void onClick(View view) {
        this.dismiss();

    }

}
