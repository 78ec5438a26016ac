package com.solrotro.dapeibaike.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dodowaterfall.widget.ScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.R;
import com.solrotro.dapeibaike.entity.SingleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑单品列表：每行显示单品图片、说明、价格和喜欢数
 */
public class SingleAdapter extends BaseAdapter {

	private Context mContext;

	private ImageFetcher mImageFetcher;

	private List<SingleInfo> datas = new ArrayList<SingleInfo>();

	public SingleAdapter(Context context) {
		this.mContext = context;

		mImageFetcher = new ImageFetcher(mContext, 240);
		mImageFetcher.setLoadingImage(R.drawable.transparent_image);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SingleInfo sInfo = datas.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.infos_list_single, null);
			holder.img = (ScaleImageView) convertView.findViewById(R.id.infos_list_single_pic);
			holder.explain = (TextView) convertView.findViewById(R.id.infos_list_single_explain);
			holder.price = (TextView) convertView.findViewById(R.id.infos_list_single_price);
			holder.like = (TextView) convertView.findViewById(R.id.infos_list_single_like);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 按图片原始宽高比例显示
		holder.img.setImageWidth(sInfo.getWidth());
		holder.img.setImageHeight(sInfo.getHeight());
		mImageFetcher.loadImage(sInfo.getImgurl(), holder.img);

		holder.explain.setText(sInfo.getExplanation());
		holder.price.setText("￥" + sInfo.getPrice());
		holder.like.setText("喜欢 " + sInfo.getLike());
		return convertView;
	}

	class ViewHolder {

		ScaleImageView img;
		TextView explain;
		TextView price;
		TextView like;

	}

	/**
	 * 用于加载更多数据，追加在末尾
	 * */
	public void addItemLast(List<SingleInfo> datas) {
		this.datas.addAll(datas);
	}

}
