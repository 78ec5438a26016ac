/*
 * Lists CollocationInfo entries as rows with a 70×70 image, a name and a price prefixed with ￥,
 * and opens each product's detail through the Alibaba SDK ItemService when the row is tapped. The
 * tap parses the goods id to a long and passes Taoke parameters plus an extra asking for the H5
 * detail view; the TradeProcessCallback reports the outcome with toasts. addDatas swaps in the
 * caller's list, which getCount, getItem and getView then read directly.
 */
package com.solrotro.dapeibaike.adapter2;

import android.annotation.SuppressLint;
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
import com.dodowaterfall.widget.RoundScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.R;
import com.solrotro.dapeibaike.entity.CollocationInfo;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyAdapter extends BaseAdapter {

	private Context mContext;

	private ImageFetcher mImageFetcher;

	/**
	 * Holds the list given to addDatas by reference, not a copy.
	 */
	private List<CollocationInfo> datas;

	public BabyAdapter(Context context) {
		this.mContext = context;
		datas = new ArrayList<CollocationInfo>();

		mImageFetcher = new ImageFetcher(mContext, 70);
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
		final CollocationInfo cInfo= datas.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.match_info_item_1_list, null);
			holder = new ViewHolder();
			holder.imgurl = (RoundScaleImageView) convertView.findViewById(R.id.match_choice_list_iv);
			holder.name = (TextView) convertView.findViewById(R.id.match_choice_tv1);
			holder.price = (TextView) convertView.findViewById(R.id.match_choice_tv2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every row image uses a fixed 70×70 size regardless of the source image.
		holder.imgurl.setImageWidth(70);
		holder.imgurl.setImageHeight(70);
		
		mImageFetcher.loadImage(cInfo.getImgurl(), holder.imgurl);
		holder.name.setText(cInfo.getName());
    	holder.price.setText("￥"+cInfo.getPrice());
    	
    	// The listener is set on the whole row and set again on each bind, so a recycled row opens
    	// the item it currently shows.
    	convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast requires the adapter's context to be an Activity.
				Activity mActivity = (Activity) mContext; // Context参数
				// parseLong throws NumberFormatException if the goods id is not a plain decimal
				// number, and the detail page is then not opened.
				long goodsid = Long.parseLong(cInfo.getGoodsid());
				/**
				 * 构造淘客参数
				 */
				TaokeParams taokeParams = new TaokeParams();
				taokeParams.pid = "mm_YOUR_PID";
				taokeParams.unionId = "null";

				/**
				 * 扩展参数：以H5方式展示商品详情
				 */
				Map<String, String> exParams = new HashMap<String, String>();
				exParams.put("itemDetailViewType", "taobaoH5");

				/**
				 * 配置淘宝一些特有属性
				 */
				TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();

				/**
				 * 传入taokeParams，以淘客方式打开商品详情
				 * */
				AlibabaSDK.getService(ItemService.class)
						.showTaokeItemDetailByItemId(mActivity,new TradeProcessCallback() {

									@Override
									public void onFailure(int code, String msg) {
										// The order-query error code gets its own message; every
										// other failure code is reported as a cancelled trade.
										if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
											Toast.makeText(mContext, "确认交易订单失败",Toast.LENGTH_SHORT).show();
											
										} else {
										
											Toast.makeText(mContext,"交易取消",Toast.LENGTH_SHORT).show();
										}

									}

									@Override
									public void onPaySuccess(
											TradeResult tradeResult) {

										Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
									}
								}, taeWebViewUiSettings, goodsid, 1,
								exParams, taokeParams);
			}
		});
		return convertView;
	}

	class ViewHolder {

		RoundScaleImageView imgurl;
		TextView name;
		TextView price;
		

	}

	public void addDatas(List<CollocationInfo> collocationList) {
		// Clearing here empties the list handed in by the previous call, since it is that same
		// object; the new list is then adopted by reference.
		datas.clear();
		datas = collocationList;
	}
}
