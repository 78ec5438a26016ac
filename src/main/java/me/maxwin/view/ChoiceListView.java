/*
 * Adds nothing to XListView but its own listener type; setChoiceListViewListener passes the
 * listener straight to setXListViewListener, so refresh and load-more callbacks behave the same.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 精选、专辑等页面用的两列瀑布流列表，和 XListView 一样，只是监听接口换了名字
 */
public class ChoiceListView extends XListView {

	public interface ChoiceListViewListener extends IXListViewListener {
	}

	public ChoiceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChoiceListViewListener(ChoiceListViewListener l) {
		setXListViewListener(l);
	}
}
