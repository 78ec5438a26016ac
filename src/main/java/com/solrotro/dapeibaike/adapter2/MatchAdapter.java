/*
 * Shows GoodsInfo items as cards with an aspect-scaled image, like and buy counts, and a
 * background color taken from each item. Tapping the image opens DetailedMatchActivity with the
 * item's id, image URL, size and counts. addItemTop and addItemLast both replace the list with the
 * caller's, and neither calls notifyDataSetChanged.
 */
package com.solrotro.dapeibaike.adapter2;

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

import java.util.ArrayList;
import java.util.List;

public class MatchAdapter extends BaseAdapter {

	private Context mContext;

	private ImageFetcher mImageFetcher;

	private List<Object> objs = new ArrayList<Object>();

	public MatchAdapter(Context context) {
		this.mContext = context;

		mImageFetcher = new ImageFetcher(mContext, 240);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final GoodsInfo gInfo = (GoodsInfo) objs.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.infos_list, null);
			holder = new ViewHolder();
			holder.imageView = (RoundScaleImageView) convertView.findViewById(R.id.news_pic);
			holder.like_tv = (TextView) convertView.findViewById(R.id.like);
			holder.buy_tv = (TextView) convertView.findViewById(R.id.buy);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.infos_list_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		
		holder.imageView.setImageWidth(gInfo.getWidth());
		// Same aspect scaling as a 240-wide tile, e.g. width_ 300 and height_ 450 give 240 / 300 *
		// 450 = 360; the image is then set 50 shorter, at 310.
		int height = (int) Math.ceil((double) 240 / (gInfo.getWidth_()) * gInfo.getHeight_());
		holder.imageView.setImageHeight(height -50);

		mImageFetcher.loadImage(gInfo.getImgurl1(), holder.imageView);
		holder.like_tv.setText(gInfo.getLike());
		holder.buy_tv.setText(gInfo.getBuy());
		
		//根据接口返回的背景色动态调整卡片的背景色
		GradientDrawable myGrad = (GradientDrawable) holder.ll.getBackground().mutate();
		// parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
		// IllegalArgumentException for anything it cannot parse.
		myGrad.setColor(Color.parseColor(gInfo.getBackColor()));
		
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						DetailedMatchActivity.class);
				intent.putExtra("goodsId", gInfo.getGoodsId());
				intent.putExtra("imgurl1", gInfo.getImgurl1());
				intent.putExtra("width", gInfo.getWidth_());
				intent.putExtra("height", gInfo.getHeight_());

				intent.putExtra("likes", gInfo.getLike());

				intent.putExtra("buys", gInfo.getBuy());

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The cast requires the adapter's context to be an Activity.
				Activity mActivity = (Activity) mContext;
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {

		RoundScaleImageView imageView;
		LinearLayout ll;
		TextView like_tv;
		TextView buy_tv;

	}

	/**
	 * 用于顶部加载数据
	 * */
	public void addItemTop(List<Object> datas) {
		objs.clear();
		// Adopts the caller's list by reference after emptying the previous one, which is the list
		// handed in by the last call.
		objs = datas;
	}

	/**
	 * 用于加载更多数据
	 * */
	public void addItemLast(List<Object> datas) {
		// Behaves exactly like addItemTop: the previous list is emptied and replaced, so nothing
		// is appended.
		objs.clear();
		objs = datas;
	}

}
