package com.solrotro.dapeibaike.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 轮播图的 ViewPager：按下再抬起、中间没有拖动时算一次点击，每次点击通知一次 onSingleTouch
 */
public class MyViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}

	private OnSingleTouchListener mListener;
	private float mDownX, mDownY;
	private boolean mTap;
	private int mTouchSlop;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener l) {
		mListener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTap = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mTap = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTap && mListener != null) {
				mListener.onSingleTouch();
			}
			mTap = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTap = false;
			break;
		}
		return handled;
	}
}
