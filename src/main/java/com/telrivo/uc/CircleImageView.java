/*
 * Replaces the ImageView's normal drawing. The current drawable is turned into a bitmap and
 * painted through a BitmapShader into a circle. The circle's radius is half the smaller padded
 * side, and its centre is the view's centre. The shader matrix scales the bitmap so its shorter
 * side fills the diameter and centres it, so the overflow is cropped away.
 */
package com.telrivo.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image centre-cropped into a circle.
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// If there is no drawable, nothing at all is drawn, not even a background circle.
		Bitmap bitmap = toBitmap(getDrawable());
		if (bitmap == null) {
			return;
		}
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float d = radius * 2;
		// Taking the larger ratio makes the shorter side fill the circle. For example, a 200x100
		// bitmap in a 100 px circle gets scale max(0.5, 1) = 1, so its left and right ends fall
		// outside the circle.
		float scale = Math.max(d / bitmap.getWidth(), d / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		// This moves the centre of the scaled bitmap onto the view's centre (cx, cy).
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, bitmapPaint);
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// Other drawable types are drawn into a new bitmap on every onDraw.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports -1, so both sides are raised to at least 2 to
		// keep createBitmap from getting a size that is not positive.
		int w = Math.max(drawable.getIntrinsicWidth(), 2), h = Math.max(drawable.getIntrinsicHeight(), 2);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		android.graphics.Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		// The caller's bounds are put back, so drawing the drawable here does not change how it is
		// laid out elsewhere.
		drawable.setBounds(bounds);
		return bitmap;
	}
}
