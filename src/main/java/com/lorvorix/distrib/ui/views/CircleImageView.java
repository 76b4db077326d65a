/*
 * Draws the image through a circular clip and then strokes an optional ring on top. The
 * constructor reads the ring width and colour from styled attributes once. onDraw recomputes the
 * circle from the current size on every pass: it clips, lets ImageView draw, restores the canvas,
 * and only then strokes the ring so the ring is not clipped away.
 */
package com.lorvorix.distrib.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.lorvorix.app.R;

/**
 * ImageView whose image is clipped to the largest centred circle, with an optional ring
 * (CircleImage_View_border_width / _border_color).
 */
public class CircleImageView extends ImageView {
	private final Path mClipPath = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth = 0;

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImage_View, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImage_View_CircleImage_View_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImage_View_CircleImage_View_border_color, Color.WHITE));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Radius is half the shorter side, so a 100x60 view gets a circle of radius 30 centred at
		// (50,30).
		float radius = Math.min(cx, cy);
		mClipPath.reset();
		// The clip circle is shrunk by the full ring width so the image stays inside the ring.
		mClipPath.addCircle(cx, cy, radius - mBorderWidth, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		if (mBorderWidth > 0) {
			// A stroke is centred on its path, so radius minus half the width puts the ring's
			// outer edge on the circle; with width 4 and radius 30 the stroke spans 26 to 30.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
