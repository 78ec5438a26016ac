package me.leaf.cardview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 滑动卡片: shows the adapter's first items as a stack, item 0 on top. The top card is dragged
 * left or right; let go past a quarter of the width, it leaves on that side, otherwise it goes
 * back. The exit has no animation, so the callbacks run at once.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

	/** 叠放的卡片数，剩余少于这个数时请求补充 */
	private static final int MAX_VISIBLE = 4;
	/** Degrees the top card turns at full drag. */
	private static final float ROTATION_DEGREES = 15f;

	private Adapter mAdapter;
	private onFlingListener mFlingListener;
	private OnItemClickListener mOnItemClickListener;
	private View mTopCard;
	private TopCardListener mTopCardListener;
	private int mTouchSlop;
	private int mStackOffset;

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			refreshStack();
		}

		@Override
		public void onInvalidated() {
			refreshStack();
		}
	};

	public SwipeFlingAdapterView(Context context) {
		this(context, null);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 下面的卡片下移 6dp，露出边缘
		mStackOffset = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	/** Called again after each load; the observer moves to the adapter given. */
	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataSetObserver);
		refreshStack();
	}

	/** The top card, or null when the stack is empty. */
	@Override
	public View getSelectedView() {
		return mTopCard;
	}

	@Override
	public void setSelection(int position) {
		throw new UnsupportedOperationException("Not supported");
	}

	public void setFlingListener(onFlingListener onFlingListener) {
		mFlingListener = onFlingListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/** The top card's listener, or null when the stack is empty. */
	public TopCardListener getTopCardListener() {
		return mTopCardListener;
	}

	/**
	 * Rebuilds the stack from the adapter. Views are never reused.
	 */
	private void refreshStack() {
		removeAllViewsInLayout();
		mTopCard = null;
		mTopCardListener = null;
		int count = Math.min(mAdapter.getCount(), MAX_VISIBLE);
		// 后加的在上面，所以从最下面的卡片加起
		for (int i = count - 1; i >= 0; i--) {
			View child = mAdapter.getView(i, null, this);
			addViewInLayout(child, -1, child.getLayoutParams(), true);
		}
		if (count > 0) {
			mTopCard = getChildAt(count - 1);
			mTopCardListener = new TopCardListener(mTopCard, mAdapter.getItem(0));
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			measureChildWithMargins(getChildAt(i), w, 0, h, 0);
		}
	}

	/** Each card keeps its margins, centred across and at the top; lower cards sit a little lower. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int n = getChildCount();
		for (int i = 0; i < n; i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int space = getWidth() - getPaddingLeft() - getPaddingRight()
					- lp.leftMargin - lp.rightMargin;
			int l = getPaddingLeft() + lp.leftMargin + (space - w) / 2;
			int t = getPaddingTop() + lp.topMargin + (n - 1 - i) * mStackOffset;
			child.layout(l, t, l + w, t + h);
		}
	}

	/** Lets a card's root layout keep its margins when this view is the inflation parent. */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	/** Every touch goes to the top card. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mTopCardListener != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTopCardListener == null) {
			return super.onTouchEvent(event);
		}
		return mTopCardListener.onTouch(event);
	}

	/** After a card leaves: drops it from the adapter, then asks for more when few are left. */
	private void afterCardExit() {
		mFlingListener.removeFirstObjectInAdapter();
		if (mAdapter.getCount() < MAX_VISIBLE) {
			mFlingListener.onAdapterAboutToEmpty(mAdapter.getCount());
		}
	}

	/** Drags the top card and lets it leave by a swipe or by the buttons. */
	public class TopCardListener {
		private final View frame;
		private final Object dataObject;
		private float downX;
		private float downY;
		private boolean dragging;

		TopCardListener(View frame, Object dataObject) {
			this.frame = frame;
			this.dataObject = dataObject;
		}

		boolean onTouch(MotionEvent event) {
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
					dragging = true;
				}
				if (dragging) {
					float progress = scrollProgress(dx);
					frame.setTranslationX(dx);
					frame.setTranslationY(dy);
					frame.setRotation(ROTATION_DEGREES * progress);
					mFlingListener.onScroll(progress);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
					dragging = true;
				}
				if (!dragging) {
					mOnItemClickListener.onItemClicked(0, dataObject);
				} else if (dx > exitDistance()) {
					selectRight();
				} else if (dx < -exitDistance()) {
					selectLeft();
				} else {
					resetCard();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				resetCard();
				break;
			}
			return true;
		}

		/** A quarter of the width. */
		private float exitDistance() {
			return getWidth() / 4f;
		}

		/** -1 (left) to 1 (right); reaches 1 at the exit distance. */
		private float scrollProgress(float dx) {
			return Math.max(-1f, Math.min(1f, dx / exitDistance()));
		}

		/** 回到原位 */
		private void resetCard() {
			frame.setTranslationX(0);
			frame.setTranslationY(0);
			frame.setRotation(0);
			mFlingListener.onScroll(0);
		}

		/** 左滑出 */
		public void selectLeft() {
			mFlingListener.onLeftCardExit(dataObject);
			afterCardExit();
		}

		/** Takes the card off with neither verdict. */
		public void selectMiddle() {
			afterCardExit();
		}

		/** 右滑出 */
		public void selectRight() {
			mFlingListener.onRightCardExit(dataObject);
			afterCardExit();
		}
	}

	public interface OnItemClickListener {
		void onItemClicked(int itemPosition, Object dataObject);
	}

	public interface onFlingListener {
		void removeFirstObjectInAdapter();

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		void onScroll(float scrollProgressPercent);
	}
}
