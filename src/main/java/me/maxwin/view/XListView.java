/*
 * A downward drag at the top of the scroll is intercepted and grows the refresh header. Releasing
 * past the header's full height calls onRefresh, and scrolling to the bottom or tapping the footer
 * calls onLoadMore. Both in-progress states end when the adapter reports a change. That change
 * also marks the columns dirty, so their next measure pass rebuilds the items from the adapter.
 * The header's current height lives only in its own layout params, which the touch handling reads
 * and writes on each event.
 */
package me.maxwin.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrotro.dapeibaike.R;

/**
 * 两列瀑布流列表：下拉刷新的头、addHeaderView 加入的头部视图、两列条目（每条放进较短的一列，一样高时放左列）、
 * 加载更多的底部，依次竖排在一个 ScrollView 里。
 */
public class XListView extends ScrollView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListener;
	private ListAdapter mAdapter;

	private LinearLayout mContent;
	/**
	 * Count of added header views; a new one goes in at this index, after the refresh header at
	 * index 0 and any earlier headers, so all of them stay above the columns.
	 */
	private int mHeaderCount;
	private Columns mColumns;

	private View mHeader; // 下拉刷新的头，高度随下拉变化
	private int mHeaderHeight; // 头的完整高度，拉过它松手就刷新
	private TextView mHeaderHint;
	private View mHeaderProgress;
	private boolean mPullRefreshing;

	private View mFooter;
	private TextView mFooterHint;
	private View mFooterProgress;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	private float mLastY;
	private int mTouchSlop;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// 新数据到了，刷新和加载也就结束了
			stopRefresh();
			stopLoadMore();
			// The rebuild is deferred: the columns' onMeasure calls fill while this flag is set,
			// and requestLayout makes sure that measure pass happens.
			mColumns.mDirty = true;
			mColumns.requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		addView(mContent);

		mHeader = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		View headerContent = mHeader.findViewById(R.id.xlistview_header_content);
		// The full refresh height is the content's layout height, so that must be a pixel size;
		// MATCH_PARENT or WRAP_CONTENT would come back negative.
		mHeaderHeight = headerContent.getLayoutParams().height;
		mHeaderHint = (TextView) mHeader.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgress = mHeader.findViewById(R.id.xlistview_header_progressbar);
		mContent.addView(mHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

		mColumns = new Columns(context);
		mContent.addView(mColumns);

		mFooter = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) mFooter.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooter.findViewById(R.id.xlistview_footer_progressbar);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooter.setVisibility(View.GONE);
		mContent.addView(mFooter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** 头部视图排在刷新头之后、两列条目之前 */
	public void addHeaderView(View v) {
		mHeaderCount++;
		// Example: the first call inserts at index 1 and the second at index 2, so headers keep
		// the order they were added in.
		mContent.addView(v, mHeaderCount);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Marking the columns dirty also rebuilds them when the adapter is null, which leaves them
		// empty.
		mColumns.mDirty = true;
		mColumns.requestLayout();
	}

	/** 显示或隐藏加载更多的底部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 刷新完后重新显示加载更多的底部 */
	public void setVisbleLoadMove() {
		setPullLoadEnable(true);
	}

	/** 显示正在刷新的头并刷新 */
	public void autoRefresh() {
		startRefresh();
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mHeaderProgress.setVisibility(View.GONE);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterProgress.setVisibility(View.GONE);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		mHeaderProgress.setVisibility(View.VISIBLE);
		setHeaderHeight(mHeaderHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Blocks a second request while one is running, before a listener is set, and while the
		// footer is disabled.
		if (mEnablePullLoad && !mPullLoading && mListener != null) {
			mPullLoading = true;
			mFooterHint.setVisibility(View.GONE);
			mFooterProgress.setVisibility(View.VISIBLE);
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 滚到底就加载更多
		if (t > oldt && t + getHeight() >= mContent.getHeight()) {
			// t > oldt limits this to downward scrolls that reach the bottom; startLoadMore's own
			// guard stops repeats until stopLoadMore runs.
			startLoadMore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && getScrollY() == 0
				&& ev.getY() - mLastY > mTouchSlop) {
			// 在顶上往下拉：接过手势来拉刷新头
			mLastY = ev.getY();
			// Returning true sends this move and the later ones to onTouchEvent, so the ScrollView
			// does not scroll while the header is being pulled.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int height = mHeader.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - mLastY;
			mLastY = ev.getY();
			// The header changes only at the top of the scroll. Downward moves grow it, and while
			// it is open, upward moves shrink it before any scrolling happens.
			if (getScrollY() == 0 && (deltaY > 0 || height > 0)) {
				// The drag is damped: a 90 px move adds 50 px of header, and the height never goes
				// below 0.
				height = Math.max(0, height + (int) (deltaY / 1.8f));
				setHeaderHeight(height);
				if (!mPullRefreshing) {
					mHeaderHint.setText(height > mHeaderHeight ? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Example with a full height of 100: release at 120 starts a refresh and snaps to 100,
			// and release at 60 collapses to 0. While a refresh is running, release snaps back to
			// 100. CANCEL never starts a refresh.
			if (height > 0) {
				if (mPullRefreshing) {
					setHeaderHeight(mHeaderHeight);
				} else if (height > mHeaderHeight && ev.getAction() == MotionEvent.ACTION_UP
						&& mListener != null) {
					startRefresh();
				} else {
					stopRefresh();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 两列条目：每条放进较短的一列，一样高时放左列 */
	private class Columns extends ViewGroup {
		boolean mDirty;

		Columns(Context context) {
			super(context);
		}

		/** 按适配器重建条目，能复用的旧条目交给 getView 复用 */
		private void fill() {
			mDirty = false;
			View[] old = new View[getChildCount()];
			for (int i = 0; i < old.length; i++) {
				old[i] = getChildAt(i);
			}
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			// Old views are offered back only when the adapter has a single view type, so a
			// convertView can't be of the wrong kind; position i gets the view that was at
			// position i.
			boolean reuse = mAdapter != null && mAdapter.getViewTypeCount() == 1;
			for (int i = 0; i < count; i++) {
				View convertView = reuse && i < old.length ? old[i] : null;
				View child = mAdapter.getView(i, convertView, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (mDirty) {
				fill();
			}
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Each item gets half the width; with an odd width such as 481, both columns are 240
			// and one pixel is left over.
			int columnSpec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
			int left = 0;
			int right = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int h = child.getLayoutParams().height;
				// A fixed pixel height is used exactly; MATCH_PARENT, WRAP_CONTENT or
				// missing-default heights let the item take its natural height.
				child.measure(columnSpec, h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				// Example: heights 100, 80, 50 go left (tie at 0), right (100 > 0), then right
				// (100 > 80), giving columns of 100 and 130 and a view 130 high.
				if (left > right) {
					right += child.getMeasuredHeight();
				} else {
					left += child.getMeasuredHeight();
				}
			}
			setMeasuredDimension(width, Math.max(left, right));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int columnWidth = (r - l) / 2;
			int left = 0;
			int right = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int h = child.getMeasuredHeight();
				// This must repeat onMeasure's rule step for step, so each item lands in the
				// column its height was counted in.
				if (left > right) {
					child.layout(columnWidth, right, columnWidth * 2, right + h);
					right += h;
				} else {
					child.layout(0, left, columnWidth, left + h);
					left += h;
				}
			}
		}
	}
}
