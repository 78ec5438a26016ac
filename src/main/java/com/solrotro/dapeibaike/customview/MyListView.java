package com.solrotro.dapeibaike.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrotro.dapeibaike.R;

/**
 * 资讯列表：顶上下拉刷新，滚到底自动加载下一页，底部显示更多、加载中、已加载全部或暂无数据
 */
public class MyListView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadListener {
		public void onLoad();
	}

	/** 一页的条数，少于它说明已加载全部 */
	private static final int PAGE_SIZE = 10;

	private OnRefreshListener mRefreshListener;
	private OnLoadListener mLoadListener;

	private TextView mHeader; // 下拉刷新的头，高度随下拉变化
	private int mHeaderHeight; // 拉过这个高度松手就刷新
	private boolean mRefreshing;
	private float mStartY;

	private LinearLayout mFooter;
	private View mFooterMore, mFooterLoading, mFooterLoadFull, mFooterNoData;
	private View mFooterShown;
	private boolean mLoading;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(0xff666666);
		mHeader.setText(R.string.ptr_pull_to_refresh);
		// ListView 把 0 高的头当成自适应高度，所以头放在外框里，收起时隐藏
		mHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeader.setVisibility(View.GONE);
		LinearLayout headerBox = new LinearLayout(context);
		headerBox.addView(mHeader);
		addHeaderView(headerBox, null, false);

		mFooter = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.inform_footer, null);
		mFooterMore = mFooter.findViewById(R.id.inform_footer_more);
		mFooterLoading = mFooter.findViewById(R.id.inform_footer_loading);
		mFooterLoadFull = mFooter.findViewById(R.id.inform_footer_loadFull);
		mFooterNoData = mFooter.findViewById(R.id.inform_footer_noData);
		mFooterShown = mFooterLoading; // 第一页在加载
		addFooterView(mFooter, null, false);

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 底部露出来且还有更多时加载下一页
				if (mLoadListener != null && !mLoading && mFooterShown == mFooterMore
						&& visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					mLoading = true;
					showFooter(mFooterLoading);
					mLoadListener.onLoad();
				}
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mRefreshListener = l;
	}

	public void setOnLoadListener(OnLoadListener l) {
		mLoadListener = l;
	}

	/** 按这次取到的条数设置底部：0 条暂无数据，不满一页已加载全部，否则更多 */
	public void setResultSize(int resultSize) {
		if (resultSize == 0) {
			showFooter(mFooterNoData);
		} else if (resultSize < PAGE_SIZE) {
			showFooter(mFooterLoadFull);
		} else {
			showFooter(mFooterMore);
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setText(R.string.ptr_pull_to_refresh);
		setHeaderHeight(0);
	}

	public void onLoadComplete() {
		mLoading = false;
	}

	private void showFooter(View shown) {
		mFooterShown = shown;
		for (int i = 0; i < mFooter.getChildCount(); i++) {
			View child = mFooter.getChildAt(i);
			child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
		}
	}

	private void setHeaderHeight(int height) {
		mHeader.getLayoutParams().height = height;
		mHeader.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		mHeader.requestLayout();
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!mRefreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isAtTop()) {
					mStartY = ev.getY();
				} else {
					int height = Math.max(0, (int) ((ev.getY() - mStartY) / 2));
					setHeaderHeight(height);
					mHeader.setText(height > mHeaderHeight ? R.string.ptr_release_to_refresh
							: R.string.ptr_pull_to_refresh);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mHeader.getLayoutParams().height > mHeaderHeight && ev.getAction() == MotionEvent.ACTION_UP
						&& mRefreshListener != null) {
					// 拉够了松手：停在刷新状态直到 onRefreshComplete
					mRefreshing = true;
					mHeader.setText(R.string.ptr_refreshing);
					setHeaderHeight(mHeaderHeight);
					mRefreshListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
