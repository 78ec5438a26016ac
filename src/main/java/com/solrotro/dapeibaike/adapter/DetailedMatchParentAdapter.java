/*
 * Builds the match detail list from GoodsInfo rows in three layouts, chosen by each item's
 * itemType: 0 is a picture with text and an id, 1 is a nested ListView of goods, and 2 is a fixed
 * service banner. getItemViewType reports the same itemType, so the ListView hands back only
 * recycled rows of the matching layout. That lets getView trust the holder fields. For type 1 rows
 * a new DetailedMatchChildAdapter is built, and the nested list is resized to fit all of its rows.
 */
package com.solrotro.dapeibaike.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dodola.model.GoodsInfo;
import com.dodowaterfall.widget.RoundScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.R;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.CollectionListView;

/**
 * 搭配画面的父Adapter
 */
public class DetailedMatchParentAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Replaced as a whole by addDataResouce, after which the adapter shares the caller's list.
	 */
	private List<GoodsInfo> data;				// 数据源
	private LayoutInflater inflater;
	/**
	 * Holds only the child adapter made for the most recently bound type 1 row.
	 */
	private DetailedMatchChildAdapter itemAdapter; 
	/**
	 * Reported as the view type count, so itemType values must stay in the range 0 to 3.
	 */
	private final int LIST_MAX_NUMBER = 4;
	private ImageFetcher mImageFetcher;

	public DetailedMatchParentAdapter(Context context) {
		super();
		this.mContext = context;
		data = new ArrayList<GoodsInfo>();
		this.inflater = LayoutInflater.from(context);
		mImageFetcher = new ImageFetcher(context, 464); // 图片宽度
		mImageFetcher.setLoadingImage(R.drawable.stub);
	}

	/**
	 * 添加数据
	 * @param list
	 */
	public void addDataResouce(List<GoodsInfo> list) {
		// Keeps the caller's list object. clear() later empties that same list, and outside
		// changes show here after notifyDataSetChanged.
		data = list;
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
	public Object getItem(int position) {
		return data.get(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GoodsInfo gInfo = data.get(position);
		int itemType = gInfo.getItemType();
		ViewHolder holder = null;
		if(convertView == null) {
			
			switch (itemType) {
				case 0:
					convertView = inflater.inflate(R.layout.match_info_item_0, null);
					holder = new ViewHolder();
					holder.iv0 = (RoundScaleImageView) convertView.findViewById(R.id.match_choice_iv);
					holder.tv_txt = (TextView) convertView.findViewById(R.id.match_info_item_0_txt);
					holder.tv_id = (TextView) convertView.findViewById(R.id.match_info_item_0_id);
					convertView.setTag(holder);
					break;
				case 1:
					convertView = inflater.inflate(R.layout.match_info_item_1, null);
					holder = new ViewHolder();
					holder.lv1 = (ListView) convertView.findViewById(R.id.choice_item_listview);
					convertView.setTag(holder);
					break;
				case 2:
					convertView = inflater.inflate(R.layout.match_info_item_2, null);
					holder = new ViewHolder();
					holder.iv2 = (ImageView) convertView.findViewById(R.id.match_info_list_item_2_iv);
					convertView.setTag(holder);
					break;
				default:
					break;
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(itemType==0) {
			holder.iv0.setImageWidth(464); // 图片宽度
			// Keeps the source aspect ratio at a width of 464, e.g. a 232 by 300 image gives 464 /
			// 232 * 300 = 600.
			int realHeight = (int) Math.ceil(464 / (double)gInfo.getImgwidth1() * gInfo.getImgheight1());
			holder.iv0.setImageHeight(realHeight);
			mImageFetcher.loadImage(gInfo.getImgurl1(), holder.iv0);
			holder.tv_txt.setText(gInfo.getExplanation());
			holder.tv_id.setText("ID: " + gInfo.getGoodsId());
		}
		
		if(itemType==1) {
			// Each bind makes a new child adapter holding only this GoodsInfo, so the nested list
			// shows one row.
			itemAdapter = new DetailedMatchChildAdapter(mContext, R.layout.match_info_item_1_list);
			itemAdapter.addData(gInfo);
			holder.lv1.setAdapter(itemAdapter);
			// Makes the nested list as tall as its rows, instead of leaving it to scroll inside
			// this row.
			setListViewHeightBasedOnChildren(holder.lv1);
		}
		
		if(itemType==2) {
			holder.iv2.setBackgroundResource(R.drawable.goods_service_ad);
		}
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return LIST_MAX_NUMBER;
	}

	@Override
	public int getItemViewType(int position) {
		// BaseAdapter's default is kept only for a null item; otherwise the item's own type
		// decides the layout.
		int type = super.getItemViewType(position);
		GoodsInfo gInfo = data.get(position);
		if (gInfo != null){
			type = gInfo.getItemType();
		}
		return type;
	}

	class ViewHolder {
		RoundScaleImageView iv0;	// 图片
		TextView tv_txt;			// 说明
		TextView tv_id;				// ID
		ListView lv1;				// 搭配内容
		ImageView iv2;				// 服务广告
		CollectionListView lv3;
	}
	
	/**
     * 调整ListView高度
     */
  private void setListViewHeightBasedOnChildren(ListView listView) {   
	  // Sets a fixed height: each row's unconstrained height, summed, plus one divider between
	  // each pair of rows. For example, three 80 px rows with 2 px dividers give 240 + 2 * 2 =
	  // 244.
	  ListAdapter listAdapter = listView.getAdapter();   
	  if (listAdapter == null) {  
           return;  
       }  
       int totalHeight = 0;  
       for (int i = 0; i < listAdapter.getCount(); i++) {  
           // A null convertView makes a new row used only for measuring; it is never attached.
           View listItem = listAdapter.getView(i, null, listView);  
           // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
           // size.
           listItem.measure(0, 0);   
           totalHeight += listItem.getMeasuredHeight();   
      }  
       android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();  
       params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
       listView.setLayoutParams(params);  
   }   
}
