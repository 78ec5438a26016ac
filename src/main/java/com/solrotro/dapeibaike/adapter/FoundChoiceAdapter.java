/*
 * Feeds the featured outfits. Each entry is a GoodsInfo drawn as an image with like and buy
 * counts, on a card tinted with the item's own color. Tapping the image opens
 * DetailedMatchActivity with that item's details. Items arrive only through addItemLast, which
 * appends them in order.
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
import com.solrotro.dapeibaike.DetailedMatchActivity;
import com.solrotro.dapeibaike.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 精选画面的Adapter
 */
public class FoundChoiceAdapter extends BaseAdapter {
	private Context mContext;
	private ImageFetcher mImageFetcher;
	/**
	 * Typed as Object, but getView casts each entry to GoodsInfo, so only GoodsInfo may be added.
	 */
	private LinkedList<Object> objs = new LinkedList<Object>();
	
	public FoundChoiceAdapter(Context context) {
		mContext = context;
		mImageFetcher = new ImageFetcher(context, 240); // 图片宽度
		mImageFetcher.setLoadingImage(R.drawable.transparent_image);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GoodsInfo gInfo = (GoodsInfo)objs.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
			holder.imageView = (RoundScaleImageView) convertView.findViewById(R.id.news_pic); 
			holder.like_tv = (TextView) convertView.findViewById(R.id.like);
			holder.buy_tv = (TextView) convertView.findViewById(R.id.buy);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.infos_list_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.imageView.setImageWidth(gInfo.getWidth());
		// Scales the source height to a width of 240 and then subtracts 50, e.g. 480 by 600 gives
		// 240 / 480 * 600 = 300, set as 250.
		int realHeight = (int) Math.ceil(240 / (double)gInfo.getWidth_() * gInfo.getHeight_());
		holder.imageView.setImageHeight(realHeight - 50);
		mImageFetcher.loadImage(gInfo.getImgurl1(), holder.imageView);
		holder.like_tv.setText(gInfo.getLike());
		holder.buy_tv.setText(gInfo.getBuy());
		// mutate() gives this row its own drawable state, so setting the color does not tint other
		// rows that share the background resource.
		GradientDrawable myGrad = (GradientDrawable)holder.ll.getBackground().mutate();
		// The color text must be a form parseColor accepts, such as #RRGGBB, or it throws
		// IllegalArgumentException.
		myGrad.setColor(Color.parseColor(gInfo.getBackColor()));
		// Set on every bind, so a recycled row opens the item it now shows.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DetailedMatchActivity.class);
				intent.putExtra("goodsId", gInfo.getGoodsId());
				intent.putExtra("imgurl1", gInfo.getImgurl1());
				intent.putExtra("width", gInfo.getWidth_());
				intent.putExtra("height", gInfo.getHeight_());
				intent.putExtra("likes", gInfo.getLike());
				intent.putExtra("buys", gInfo.getBuy());
				// The intent starts with NEW_TASK, and the launch requires mContext to be an
				// Activity for the cast below.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Activity activity = (Activity) mContext;
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		RoundScaleImageView imageView;
		TextView like_tv;
		TextView buy_tv;
		LinearLayout ll;
	}
	
	/**
	 * 数据追加
	 */
	public void addItemLast(List<Object> datas) {
		// Appends after the existing items without notifying the view; callers call
		// notifyDataSetChanged themselves.
		objs.addAll(datas);
	}
	
	

}
