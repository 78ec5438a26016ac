/*
 * Shows news entries in the same row layout as InformationAdapter, with a rounded picture 418 px
 * wide, a title, body text and a read count. Rows are recycled through a ViewHolder stored in the
 * tag. A tap only opens DetailedInformActivity with the entry's news id; there is no network check
 * and no read report. The list is set as a whole through addData.
 */
package com.solrotro.dapeibaike.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dodowaterfall.widget.RoundScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.DetailedInformActivity;
import com.solrotro.dapeibaike.R;
import com.solrotro.dapeibaike.entity.InformationInfo;

import java.util.ArrayList;
import java.util.List;

public class NotNeedInformationAdapter extends BaseAdapter{

	/**
	 * Starts empty and is replaced, not filled, by addData.
	 */
	private List<InformationInfo> data=new ArrayList<InformationInfo>();
	private Context mContext;
	private ImageFetcher mImageFetcher;
	
	
	public NotNeedInformationAdapter(Context context){
		mContext=context;
		mImageFetcher = new ImageFetcher(mContext, 418);
		mImageFetcher.setLoadingImage(R.drawable.stub);
	}
		
	public void addData(List<InformationInfo> list){
			// Stores the caller's list itself, so later changes to that list appear on the next
			// redraw; nothing here notifies observers.
			data=list;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InformationInfo infromation=data.get(position);
		ViewHolder holder;
		// A new row is inflated and its views cached; a recycled row takes the holder from its tag
		// and is rebound below.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.information_list, null);
			holder.iv_url=(RoundScaleImageView) convertView.findViewById(R.id.infor_iv_url);
			holder.tv_title=(TextView) convertView.findViewById(R.id.infor_tv_title);
			holder.tv_content=(TextView) convertView.findViewById(R.id.infor_tv_content);
			holder.tv_readNum=(TextView) convertView.findViewById(R.id.infor_tv_readnum);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.iv_url.setImageWidth(418);
		// Keeps the aspect ratio at width 418: a 209 x 150 image gives 418/209*150 = 300.
		int calculateImgHeight = (int) Math.ceil((double)418/infromation.getWidth()*infromation.getHeight());
		holder.iv_url.setImageHeight(calculateImgHeight);
		mImageFetcher.loadImage(infromation.getUrl(), holder.iv_url);
		holder.tv_title.setText(infromation.getTitle());
		holder.tv_content.setText(infromation.getContent());
		holder.tv_readNum.setText("阅读量:"+infromation.getReadNum()); 
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The detail screen opens at once, without a connectivity check.
				Intent intent=new Intent(mContext,DetailedInformActivity.class);
				intent.putExtra("newsId",infromation.getNewsId());
				mContext.startActivity(intent);
			}
		});
		
		
		return convertView;
	}
	
	class ViewHolder{
		RoundScaleImageView iv_url;
		TextView tv_title;
		TextView tv_content;
		TextView tv_readNum;
	}
}
