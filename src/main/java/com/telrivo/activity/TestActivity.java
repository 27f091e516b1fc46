/*
 * Shows the search-progress item layout with its ripple animation running, and plays the ripple's
 * click animation when the centre image is tapped.
 */
package com.telrivo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.telrivo.R;
import com.telrivo.uc.CircleImageView;
import com.telrivo.uc.RippleBackground;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_progress_item);

		// The ripple starts as soon as the layout is inflated.
		final RippleBackground rippleBackground = (RippleBackground) findViewById(R.id.content);

		rippleBackground.startRippleAnimation();

		CircleImageView imageView = (CircleImageView) findViewById(R.id.centerImage);
		// rippleBackground is declared final so this anonymous listener can capture it.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rippleBackground.onclickAnimation();
			}
		});

	}
}
