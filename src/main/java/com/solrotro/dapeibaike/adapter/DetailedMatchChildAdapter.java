/*
 * Adapter for the child list inside a match detail row. Each GoodsInfo shows the image, name and
 * price of its first goods entry, and tapping a row opens that item through the Alibaba trade SDK.
 * The parent adapter creates one of these per row and adds a single GoodsInfo. getView, the shared
 * ImageFetcher and the click callback all work on that entry. The context must be an Activity,
 * because the click handler casts it to one for the SDK call.
 */
package com.solrotro.dapeibaike.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.dodola.model.GoodsInfo;
import com.dodowaterfall.widget.RoundScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.R;
import com.solrotro.dapeibaike.entity.CollocationInfo;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 搭配画面的子Adapter
 */
public class DetailedMatchChildAdapter extends BaseAdapter{
	private int layoutRes;					// 参数布局文件
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Public and mutable. addData appends and clear empties it, and neither notifies the view, so
	 * callers call notifyDataSetChanged.
	 */
	public List<GoodsInfo> data;
	private ImageFetcher mImageFetcher;

	/**
	 * 构造
	 * @param context
	 * @param layoutRes
	 */
	public DetailedMatchChildAdapter(Context context, int layoutRes) {
		this.mContext = context;
		this.layoutRes = layoutRes;
		this.inflater = LayoutInflater.from(context);
		data = new ArrayList<GoodsInfo>();
		// 70 matches the fixed image size that getView sets on each row.
		mImageFetcher = new ImageFetcher(context, 70); // 图片宽度
		mImageFetcher.setLoadingImage(R.drawable.stub);
	}

	/**
	 * 添加数据
	 * @param obj
	 */
	public void addData(GoodsInfo obj) {
		data.add(obj);
	}
	
	/**
	 * 清除器
	 */
	public void clear() {
		data.clear();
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
	public GoodsInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GoodsInfo gInfo = data.get(position);
		// Only the first goods entry is shown; an item whose goods list is empty makes get(0)
		// throw.
		final CollocationInfo cInfo = gInfo.getGoodsdata().get(0); // 子Json数组
		ViewHolder holder = null;
		// Rows are inflated once and then reused; the holder keeps the looked-up child views so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			holder = new ViewHolder();
			holder.imgurl = (RoundScaleImageView) convertView.findViewById(R.id.match_choice_list_iv);
			holder.name = (TextView) convertView.findViewById(R.id.match_choice_tv1);
			holder.price = (TextView) convertView.findViewById(R.id.match_choice_tv2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Size is set before loading, so the image view reserves a 70 by 70 box.
		holder.imgurl.setImageWidth(70); // 图片宽度
		holder.imgurl.setImageHeight(70);
		mImageFetcher.loadImage(cInfo.getImgurl(), holder.imgurl);
		holder.name.setText(cInfo.getName());
		// The price gets a yuan sign in front, e.g. 99 shows as ￥99.
		holder.price.setText("￥" + cInfo.getPrice());
		
		// A new listener is set on every bind, so a recycled row opens the item it now shows, not
		// the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mContext must be an Activity for this cast. The goods id must be numeric text,
				// or parseLong below throws NumberFormatException on the tap.
				Activity context = (Activity) mContext;
				TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
				
				// 类型String 转换成 Long
				long itemId = Long.parseLong(cInfo.getGoodsid());
				TaokeParams taokeParams = new TaokeParams();
				taokeParams.pid = "YOUR_TAOKE_PID";
				taokeParams.unionId = "null";
				
				// Results come back through the callback. A success shows a payment toast. A
				// failure with the order-check error code gets its own message, and any other code
				// is reported as cancelled.
				AlibabaSDK.getService(ItemService.class).showTaokeItemDetailByItemId(context, new TradeProcessCallback() {
					@Override
					public void onPaySuccess(TradeResult tradeResult) {
						Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onFailure(int code, String msg) {
						if(code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code){
							Toast.makeText(mContext, "确认交易订单失败", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mContext, "交易取消", Toast.LENGTH_SHORT).show();
						}
					}
				}, taeWebViewUiSettings, itemId,1,null, taokeParams);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		RoundScaleImageView imgurl;
		TextView name;
		TextView price;
	}
}
