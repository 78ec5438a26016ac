package com.solrotro.dapeibaike.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 搭配详情的列表：滚到底时通知加载推荐搭配
 */
public class MatchDetailedListView extends ListView {

	public interface OnLoadListener {
		public void onLoad();
	}

	private OnLoadListener mLoadListener;

	public MatchDetailedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 最后一行露出来就算滚到底了
				if (mLoadListener != null && visibleItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					mLoadListener.onLoad();
				}
			}
		});
	}

	public void setOnLoadListener(OnLoadListener l) {
		mLoadListener = l;
	}
}
