/*
 * Shows a paged, pull-to-refresh list of outfit entries for one class type taken from the
 * launching intent. Each row is an image scaled to width 240, with like and buy counts on a tinted
 * background. onStart, onRefresh and onLoadMore all go through AddItemToContainer, which starts a
 * ContentTask only when none is running. The task fetches and parses the JSON off the main thread,
 * and its onPostExecute fills the shared StaggeredAdapter. When offline, each of these entry
 * points swaps the list for a retry image and sets isRefresh so a later onStart loads again.
 */
package com.solrotro.dapeibaike;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dodola.model.GoodsInfo;
import com.dodowaterfall.Helper;
import com.dodowaterfall.widget.RoundScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.maxwin.view.ChoiceListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搭配风格
 */
public class DetailedStyleActivity extends FragmentActivity implements ChoiceListView.ChoiceListViewListener {

	private ImageView back;
	private TextView title;
	private ChoiceListView choiceListView = null;
	private StaggeredAdapter mAdapter = null;
	/**
	 * Page number sent in the request. It starts at 1, onLoadMore advances it and only onRefresh
	 * resets it.
	 */
	private int currentPage = 1;
	private String classtype;
	/**
	 * This task is never executed, so its status is PENDING and the first AddItemToContainer call
	 * is not blocked. Each request replaces it.
	 */
	ContentTask task = new ContentTask(this,2);
	/**
	 * Stays true until the first result, or a refresh's, has taken the list's place in onPostExecute.
	 */
	boolean replaceList = true;
	
