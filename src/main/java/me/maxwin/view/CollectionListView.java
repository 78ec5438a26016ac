/*
 * Adds nothing to XListView but its own listener type; setCollectionListViewListener passes the
 * listener straight to setXListViewListener, so refresh and load-more callbacks behave the same.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 收藏页和详情页推荐用的两列瀑布流列表，和 XListView 一样，只是监听接口换了名字
 */
public class CollectionListView extends XListView {

	public interface CollectionListViewListener extends IXListViewListener {
	}

	public CollectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCollectionListViewListener(CollectionListViewListener l) {
		setXListViewListener(l);
	}
}
