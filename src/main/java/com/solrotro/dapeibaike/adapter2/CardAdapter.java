/*
 * Builds swipe cards for GoodsInfo items: each card shows the item image twice, through a large
 * and a small ImageFetcher, along with its explanation, like and buy counts, and up to three
 * category tags placed at random spots. addData swaps in a new item list and remove drops one item
 * by index. getView clears the old tags before adding new ones because card views are recycled.
 */
package com.solrotro.dapeibaike.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dodola.model.GoodsInfo;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.leaf.cardview.SwipeFlingAdapterView;
import me.leaf.cardview.tag.TagInfo;
import me.leaf.cardview.tag.TagView;
import me.leaf.cardview.tag.TagViewLeft;

public class CardAdapter extends BaseAdapter {
	private ImageFetcher mImageFetcher;
	/**
	 * Second fetcher for the small bottom image, showing the stub drawable while loading.
	 */
	private ImageFetcher mZoomImageFetcher;
	private LayoutInflater inflater;
	private Context mContext;
	private List<Object> objs = new ArrayList<Object>();

	public CardAdapter(Context context) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);

		mImageFetcher = new ImageFetcher(mContext, 420);
		mImageFetcher.setLoadingImage(R.drawable.transparent_image);

		mZoomImageFetcher = new ImageFetcher(mContext, 60);
		mZoomImageFetcher.setLoadingImage(R.drawable.stub);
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final GoodsInfo gInfo = (GoodsInfo) objs.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// The SwipeFlingAdapterView serves only as the parent for resolving layout parameters;
			// with attachToRoot false the card is not added to it.
			convertView = inflater.inflate(R.layout.card_item,
					new SwipeFlingAdapterView(mContext), false);

			holder = new ViewHolder();

			holder.img = (ImageView) convertView
					.findViewById(R.id.found_find_item_img);
			holder.zoomImg = (ImageView) convertView
					.findViewById(R.id.found_find_item_bottom_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.found_find_item_bottom_txt);
			holder.like = (TextView) convertView
					.findViewById(R.id.found_find_item_bottom_like);
			holder.buy = (TextView) convertView
					.findViewById(R.id.found_find_item_bottom_buy);
			holder.tags = (FrameLayout) convertView
					.findViewById(R.id.tagsContainer);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		mImageFetcher.loadImage(gInfo.getImgurl1(), holder.img);
		mZoomImageFetcher.loadImage(gInfo.getImgurl1(), holder.zoomImg);
		holder.title.setText(gInfo.getExplanation());
		holder.like.setText(gInfo.getLike());
		holder.buy.setText(gInfo.getBuy());

		// A reused card drops the tags of the item it showed before.
		holder.tags.removeAllViews();
		addTag(gInfo.getCategorys(), holder.tags);

		return convertView;
	}

	class ViewHolder {

		ImageView img;
		ImageView zoomImg;
		TextView title;
		TextView like;
		TextView buy;
		FrameLayout tags;

	}

	public void addData(List<Object> datas) {

		// The old list is emptied even when datas is null, so a null argument leaves the adapter
		// with no items; otherwise the caller's list is adopted by reference.
		objs.clear();
		if (datas != null) {
			objs = datas;
		}

	}

	/** 删除指定位置的数据 */
	public void remove(int currentIndex) {
		// Removes by index (the int overload), shifting later items down; an index outside
		// 0..size-1 throws.
		objs.remove(currentIndex);
	}

	private void addTag(String categorys, FrameLayout tagsContainer) {

		// An empty category string adds no tags; otherwise categories are comma separated.
		if (!"".equals(categorys)) {
			String[] cArr = categorys.split(",");

			List<String> list = new ArrayList<String>();
			for (int i = 0; i < cArr.length; i++) {
				list.add(cArr[i]);
			}

			// 随机选取标签及其位置，最多三个
			Random r = new Random();
			// Draws without repetition: each chosen name is removed from list at the end of the
			// pass, so the random bound shrinks, e.g. four categories give bounds 4, 3 and 2
			// before the loop stops at i == 3.
			for (int i = 0; i < cArr.length; i++) {
				if (i == 3 || cArr.length == 0) {
					break;
				}
				TagInfo tagInfo = new TagInfo();
				int rNum = r.nextInt(list.size());
				tagInfo.tagName = list.get(rNum);
				tagInfo.type = TagInfo.Type.CustomPoint;
				// The horizontal offset falls in 0–299 and the vertical one in 0–99 before
				// banding.
				tagInfo.leftMargin = r.nextInt(300);
				tagInfo.topMargin = r.nextInt(100);
				TagView tagView = new TagViewLeft(mContext, null);
				tagView.setData(tagInfo);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				// Each tag gets its own 100-pixel band from the top: the first tag sits at 0–99,
				// the second at 100–199 and the third at 200–299.
				if (i == 0) {
					params.leftMargin = tagInfo.leftMargin;
					params.topMargin = tagInfo.topMargin;
				} else if (i == 1) {
					params.leftMargin = tagInfo.leftMargin;
					params.topMargin = tagInfo.topMargin + 100;
				} else {
					params.leftMargin = tagInfo.leftMargin;
					params.topMargin = tagInfo.topMargin + 200;
				}
				tagsContainer.addView(tagView, params);
				list.remove(rNum);
			}
		}
	}
}
