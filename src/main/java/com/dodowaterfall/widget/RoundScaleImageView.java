package com.dodowaterfall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角的 ScaleImageView
 */
public class RoundScaleImageView extends ScaleImageView {

	/** 圆角半径 6dp */
	private final float radius;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundScaleImageView(Context context) {
		super(context);
		radius = 6 * context.getResources().getDisplayMetrics().density;
	}

	public RoundScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 6 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
