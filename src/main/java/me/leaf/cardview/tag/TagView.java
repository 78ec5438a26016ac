/*
 * Abstract FrameLayout for a tag on a card; a subclass shows the TagInfo given to setData.
 */
package me.leaf.cardview.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A tag shown on a card. */
public abstract class TagView extends FrameLayout {

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setData(TagInfo tagInfo);
}
