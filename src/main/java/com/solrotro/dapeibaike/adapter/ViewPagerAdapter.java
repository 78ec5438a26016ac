/*
 * Supplies a ViewPager with pages held as a list of image views, built by addViews from
 * SlidingInfo entries or by addDatas from ImgEntity entries, with the images loaded through one
 * shared ImageFetcher. instantiateItem and destroyItem add and remove the stored view at a
 * position. isViewFromObject matches by identity because the page key is the view itself. Each add
 * method clears the pages first, so a call replaces the pages rather than appending.
 */
package com.solrotro.dapeibaike.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dodowaterfall.widget.ScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.R;
import com.solrotro.dapeibaike.entity.ImgEntity;
import com.solrotro.dapeibaike.entity.SlidingInfo;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {	
	private Context mContext;
	  /**
	   * Page views in pager order; the position the pager passes indexes this list directly.
	   */
	  private List<View> views = new ArrayList<View>();
	  /**
	   * Link URL for each page, kept index-aligned with views by addViews.
	   */
	  private List<String> jumpUrls = new ArrayList<String>();
	  private ImageFetcher mImageFetcher;
	 
	
	public ViewPagerAdapter(Context context) {
		mContext=context;		
		mImageFetcher = new ImageFetcher(mContext, 472);
		mImageFetcher.setLoadingImage(R.drawable.transparent_image);
	}
	

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}
	
	//显示图片  
	@Override  
	public Object instantiateItem(View container, int position) {  
		((ViewPager) container).addView(views.get(position));  
	    // Returning the view as the page key is what lets isViewFromObject compare by identity.
	    return views.get(position);  
	}
	
	
	//销毁图片
	@Override  
	public void destroyItem(View container, int position, Object object) {  
		((ViewPager) container).removeView(views.get(position));  
	}
	

	 @Override  
	public boolean isViewFromObject(View view, Object object) {  
	    return view == object;  
	 }
	
	
	
	 /** 
     * 添加轮换图片 
     *  得到含有AD信息的图片地址
     */  
	public void addViews(List<SlidingInfo> datas){
		jumpUrls.clear();
		views.clear();		
		// An empty list leaves both lists empty, so getCount returns 0.
		if(datas.size()!=0){
			// Wraps the items for looping: a copy of the last item goes first and a copy of the
			// first goes last, so items A, B, C become pages C, A, B, C, A, and jumpUrls follows
			// the same order.
			jumpUrls.add(datas.get(datas.size()-1).getUrl()); 
			ImageView imgLast = new ImageView(mContext);
			imgLast.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageFetcher.loadImage(datas.get(datas.size()-1).getImgurl(), imgLast);
			views.add(imgLast);
			for (int i = 0; i < datas.size(); i++) {
				ImageView img = new ImageView(mContext);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				
				// An empty or null image URL shows the bundled sliding drawable instead.
				if("".equals(datas.get(i).getImgurl())||datas.get(i).getImgurl()==null){
					mImageFetcher.loadImage(R.drawable.sliding, img);
				}else{
					mImageFetcher.loadImage(datas.get(i).getImgurl(), img);
				}
				jumpUrls.add(datas.get(i).getUrl()); 
				views.add(img);
			}
			jumpUrls.add(datas.get(0).getUrl()); 
			ImageView imgFirst = new ImageView(mContext);
			imgFirst.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageFetcher.loadImage(datas.get(0).getImgurl(), imgFirst);
			views.add(imgFirst);
		}
	}

	/**
	 * Rebuilds the views from ImgEntity entries, sizing each ScaleImageView from the entity's
	 * width and height; jumpUrls is not touched here.
	 */
	public void addDatas(List<ImgEntity> datas) {

		views.clear();
		
		for (int i = 0; i < datas.size(); i++) {
			ImgEntity imgEntity = datas.get(i);
			ScaleImageView img = new ScaleImageView(mContext);
			img.setImageWidth(imgEntity.getImgWidth());
			img.setImageHeight(imgEntity.getImgHeight());
			
			if("".equals(imgEntity.getImgUrl())||imgEntity.getImgUrl()==null){
				mImageFetcher.loadImage(R.drawable.stub, img);
			}else{
				mImageFetcher.loadImage(imgEntity.getImgUrl(), img);
			}
			views.add(img);
		}	
	}
}
