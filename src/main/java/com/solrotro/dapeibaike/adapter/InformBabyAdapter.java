/*
 * Lists goods entries as rows with a 70 x 70 rounded picture, a name and a price. Tapping a row
 * opens the item's detail page through the Alibaba trade SDK's ItemService and reports the outcome
 * with a toast. addData replaces the backing list that getCount, getItem and getView read; until
 * then that list is empty. Rows are recycled through a ViewHolder stored in the view tag, and the
 * tap handler casts the adapter's context to an Activity, so that context must be one.
 */
package com.solrotro.dapeibaike.adapter;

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
import com.solrotro.dapeibaike.entity.InformBabyInfo;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformBabyAdapter extends BaseAdapter{

	private Context mContext;
	private List<InformBabyInfo> data;
	private ImageFetcher mImageFetcher;

	public InformBabyAdapter(Context context) {
		mContext = context;
		data =new ArrayList<InformBabyInfo>();
		// The fetcher is sized for 70 px images, the fixed square size set on every row; the stub
		// drawable shows while loading.
		mImageFetcher = new ImageFetcher(mContext, 70);
		mImageFetcher.setLoadingImage(R.drawable.stub);
	}

	public void addData(List<InformBabyInfo> list) {
		// Stores the caller's list by reference and notifies no observers, so the caller must
		// refresh the list view.
		data = list;	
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
		final InformBabyInfo iInfo=data.get(position);
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; recycled rows take their holder
		// from the tag and are fully rebound below.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.match_info_item_1_list, null);
			holder=new ViewHolder();
			holder.imgurl=(RoundScaleImageView) convertView.findViewById(R.id.match_choice_list_iv);
			holder.name=(TextView) convertView.findViewById(R.id.match_choice_tv1);
			holder.price=(TextView) convertView.findViewById(R.id.match_choice_tv2);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}	
		holder.imgurl.setImageWidth(70);
		holder.imgurl.setImageHeight(70);
		mImageFetcher.loadImage(iInfo.getImgurl(), holder.imgurl);
		holder.name.setText(iInfo.getName());
		// The price is shown after the ￥ sign, converted with String.valueOf, so it prints exactly
		// as getPrice returns it.
		holder.price.setText("￥"+String.valueOf(iInfo.getPrice()));
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打开方式一 SDk默认方式 
				Activity activity = (Activity)mContext;
				// The goods id is held as a string and must parse as a long; a non-numeric or null
				// id makes this throw inside the click.
				long goodsid = Long.parseLong(iInfo.getGoodsid());
				// Affiliate parameters sent with the detail request; pid and unionId go out as
				// these literal strings.
				TaokeParams taokeParams = new TaokeParams();
				taokeParams.pid = "YOUR_TAOKE_PID";
				taokeParams.unionId = "null";
				// 详情页打开方式
				Map<String, String> exParams = new HashMap<String, String>();
				// Asks the SDK to show the detail page in its taobaoH5 view type.
				exParams.put("itemDetailViewType", "taobaoH5");
				
				//详情页web属性
				TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();

				//默认打开方式
				AlibabaSDK
				.getService(ItemService.class)
				.showTaokeItemDetailByItemId(activity, new TradeProcessCallback() {

					@Override
					public void onPaySuccess(TradeResult result) {
						Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int code, String msg) {
						// Only the order-query exception code gets the "failed to confirm trade
						// order" toast; every other failure code is shown as "trade cancelled".
						if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
							Toast.makeText(mContext, "确认交易订单失败", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "交易取消", Toast.LENGTH_SHORT).show();
						}
					}
				}, taeWebViewUiSettings, goodsid, 1, exParams, taokeParams);
			}
		});
		return convertView;
	}

	class ViewHolder{
		RoundScaleImageView imgurl;
		TextView name;
		TextView price;
	}
}
