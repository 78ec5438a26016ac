/*
 * Shows GoodsInfo items as a list of RoundScaleImageView tiles, each with its height scaled from
 * the item's own dimensions and a click that opens DetailedAlbumsActivity for the item's album id.
 * addItemTop replaces the items and addItemLast appends them; neither calls notifyDataSetChanged.
 */
package com.solrotro.dapeibaike.adapter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dodola.model.GoodsInfo;
import com.dodowaterfall.widget.RoundScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.DetailedAlbumsActivity;
import com.solrotro.dapeibaike.R;

import java.util.LinkedList;
import java.util.List;

public class AlbumsAdapter extends BaseAdapter {

	private Context mContext;

	private ImageFetcher mImageFetcher;

	/**
	 * getView casts each element to GoodsInfo, so every element added must be a GoodsInfo.
	 */
	private LinkedList<Object> objs = new LinkedList<Object>();

	public AlbumsAdapter(Context context) {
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
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.infos_list_2, null);
			holder.img = (RoundScaleImageView) convertView.findViewById(R.id.news_pic_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.img.setImageWidth(gInfo.getWidth());
		// Height of a 240-wide tile with the source aspect ratio; the double cast avoids integer
		// division, e.g. width_ 480 and height_ 600 give 240 / 480 * 600 = 300.
		int height = (int) Math.ceil((double) 240 / (gInfo.getWidth_()) * gInfo.getHeight_());
		holder.img.setImageHeight(height);
		
		mImageFetcher.loadImage(gInfo.getImgurl1(), holder.img);

		holder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						DetailedAlbumsActivity.class);
				intent.putExtra("albumsId", gInfo.getAlbumsId());

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The cast requires the adapter's context to be an Activity.
				Activity mActivity = (Activity) mContext;
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {

		RoundScaleImageView img;

	}

	/**
	 * 用于顶部加载数据
	 * */
	public void addItemTop(List<Object> datas) {
		objs.clear();
		objs.addAll(datas);
	}

	/**
	 * 用于加载更多数据
	 * */
	public void addItemLast(List<Object> datas) {
		objs.addAll(datas);
	}

}
