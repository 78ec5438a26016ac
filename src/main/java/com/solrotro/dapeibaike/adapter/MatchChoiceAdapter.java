/*
 * Feeds a waterfall of mixed outfit entries held as plain Objects, each of which getView casts to
 * GoodsInfo. An entry whose style is "1" becomes an album card that opens DetailedAlbumsActivity
 * with its album id. Any other style becomes a goods card with like and buy counts on a tinted
 * background; it opens DetailedMatchActivity with the goods id, image URL, size and counts.
 * addItemTop replaces the list with a first page and addItemLast appends later ones, and neither
 * notifies observers. getView inflates a fresh layout on every call and never reuses convertView.
 */
package com.solrotro.dapeibaike.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dodola.model.GoodsInfo;
import com.dodowaterfall.widget.RoundScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.DetailedAlbumsActivity;
import com.solrotro.dapeibaike.DetailedMatchActivity;
import com.solrotro.dapeibaike.R;

import java.util.LinkedList;
import java.util.List;

public class MatchChoiceAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds GoodsInfo instances typed as Object; any other type here makes the cast in getView
	 * throw ClassCastException.
	 */
	private LinkedList<Object> objs = new LinkedList<Object>();
	private ImageFetcher mImageFetcher;

	public MatchChoiceAdapter(Context context) {
		mContext = context;
		mImageFetcher = new ImageFetcher(mContext, 240);
		mImageFetcher.setLoadingImage(R.drawable.transparent_image);
		// Turns off early exit for fetch tasks, so started image loads are allowed to run on.
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public int getCount() {
		return objs.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return objs.get(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GoodsInfo gInfo = (GoodsInfo) objs.get(position);
		View layout;
		RoundScaleImageView imageView;
		// Only the goods layout has these views; for style "1" they stay null, and only the goods
		// branch below touches them.
		TextView like_tv = null;
		TextView buy_tv = null;
		LinearLayout ll = null;

		// Style "1" selects the album layout; anything else, null included, selects the goods
		// layout.
		if ("1".equals(gInfo.getStyle())) {
			layout = LayoutInflater.from(mContext).inflate(
					R.layout.infos_list_2, null);
			imageView = (RoundScaleImageView) layout
					.findViewById(R.id.news_pic_2);
		} else {
			layout = LayoutInflater.from(mContext).inflate(
					R.layout.infos_list, null);
			imageView = (RoundScaleImageView) layout
					.findViewById(R.id.news_pic);
			like_tv = (TextView) layout.findViewById(R.id.like);
			buy_tv = (TextView) layout.findViewById(R.id.buy);
			ll = (LinearLayout) layout.findViewById(R.id.infos_list_ll);
		}

		if ("1".equals(gInfo.getStyle())) {
			imageView.setImageWidth(gInfo.getWidth());
			// Height keeps the ratio of width_ to height_ on a 240 basis: 480 x 600 gives
			// 240/480*600 = 300.
			int calculateImgHeight = (int) Math.ceil((double) 240
					/ gInfo.getWidth_() * gInfo.getHeight_());
			imageView.setImageHeight(calculateImgHeight);
			mImageFetcher.loadImage(gInfo.getImgurl1(), imageView);
			// 点击相册进入详情页
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							DetailedAlbumsActivity.class);
					// 把相册id传到下一个页面去
					intent.putExtra("albumsId", gInfo.getAlbumsId());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The context must be an Activity; any other context type makes this cast
					// fail.
					Activity activity = (Activity) mContext;
					activity.startActivity(intent);
				}
			});
		} else {
			imageView.setImageWidth(gInfo.getWidth());
			int calculateImgHeight = (int) Math.ceil((double) 240
					/ gInfo.getWidth_() * gInfo.getHeight_());
			// The goods card's picture is set 50 px shorter than the computed height, so 300
			// becomes 250.
			imageView.setImageHeight(calculateImgHeight - 50);
			mImageFetcher.loadImage(gInfo.getImgurl1(), imageView);
			like_tv.setText(gInfo.getLike());
			buy_tv.setText(gInfo.getBuy());
			// mutate() gives this row's background its own state, so recolouring it leaves other
			// views that share the drawable untouched; the background must be a GradientDrawable.
			GradientDrawable myGrad = (GradientDrawable) (ll.getBackground().mutate());
			// getBackColor must be a string Color.parseColor accepts, such as "#RRGGBB"; anything
			// else throws IllegalArgumentException.
			myGrad.setColor(Color.parseColor(gInfo.getBackColor()));

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext,
							DetailedMatchActivity.class);
					// 把商品信息传到下一个页面去
					intent.putExtra("goodsId", gInfo.getGoodsId());
					intent.putExtra("imgurl1", gInfo.getImgurl1());
					intent.putExtra("width", gInfo.getWidth_());
					intent.putExtra("height", gInfo.getHeight_());
					intent.putExtra("likes", gInfo.getLike());
					intent.putExtra("buys", gInfo.getBuy());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Activity activity = (Activity) mContext;
					activity.startActivity(intent);
				}
			});
		}
		return layout;
	}

	public void addItemTop(List<Object> datas) {
		// Clear, then addAll: the new first page replaces every earlier entry.
		objs.clear();
		objs.addAll(datas);
	}

	public void addItemLast(List<Object> datas) {
		// Later pages are appended, so positions of rows already shown do not change.
		objs.addAll(datas);

	}

	class ViewHolder {
		RoundScaleImageView imageView;
		TextView like_tv;
		TextView buy_tv;
	}
}
