/*
 * Backs a paged news list. addRefreshData replaces all entries with a fresh page and addLoadData
 * appends the next page; both ignore their type argument and leave the redraw to the caller. Each
 * row shows a picture scaled to 418 px wide, a title, body text and a read count. Tapping a row
 * opens DetailedInformActivity for the entry's news id and then sends a read report through
 * RequestTask. Entries are copied into the adapter's own list, so callers may reuse their page
 * lists.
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
import com.solrotro.dapeibaike.DetailedInformActivity;
import com.solrotro.dapeibaike.R;
import com.solrotro.dapeibaike.dataload.RequestTask;
import com.solrotro.dapeibaike.entity.InformationInfo;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends BaseAdapter{

	/**
	 * Created once and only cleared or appended to, never reassigned, so it is never null.
	 */
	private List<InformationInfo> data=new ArrayList<InformationInfo>();
	private Context mContext;
	private ImageFetcher mImageFetcher;
	
	public InformationAdapter(Context context){
		mContext=context;
		mImageFetcher = new ImageFetcher(mContext, 418);
		mImageFetcher.setLoadingImage(R.drawable.transparent_image);
	}
	
	public void addRefreshData(int type,List<InformationInfo> list){
		// Clear, then addAll: a refresh drops all earlier pages, and an empty page leaves the
		// adapter empty.
		data.clear();
		data.addAll(list);
	}
	
	public void addLoadData(int type,List<InformationInfo> list){
		// Appends after the existing entries, so rows already shown keep their positions.
		data.addAll(list);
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
		// Only a new row is inflated and looked up; a recycled row reuses its tagged holder and is
		// rebound in full below.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.information_list, null);
			holder.iv_url=(ScaleImageView) convertView.findViewById(R.id.infor_iv_url);
			holder.tv_title=(TextView) convertView.findViewById(R.id.infor_tv_title);
			holder.tv_content=(TextView) convertView.findViewById(R.id.infor_tv_content);
			holder.tv_readNum=(TextView) convertView.findViewById(R.id.infor_tv_readnum);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.iv_url.setImageWidth(418);
		// Same aspect-ratio scaling at width 418: an 836 x 500 image gives 418/836*500 = 250.
		int calculateImgHeight = (int) Math.ceil((double)418/infromation.getWidth()*infromation.getHeight());
		holder.iv_url.setImageHeight(calculateImgHeight);
		mImageFetcher.loadImage(infromation.getUrl(), holder.iv_url);
		holder.tv_title.setText(infromation.getTitle());
		holder.tv_content.setText(infromation.getContent());
		holder.tv_readNum.setText("阅读量:"+infromation.getReadNum()); 
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Offline, only a toast shows; online, the detail screen starts and then the read
				// report is sent.
				if(Helper.checkConnection(mContext)){	
					//添加阅读量
					Intent intent=new Intent(mContext,DetailedInformActivity.class);
					intent.putExtra("newsId",infromation.getNewsId());
					mContext.startActivity(intent);
					
				    RequestTask rTask=new RequestTask(mContext);
					if(rTask.getStatus() != AsyncTask.Status.RUNNING) {
						// The news id is appended as the newsid parameter of the read-count
						// request.
						String likeurl="http://www.styleapp.example/tj/api/api.php?action=read&newsid="+infromation.getNewsId();
						rTask.execute(likeurl);
					}
					
				}else{
					Toast.makeText(mContext, "小可爱的网络不给力哦,赶紧检查下网络吧～", Toast.LENGTH_SHORT).show();
				}	
			}
		});
		
		
		return convertView;
	}
	
	class ViewHolder{
		ScaleImageView iv_url;
		TextView tv_title;
		TextView tv_content;
		TextView tv_readNum;
	}
}
