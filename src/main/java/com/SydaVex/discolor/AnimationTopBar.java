/*
 * A three-slot top bar that follows a ViewPager. Binding makes the bar the pager's page-change
 * listener. On each scroll callback it slides the left, center and right frames, cross-fades pairs
 * of hollow and solid icons, and scales the side frames and a center overlay by the scroll offset.
 * On page selection, initBarView snaps the frames and icons to fixed states for that page. Frame
 * clicks select pages on the bound pager, and every pager callback is forwarded to an optional
 * outer listener after the bar's own work. mCurrentPage is set by the scroll, select and
 * setCurrentItem paths, and the alpha and overlay helpers branch on it.
 */
package com.SydaVex.discolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrivo.R;
import com.telrivo.util.DensityUtils;

@SuppressLint("NewApi")
public class AnimationTopBar extends RelativeLayout implements View.OnClickListener,
		PageIndicator {

	private static final String TAG = AnimationTopBar.class.getSimpleName();
	private Context mContext;

	private ViewPager mViewPager;

	private FrameLayout layoutLeft;
	private FrameLayout layoutCenter;
	private FrameLayout layoutRight;
	private FrameLayout layoutCenterHeart;


	/*left*/
	private ImageView leftHollowImg;
	private ImageView leftSolidImg;
	private ImageView imgv_unread;

	/*center*/
	private ImageView centerHollowImg;
	private ImageView centerSolidImg;
	/*right*/
	private ImageView rightHollowImg;
	private ImageView rightSolidImg;


	private static final int HEART_DES_START_VALUE = 5;
	private static final int HEART_DES_X_OFFSET = 13;
	private static final int HEART_DES_Y_OFFSET = 12;

	/**
	 * Pixel offsets for the center overlay, set in initView; the scroll animation interpolates x
	 * from HEART_DES_START to HEART_DES_START + HEART_DES_X as the offset runs from 0 to 1.
	 */
	private float HEART_DES_START = 0;
	private float HEART_DES_X = 0;
	private float HEART_DES_Y = 0;

	/**
	 * Bounds of the 0–255 alpha range taken by ImageView.setAlpha(int).
	 */
	private static final int ALPHA_TRANSPARENT = 0x00;
	private static final int ALPHA_OPAQUE = 0xff;

	/**
	 * -1 until the first scroll, selection or setCurrentItem; the helpers then match neither their
	 * page-0 nor their page-1 branch.
	 */
	private int mCurrentPage = -1;
	/**
	 * Last state reported through onPageScrollStateChanged, read by moveViewToScreenCenter.
	 */
	private int mScrollState;
	private float mLastPositionOffset = -1;
	/**
	 * Outer listener that receives every pager callback after the bar has handled it; null means
	 * no forwarding.
	 */
	private ViewPager.OnPageChangeListener mListener;


	public AnimationTopBar(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public AnimationTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AnimationTopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	/**
	 * Exposes the unread badge to callers; setOddImageAlpha also changes its alpha while on page
	 * 1.
	 */
	public ImageView getImgv_unread() {
		return imgv_unread;
	}
	private void initView(Context context) {
		// Inflating with this as the root attaches the layout's children directly to the bar.
		View v = LayoutInflater.from(context).inflate(R.layout.animation_top_bar, this);
		layoutLeft = (FrameLayout) v.findViewById(R.id.bar_left);
		imgv_unread=(ImageView) v.findViewById(R.id.imgv_unread);
		layoutLeft.setOnClickListener(this);
		leftHollowImg = (ImageView) v.findViewById(R.id.ic_left_hollow);
		leftSolidImg = (ImageView) v.findViewById(R.id.ic_left_solid);
		layoutCenter = (FrameLayout) v.findViewById(R.id.bar_center);
		layoutCenter.setOnClickListener(this);
		centerHollowImg = (ImageView) v.findViewById(R.id.ic_center_hollow);
		centerSolidImg = (ImageView) v.findViewById(R.id.ic_center_solid);

		layoutRight = (FrameLayout) v.findViewById(R.id.bar_right);
		layoutRight.setOnClickListener(this);
		rightHollowImg = (ImageView) v.findViewById(R.id.ic_right_hollow);
		rightSolidImg = (ImageView) v.findViewById(R.id.ic_right_solid);

		layoutCenterHeart = (FrameLayout) v.findViewById(R.id.bar_center_heart);

		HEART_DES_X = DensityUtils.dip2px(context, 0);
		HEART_DES_Y = DensityUtils.dip2px(context, 0);
		HEART_DES_START = -DensityUtils.dip2px(context, 0);

		layoutLeft.setVisibility(View.INVISIBLE);
		// Center hollow and right solid start transparent, so the center shows its solid icon and
		// the right its hollow one, as initBarView(1) leaves them.
		centerHollowImg.setAlpha(ALPHA_TRANSPARENT);
		rightSolidImg.setAlpha(ALPHA_TRANSPARENT);
	}
	


	/**
	 * Called from onPageScrolled with positionOffset in [0,1), the fraction scrolled toward page
	 * position + 1. It slides the frames one step left, cross-fades the icon pairs and rescales
	 * the frames and overlay in proportion.
	 */
	@SuppressLint("NewApi")
	private void moveViewToScreenCenter(int position, float positionOffset) {

		float tempPositionOffset = 0.0f;
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			tempPositionOffset = (float) ((Math.round(positionOffset * 160)) / 160.0);
		}
		if (mLastPositionOffset == tempPositionOffset) {
			mLastPositionOffset = tempPositionOffset;
		}
		// onPageScrolled stores position in mCurrentPage just before calling, so this holds on
		// that path.
		if (mCurrentPage == position) {// 偶数是虚线圆，奇数是实线圆
			int direction;
			if (mCurrentPage % 2 == 0) {
				direction = -1;
			} else {
				direction = -1;
			}

			final int offset;
			final int centerOffset;
			final int endOffset;

			final int leftAlpha;
			final int rightAlpha;
			final float scaleOfCenterHeart;
			final float scaleOfOddHeart;
			final float scaleOfEvenHeart;
			final float scaleOfEvenPager;

			final int offsetXOfRightHeart;
			final int offsetXOfLeftHeart;
			final int offsetYOfRightHeart;
			final int offsetYOfLeftHeart;

			// All three frames are assumed to share layoutLeft's width; offsetX - childOffsetX is
			// the x that centers one frame.
			int screenWidth = getWidth();
			int offsetX = screenWidth / 2;// 屏幕中点的坐标
			int childWidth = layoutLeft.getWidth();
			int childOffsetX = childWidth / 2;// 每个子view坐标

			if (direction != -1) {// 根据滑动方向
				positionOffset = 1 - positionOffset;// 根据方向确定偏移量
			}
			// Example: width 1080 and child 200 give offsetX 540 and childOffsetX 100, so at
			// positionOffset 0.5 the offset is -220.
			offset = (int) (direction * (offsetX - childOffsetX) * positionOffset);// 根据方向和偏移量确定当前左边

			// The two alphas always sum to 255, e.g. 127 and 128 at offset 0.5.
			leftAlpha = (int) (ALPHA_OPAQUE * positionOffset);// 计算左右不透明度
			rightAlpha = ALPHA_OPAQUE - leftAlpha;

			// As the offset runs from 0 to 1, the center scale goes 0.6 to 1.1 and the odd scale
			// 1.3 to 0.8.
			scaleOfCenterHeart = (1 + positionOffset) / 2 + 0.1f;// 中间心放大比例
			scaleOfOddHeart = (2 - positionOffset) / 2 + 0.3f;

			// xy坐标
			offsetXOfLeftHeart = (int) (positionOffset * HEART_DES_X + HEART_DES_START);
			// Each right-side value mirrors its left counterpart by using 1 - positionOffset.
			offsetXOfRightHeart = (int) ((1 - positionOffset) * HEART_DES_X + HEART_DES_START);
			offsetYOfLeftHeart = (int) (positionOffset * HEART_DES_Y + HEART_DES_START);
			offsetYOfRightHeart = (int) ((1 - positionOffset) * HEART_DES_Y + HEART_DES_START);

			// 伸缩比例
			scaleOfEvenPager = 1 + 0.2f * positionOffset;// 左右页面缩放比例
			scaleOfEvenHeart = 1.2f - 0.2f * positionOffset;// 左右心缩放比例

			// Each case starts from the layout of mCurrentPage and adds the same offset to all
			// frames, so at offset 1 they land on the next page's layout. With 1080/200, page 0
			// runs from 440, 880, 1320 to 0, 440, 880, which is page 1's layout.
			switch (mCurrentPage) {
			case 0:
				setOddImageAlpha(leftAlpha);
				setEvenImageAlpha(rightAlpha);
				setEvenImageScale(scaleOfEvenHeart);// 左右页面缩放
				placeCenterHeart(offsetXOfLeftHeart, offsetYOfLeftHeart,
						scaleOfCenterHeart);

				layoutLeft.setX(offsetX - childOffsetX + offset);
				layoutCenter.setX(screenWidth - childWidth + offset);
				layoutRight
						.setX(offsetX * 3 - childOffsetX * 3 + offset);
				break;
			case 1:
				// On page 1 the alpha pairs are swapped, so odd icons fade out as the bar moves
				// toward page 2.
				setEvenImageAlpha(leftAlpha);
				setOddImageAlpha(rightAlpha);
				setEvenImageScale(scaleOfEvenPager);
				placeCenterHeart(offsetXOfRightHeart, offsetYOfRightHeart,
						scaleOfOddHeart);

				// Page 1 runs from 0, 440, 880 to -440, 0, 440, which matches initBarView's page-2
				// layout.
				layoutLeft.setX(offset);
				layoutCenter
						.setX(offsetX - childOffsetX + offset);
				layoutRight.setX(screenWidth - childWidth
						+ offset);
				break;
			case 2:
				setOddImageAlpha(leftAlpha);
				setEvenImageAlpha(rightAlpha);
				setEvenImageScale(scaleOfEvenHeart);
				placeCenterHeart(offsetXOfLeftHeart, offsetYOfLeftHeart,
						scaleOfCenterHeart);

				layoutLeft
						.setX(-offsetX + childOffsetX + offset);
				layoutCenter.setX(offset);
				layoutRight
						.setX(offsetX - childOffsetX + offset);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Reads the pager's own index, not mCurrentPage, and throws when no pager is bound.
	 */
	public int getCurrentItem() {
		if (mViewPager == null)
			throw new IllegalStateException("ViewPager has not been bound.");
		return mViewPager.getCurrentItem();
	}

	/**
	 * 对每一个child View进行初始化,移动到正确的位置
	 */
	public void initBarView(int position) {
		LogUtil.i(TAG, "initBarView position:" + position);

		// With isScrolling false, page 1 puts the overlay at HEART_DES_START, sets the side frames
		// to scale 1, makes the odd icons opaque and makes the even icons transparent.
		if (position == 1) {// 初始化第二页
			// 判断left是否有淡入淡出效果。
			boolean isScrolling = false;
			if (isScrolling) {// 滑动需要渐变时
				placeCenterHeart(HEART_DES_X + HEART_DES_START,
						HEART_DES_Y + HEART_DES_START, 1);
			} else {// 未滑动
				placeCenterHeart(HEART_DES_START, HEART_DES_START, 1);
			}
			setEvenImageScale(1);
			setOddImageAlpha(isScrolling ? ALPHA_TRANSPARENT : ALPHA_OPAQUE);
			setEvenImageAlpha(isScrolling ? ALPHA_OPAQUE : ALPHA_TRANSPARENT);
		}

		int screenWidth;
		int offsetX;
		int childWidth ;
		int childOffsetX;

		screenWidth = getWidth();
		offsetX = screenWidth / 2;
		childWidth = layoutLeft.getWidth();
		childOffsetX = childWidth / 2;
		// Only pages 0, 2 and unlisted values set frame x here; page 1 keeps the positions the
		// scroll animation left.
		switch (position) {
		case 0:
			// With 1080/200 this gives 440, 880 and 1320, which pushes the right frame past the
			// screen edge.
			int xLeftOne = offsetX - childOffsetX;
			int xCenterOne = screenWidth - childWidth;
			int xRightOne = offsetX * 3 - childOffsetX * 3;
			layoutLeft.setX(xLeftOne);
			layoutCenter.setX(xCenterOne);
			layoutRight.setX(xRightOne);
			// When mCurrentPage is 0, as after onPageSelected(0), these calls leave all six icons
			// transparent.
			setOddImageAlpha(ALPHA_TRANSPARENT);
			leftSolidImg.setAlpha(ALPHA_TRANSPARENT);
			centerHollowImg.setAlpha(ALPHA_TRANSPARENT);
			rightSolidImg.setAlpha(ALPHA_TRANSPARENT);
			break;
		case 1:
			break;
		case 2:
			// With 1080/200 this gives -440, 0 and 440; icon alphas are not changed here.
			int xLeftTwo = -offsetX + childOffsetX;
			int xRightTwo = offsetX - childOffsetX;
			int xCeterTwo = 0;
			layoutLeft.setX(xLeftTwo);
			layoutCenter.setX(xCeterTwo);
			layoutRight.setX(xRightTwo);
			break;
		default:
			// Left at 0, center centered and right flush with the right edge, the same layout the
			// page-1 scroll starts from.
			int xLeftDefult = 0;
			int xCenterDefult = offsetX - childOffsetX;
			int xRightDefault = screenWidth - childWidth;
			layoutLeft.setX(xLeftDefult);
			layoutCenter.setX(xCenterDefult);
			layoutRight.setX(xRightDefault);
			setOddImageAlpha(ALPHA_TRANSPARENT);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		 // Frames map to pages 0, 1 and 2; setCurrentItem throws if no pager is bound, and other
		 // ids are ignored.
		 switch (v.getId()) {
	        case R.id.bar_left:
	            setCurrentItem(0);
	            break;

	        case R.id.bar_center:
	            setCurrentItem(1);
	            break;

	        case R.id.bar_right:
	            setCurrentItem(2);
	            break;
		 }

	}

	
	/**
	 * 阻止父容器拦截触摸事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every intercept check tells the parent chain not to intercept the rest of the gesture;
		// the bar's own decision stays RelativeLayout's default.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;

        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Set before animating, so the guard in moveViewToScreenCenter passes and the helpers
		// branch on the page being scrolled from.
		mCurrentPage = position;
		moveViewToScreenCenter(position, positionOffset);
		 if (mListener != null) {
	            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	        }
	}

	@Override
	public void onPageSelected(int position) {
		Log.e("555", "onPageSelected position:" + position);
		// Set before initBarView, so the alpha helpers and placeCenterHeart branch on the new
		// page.
		mCurrentPage = position;
        initBarView(position);

        if (mListener != null) {
            mListener.onPageSelected(position);
        }
	}

	/**
	 * Sets the overlay's x from the argument and its y to 0. On page 1 the scale is reduced by
	 * 0.2, e.g. scaleOfOddHeart 1.3 becomes 1.1.
	 */
	public void placeCenterHeart(float x, float y, float scale) {
		if (mCurrentPage == 1) {
			layoutCenterHeart.setScaleX(scale - 0.2f);
			layoutCenterHeart.setScaleY(scale - 0.2f);
			layoutCenterHeart.setX(x);
			layoutCenterHeart.setY(0);
		}
		else {
			layoutCenterHeart.setScaleX(scale);
			layoutCenterHeart.setScaleY(scale);
			layoutCenterHeart.setX(x);
			layoutCenterHeart.setY(0);
		}

	}

	@Override
	public void setCurrentItem(int item) {
		 if (mViewPager == null) {
	            throw new IllegalStateException("ViewPager has not been bound.");
	        }
	        mViewPager.setCurrentItem(item);
	        // Updates mCurrentPage at once, so the alpha and overlay helpers see the target page
	        // without waiting for pager callbacks.
	        mCurrentPage = item;
	        invalidate();
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		LogUtil.i(TAG, "setCurrentItem item:" + item + " smoothScroll:"
				+ smoothScroll);
		 if (mViewPager == null) {
	            throw new IllegalStateException("ViewPager has not been bound.");
	        }
	        // Same as setCurrentItem(int), except that the smoothScroll flag is passed to the
	        // pager.
	        mViewPager.setCurrentItem(item, smoothScroll);
	        mCurrentPage = item;
	        invalidate();
	}

	/**
	 * 左右实心图片和中间空心图片的不透明度
	 * 
	 * @param alpha
	 *            0xff代表不透明，0代表透明
	 */
	public void setEvenImageAlpha(int alpha) {
		leftSolidImg.setAlpha(alpha);
		// On page 0 the center hollow icon stays transparent, whatever alpha is given.
		if (mCurrentPage == 0) {
			centerHollowImg.setAlpha(ALPHA_TRANSPARENT);
		} else {
			centerHollowImg.setAlpha(alpha);
		}
		rightSolidImg.setAlpha(alpha);
	}

	/**
	 * 左右页面动画比例
	 */
	public void setEvenImageScale(float scale) {
		// Only the side frames scale, by the same factor on both axes; the center frame is never
		// scaled here.
		layoutLeft.setScaleX(scale);
		layoutLeft.setScaleY(scale);
		layoutRight.setScaleX(scale);
		layoutRight.setScaleY(scale);

	}

	/**
	 * 左右空心图片和中间实心图片的不透明度
	 * 
	 * @param alpha
	 *            0xff代表不透明，0代表透明
	 */
	public void setOddImageAlpha(int alpha) {
		leftHollowImg.setAlpha(alpha);
		if (mCurrentPage == 0) {
			// On page 0 the center solid icon gets alpha minus 150, floored at transparent: 200
			// gives 50, while 100 gives 0.
			if (alpha - 150 <= 0) {
				centerSolidImg.setAlpha(ALPHA_TRANSPARENT);
			} else {
				centerSolidImg.setAlpha(alpha-150);
			}
		} else {
			centerSolidImg.setAlpha(alpha);
		}
		
		rightHollowImg.setAlpha(alpha);
		// On page 1 the unread badge is hidden at alpha 150 or less and otherwise gets the full
		// alpha; on other pages it is left unchanged.
		if (mCurrentPage==1) {
			if (alpha - 150 <= 0) {
				imgv_unread.setAlpha(ALPHA_TRANSPARENT);
			} else {
				imgv_unread.setAlpha(alpha);
			}
		}

	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		 // A later call replaces the earlier listener.
		 mListener = listener;
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		// Rebinding the same pager returns early, without re-registering.
		if (mViewPager == viewPager) {
            return;
        }
        // Throws before anything is changed, leaving the old binding in place; a null viewPager
        // throws NullPointerException here.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (mViewPager != null) {
            //Clear us from the old pager.
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = viewPager;
        // This replaces any listener already on the pager, so outer listeners should go through
        // this bar's setOnPageChangeListener.
        mViewPager.setOnPageChangeListener(this);
        invalidate();
		
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// Binding happens first, so setCurrentItem finds a pager.
		setCurrentItem(initialPosition);
	}
}
