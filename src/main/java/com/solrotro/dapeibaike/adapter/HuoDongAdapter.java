/*
 * Backs a list of event entries: each row shows a picture scaled to a fixed 458 px width, a title
 * and a join count. Tapping a row opens HuoDong_DetailsActivity with the entry's jump URL and then
 * sends a join report for the event id through RequestTask. addData swaps in the list that
 * getCount, getItem and getView read. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.solrotro.dapeibaike.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dodowaterfall.Helper;
import com.dodowaterfall.widget.ScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.R;
import com.solrotro.dapeibaike.dataload.RequestTask;
import com.solrotro.dapeibaike.entity.HuoDongInfo;
import com.solrotro.dapeibaike.web.HuoDong_DetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class HuoDongAdapter extends BaseAdapter{

	private Context mContext;
	private List<HuoDongInfo> data;
	private ImageFetcher mImageFetcher;
	
	public HuoDongAdapter(Context context){
			mContext=context;
			data=new ArrayList<HuoDongInfo>();
			// The fetcher is sized for 458 px images, the same width getView sets on every row;
			// the gray border drawable shows while a picture loads.
			mImageFetcher = new ImageFetcher(mContext, 458);
			mImageFetcher.setLoadingImage(R.drawable.gray_border_line);
	}
	
	public void addData(List<HuoDongInfo> list){
		// Keeps the caller's list itself, not a copy, replacing what was shown; it notifies no
		// observers, so the caller must trigger the redraw.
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
		final HuoDongInfo hInfo=data.get(position);
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; a recycled row reuses the
		// holder from its tag, so every field below is set again for the new position.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.huodong_item, null);
			holder=new ViewHolder();
			holder.imgurl=(ScaleImageView) convertView.findViewById(R.id.iv_huodong);
			holder.title=(TextView) convertView.findViewById(R.id.huodong_tit);
			holder.joinnum=(TextView) convertView.findViewById(R.id.huodong_num);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}	
		holder.imgurl.setImageWidth(458);
		// Keeps the source aspect ratio at width 458: a 400 x 300 image gives 458/400*300 = 343.5,
		// rounded up to 344.
		int calculateImgHeight = (int) Math.ceil((double)458/hInfo.getWidth()*hInfo.getHeight());
		holder.imgurl.setImageHeight(calculateImgHeight);
		// A null or empty image URL falls back to the bundled event drawable.
		if(hInfo!=null&&!"".equals(hInfo.getImgurl())&&hInfo.getImgurl()!=null){
			mImageFetcher.loadImage(hInfo.getImgurl(), holder.imgurl);
		}else {
			mImageFetcher.loadImage(R.drawable.huodong, holder.imgurl);
		}
		
		holder.title.setText(hInfo.getTitle());
		holder.joinnum.setText("参加人数:"+hInfo.getJoinnum());
		//点击activity_item，跳转相应页面
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a connection only a toast appears; with one the details screen starts
				// first and the join report follows in the background.
				if(Helper.checkConnection(mContext)){	
					//添加活动人数
					
					Intent intent=new Intent(mContext,HuoDong_DetailsActivity.class);
					intent.putExtra("huodongUrl",hInfo.getJumpurl());
					mContext.startActivity(intent);
				    RequestTask rTask=new RequestTask(mContext);
					if(rTask.getStatus() != AsyncTask.Status.RUNNING) {
						// The event id is appended as the eventid query parameter of the join
						// request.
						String huodongJoinUrl="http://www.styleapp.example/tj/api/api.php?action=joinevent&eventid="+hInfo.getEventid();
						rTask.execute(huodongJoinUrl);
					}
				}else{
					Toast.makeText(mContext, "小可爱的网络不给力哦,赶紧检查下网络吧～", Toast.LENGTH_SHORT).show();
				}	
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		ScaleImageView imgurl;
		TextView title;
		TextView joinnum;
	}
}
