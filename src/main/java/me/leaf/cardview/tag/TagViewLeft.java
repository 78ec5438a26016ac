package me.leaf.cardview.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.solrotro.dapeibaike.R;

/** 标签: a point with the tag's name to its right (layout view_tag_left). */
public class TagViewLeft extends TagView {

	private TextView textView;

	public TagViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_tag_left, this);
		textView = (TextView) findViewById(R.id.text);
	}

	@Override
	public void setData(TagInfo tagInfo) {
		textView.setText(tagInfo.tagName);
	}
}