	private ImageView no_collect_iv;
	/**
	 * True until an online onStart has begun a load, so the first start loads and later starts do
	 * not. Each offline branch sets it back so the next start tries again.
	 */
	private boolean isRefresh = true;
	private ImageFetcher mImageFetcher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_match_style);
		
		back = (ImageView) findViewById(R.id.aty_match_style_back);
		title = (TextView) findViewById(R.id.aty_match_style_title);
		no_collect_iv = (ImageView) findViewById(R.id.no_collect_iv);
		
		// Used both as the request's classtype parameter and as the screen title.
		classtype = getIntent().getStringExtra("classtype");
		
		// The fetcher's size of 240 matches the fixed width that getView gives every image.
		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.transparent_image);
		
		choiceListView = (ChoiceListView) findViewById(R.id.aty_match_style_list);
		choiceListView.setPullLoadEnable(true);
		choiceListView.setChoiceListViewListener(this);
		mAdapter = new StaggeredAdapter(this, choiceListView);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		title.setText(classtype);
		
		no_collect_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When online, the retry image just closes the screen. When offline, it shows a
				// toast and the screen stays.
				if(Helper.checkConnection(DetailedStyleActivity.this)){
					finish();
				}else{
					Toast.makeText(DetailedStyleActivity.this, "小可爱的网络不给力哦,赶紧检查下网络吧～", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Pull-to-refresh reloads page 1 in place of the list; a pull while a page is loading is
	 * dropped. Offline, the list is swapped for the retry image.
	 */
	@Override
	public void onRefresh() {
		if(Helper.checkConnection(this)){
			no_collect_iv.setVisibility(View.GONE);
			choiceListView.setVisibility(View.VISIBLE);
			if(task.getStatus() != AsyncTask.Status.RUNNING){
				currentPage = 1;
				replaceList = true;
				AddItemToContainer(currentPage, 1);
			}
		}else{
			isRefresh = true;
			choiceListView.setVisibility(View.GONE);
			no_collect_iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadMore() {
		if(Helper.checkConnection(this)){
			no_collect_iv.setVisibility(View.GONE);
			choiceListView.setVisibility(View.VISIBLE);
			// the page advances only when its request goes out
			if(task.getStatus() != AsyncTask.Status.RUNNING){
				currentPage++;
				AddItemToContainer(currentPage, 2);
			}
		}else{
			isRefresh = true;
			choiceListView.setVisibility(View.GONE);
			no_collect_iv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * type 1 only redraws after the fetch and type 2 appends the page, as onPostExecute shows.
	 */
	public void AddItemToContainer(int pageindex, int type) {
		// Keeps one request at a time. A call made while one is running is dropped.
		if(task.getStatus() != AsyncTask.Status.RUNNING){
			String url = "http://www.outfit-wiki.example/tj/api/api.php?action=get_choice_v3&page="
					+ pageindex + "&num=20&classtype="+ classtype;

			// A new task is needed for each request, because an AsyncTask instance can be executed
			// only once.
			task = new ContentTask(this,type);
			task.execute(new String[] { url });
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(isRefresh){
			if(Helper.checkConnection(this)){
				no_collect_iv.setVisibility(View.GONE);
				choiceListView.setVisibility(View.VISIBLE);
				isRefresh = false;
				// Clears the fetcher's early-exit flag so image loads go ahead.
				mImageFetcher.setExitTasksEarly(false);
				// The adapter is attached here, on the online start that isRefresh lets through.
				choiceListView.setAdapter(mAdapter);
				AddItemToContainer(currentPage, 1);
			}else{
				isRefresh = true;
				choiceListView.setVisibility(View.GONE);
				no_collect_iv.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 *异步请求数据
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<GoodsInfo>> {

		private Context mContext;
		private int mType = 1;
		public ContentTask(Context context,int type) {
			super();
			mContext = context;
			mType = type;
		}
		@Override
		protected List<GoodsInfo> doInBackground(String... params) {
			// Stays null only if parseNewsJSON throws, and onPostExecute then receives null.
			List<GoodsInfo> newsList = null;
			try {
				newsList = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return newsList;
		}

		public List<GoodsInfo> parseNewsJSON(String url) throws IOException {
			List<GoodsInfo> gList = new ArrayList<GoodsInfo>();
			String jsonStr = "";
			// When offline, jsonStr stays empty, new JSONObject rejects it, and the caught
			// JSONException leaves the list empty.
			if(Helper.checkConnection(mContext)){
				try {
					jsonStr = Helper.getStringFromUrl(url);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					// A failed download returns the empty list at once.
					return gList;
				}
			}
			
			if (jsonStr != null) {
				try {
					JSONObject jb = new JSONObject(jsonStr);
					JSONArray dataJson = jb.getJSONArray("data");
					for (int i = 0; i < dataJson.length(); i++) {
						JSONObject data = dataJson.getJSONObject(i);
						GoodsInfo goodsInfo = new GoodsInfo();
						// Every backslash is removed from the image URL, so a\/b becomes a/b.
						goodsInfo.setImgurl1(data.isNull("imgurl") ? "" : data.getString("imgurl").replace("\\", ""));
						goodsInfo.setImgwidth1(data.isNull("width") ? 240 : data.getInt("width"));
						goodsInfo.setImgheight1(data.isNull("height") ? 240 : data.getInt("height"));
						goodsInfo.setLike(data.isNull("like") ? "0" : data.getString("like"));
						goodsInfo.setBuy(data.isNull("buy") ? "0" : data.getString("buy"));
						goodsInfo.setGoodsId(data.isNull("collocation_id") ? "0": data.getString("collocation_id"));
						goodsInfo.setPackageId(data.isNull("ispackages") ? "0" : data.getString("ispackages"));
						// A missing or empty back_color falls back to #cccccc, which getView
						// parses as the row tint.
						goodsInfo.setBackColor(data.isNull("back_color") ? "#cccccc" : data.getString("back_color"));
						if ("".equals(goodsInfo.getBackColor())) {
							goodsInfo.setBackColor("#cccccc");
						}
						// Height is the image scaled to width 240, minus 50. For example, 480x600
						// gives ceil(300) - 50 = 250. A missing width or height counts as the 240
						// set above. A width of 0 leaves -1 - 50 = -51.
						goodsInfo.setHeight(-1);
						if (goodsInfo.getImgwidth1() != 0) {
							goodsInfo
									.setHeight((int) Math.ceil(240.0 / goodsInfo
											.getImgwidth1() * goodsInfo.getImgheight1()));
						}
						goodsInfo.setHeight(goodsInfo.getHeight()-50);
						gList.add(goodsInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return gList;
		}

		@Override
		protected void onPostExecute(List<GoodsInfo> result) {
			// Only the first result, or a refresh's, takes the list's place here. After that, type 2
			// appends each new page and type 1 only redraws.
			if(replaceList){
				mAdapter.mInfos.clear();
				mAdapter.addItemLast(result);
				replaceList = false;
			}
			if(mType == 1){
				mAdapter.notifyDataSetChanged();
				choiceListView.setVisbleLoadMove();
			}else if(mType == 2){
				mAdapter.addItemLast(result);
				choiceListView.stopLoadMore();
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	// 列表适配器
		public class StaggeredAdapter extends BaseAdapter {

			/**
			 * Holds the rows in display order. onPostExecute also clears and fills it directly
			 * when it replaces the list.
			 */
			private LinkedList<GoodsInfo> mInfos;

			public StaggeredAdapter(Context context, ChoiceListView choiceListView) {
				mInfos = new LinkedList<GoodsInfo>();
			}

			@Override
			public int getCount() {
				return mInfos.size();
			}

			@Override
			public long getItemId(int arg0) {
				// Every row reports id 0.
				return 0;
			}

			@Override
			public Object getItem(int arg0) {
				return mInfos.get(arg0);
			}

			@SuppressLint("InflateParams")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final GoodsInfo gInfo = mInfos.get(position);
				ViewHolder holder;

				// Child views are looked up once per inflated row and kept in the tag, then read
				// back when the list hands over a recycled view.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.infos_list, null);
					holder.imageView = (RoundScaleImageView) convertView
							.findViewById(R.id.news_pic);
					holder.like_tv = (TextView) convertView.findViewById(R.id.like);
					holder.buy_tv = (TextView) convertView.findViewById(R.id.buy);
					holder.ll = (LinearLayout) convertView.findViewById(R.id.infos_list_ll);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				holder.imageView.setImageWidth(240);
				// Scaled height for a width of 240. For example, 300x450 gives ceil(0.8 * 450) =
				// 360. A width of 0 shows a 240 square.
				int h = gInfo.getImgwidth1() == 0 ? 240 : (int) Math.ceil(240.0 / gInfo.getImgwidth1() * gInfo.getImgheight1());
				holder.imageView.setImageHeight(h);
				mImageFetcher.loadImage(gInfo.getImgurl1(), holder.imageView);
				
				holder.like_tv.setText(gInfo.getLike());
				holder.buy_tv.setText(gInfo.getBuy());
				
				// mutate() gives this row its own copy of the background, so setting the color
				// does not change other views that share the drawable.
				GradientDrawable myGrad = (GradientDrawable) holder.ll.getBackground().mutate();
				myGrad.setColor(Color.parseColor(gInfo.getBackColor()));
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),DetailedMatchActivity.class);
						intent.putExtra("goodsId", gInfo.getGoodsId());
						intent.putExtra("imgurl1", gInfo.getImgurl1());
						intent.putExtra("width", gInfo.getImgwidth1());
						intent.putExtra("height", gInfo.getImgheight1());
						intent.putExtra("likes", gInfo.getLike());
						intent.putExtra("buys", gInfo.getBuy());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});
				return convertView;
			}

			/**
			 * 将数据插入到列表头部
			 * 
			 * @param datas
			 */
			public void addItemTop(List<GoodsInfo> datas) {
				// Each item goes to the front in turn, so a batch lands reversed: adding [a,b,c]
				// ahead of the old rows gives c,b,a, then the old rows.
				for (GoodsInfo info : datas) {
					mInfos.addFirst(info);
				}

			}

			/**
			 * 获取下一页数据 *
			 * 
			 * @param datas
			 */
			public void addItemLast(List<GoodsInfo> datas) {
				// The batch keeps its order and goes after the existing rows.
				mInfos.addAll(datas);
			}

			class ViewHolder {
				RoundScaleImageView imageView;
				TextView like_tv;
				TextView buy_tv;
				LinearLayout ll;
			}

		}
}
