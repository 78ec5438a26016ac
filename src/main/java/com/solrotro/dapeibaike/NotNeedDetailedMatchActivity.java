/*
 * Shows one outfit's detail screen, built from the id, first image, image size, like count and buy
 * count passed in the launching Intent. A heart icon shows whether that id has a row in the local
 * "goods" table. On the first start with a connection, loadData runs two tasks. A ContentTask
 * loads the detail rows into the category list adapter. A WallFallsTask loads 20 suggestions for a
 * random style into a StaggeredAdapter, whose list is inflated as the main list's footer. The
 * collect icon toggles the stored row, and tapping a suggestion opens another instance of this
 * same activity for it.
 */
package com.solrotro.dapeibaike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dodola.model.GoodsInfo;
import com.dodowaterfall.Helper;
import com.dodowaterfall.widget.RoundScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.adapter.DetailedMatchParentAdapter;
import com.solrotro.dapeibaike.dataload.RequestTask;
import com.solrotro.dapeibaike.db.DbUtil;
import com.solrotro.dapeibaike.entity.CollocationInfo;
import com.solrotro.dapeibaike.entity.SlidingInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import me.maxwin.view.CollectionListView;
import me.maxwin.view.CollectionListView.CollectionListViewListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotNeedDetailedMatchActivity extends Activity implements CollectionListViewListener,OnClickListener{

	private ListView lv;
	private DetailedMatchParentAdapter adapter;//类目列表
	private GoodsInfo goodsInfo;//当前商品
	private ImageFetcher mImageFetcher;
	private CollectionListView collectionListView = null;
	private StaggeredAdapter mAdapter = null;
	WallFallsTask wallFallsTask = new WallFallsTask(NotNeedDetailedMatchActivity.this,2);
	/**
	 * Only its status is checked, in loadData; the requests run on new task instances, because an
	 * AsyncTask instance can execute only once.
	 */
	ContentTask task = new ContentTask(this);

	private ImageView back,collect,no_network_iv;
	private DbUtil db;
	
	/**
	 * Stays true until loadData has run once, so returning to this screen later does not reload
	 * the data or add a second footer.
	 */
	private boolean isFirst = true;
	boolean replaceList=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_match_choice);
		
		// init must come first, because loadIntentData sets the collect icon's image and listener
		// attaches handlers to the views that init finds.
		init();
		loadIntentData();
		listener();
	}
	
	public void init(){
		back = (ImageView)findViewById(R.id.aty_match_choice_back);
		collect = (ImageView)findViewById(R.id.aty_match_choice_collect);
		lv = (ListView)findViewById(R.id.lvMatchChoice);
		//如果无网络
		no_network_iv  = (ImageView) findViewById(R.id.no_network_iv);
	}
	
	public void loadIntentData(){
		this.goodsInfo = new GoodsInfo();
		this.goodsInfo.setGoodsId(getIntent().getStringExtra("goodsId"));
		this.goodsInfo.setImgurl1(getIntent().getStringExtra("imgurl1"));
		// If the extras are missing, the size falls back to 240 by 320.
		this.goodsInfo.setImgwidth1(getIntent().getIntExtra("width", 240));
		this.goodsInfo.setImgheight1(getIntent().getIntExtra("height", 320));
		this.goodsInfo.setLike(getIntent().getStringExtra("likes"));
		this.goodsInfo.setBuy(getIntent().getStringExtra("buys"));
		
		this.db = new DbUtil(this);
		SQLiteDatabase dbReade = this.db.getReadableDatabase();
		// A matching row means the item is already collected, so the filled icon is shown.
		Cursor c = dbReade.query("goods", null , "goodsId=?", new String[]{goodsInfo.getGoodsId()}, null, null, null);
		if(c.moveToNext()){
			collect.setImageResource(R.drawable.collect_s);
		}else{
			collect.setImageResource(R.drawable.collect);
		}
		// The cursor and database are closed right away; onClick opens its own connection for each
		// toggle.
		c.close();
		dbReade.close();
		this.db.close();
	}
	
	public void listener(){
		back.setOnClickListener(this);
		collect.setOnClickListener(this);
		
		no_network_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Once a connection is available, this closes the screen so the user goes back,
				// instead of reloading in place.
				if(Helper.checkConnection(NotNeedDetailedMatchActivity.this)) {
					NotNeedDetailedMatchActivity.this.finish();
				}else {
					Toast.makeText(NotNeedDetailedMatchActivity.this, "小可爱的网络不给力哦,赶紧检查下网络吧～", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		//如果有网络开始加载数据
		if(isFirst){
			if(Helper.checkConnection(this)){
				no_network_iv.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				isFirst = false;
				loadData();
			}else{
				isFirst = true;
				lv.setVisibility(View.GONE);
				no_network_iv.setVisibility(View.VISIBLE);
			}
		}
	}

	//数据加载
	@SuppressLint("InflateParams") 
	public void loadData(){

		adapter = new DetailedMatchParentAdapter(this);
		if(task.getStatus() != AsyncTask.Status.RUNNING){
			//加载具体商品
			String detailsUrl = "http://www.lookbook-api.example/tj/api/api.php?action=get_full_choice&collocation_id="+goodsInfo.getGoodsId();
			ContentTask cTask = new ContentTask(this);
			cTask.execute(detailsUrl);
			//加载猜你喜欢
			String[] strArr = {"甜美","小清新","学院","田园","日系","运动休闲","欧美","	优雅","文艺","韩版","复古"};
			Random r=new Random();
			String typeStr=strArr[r.nextInt(11)].trim();
			// Asks for the first page of 20 suggestions in the chosen style.
			String w_url="http://www.lookbook-api.example/tj/api/api.php?action=get_choice&page=1&num=20&classtype="+typeStr;
			WallFallsTask wTask = new WallFallsTask(this,2);
			wTask.execute(w_url);
		}
		
		// Inflated without a parent; this view becomes the main list's footer and holds the
		// suggestion list.
		View footer=LayoutInflater.from(NotNeedDetailedMatchActivity.this).inflate(R.layout.match_info_item_3_list, null);
		collectionListView = (CollectionListView) footer.findViewById(R.id.match_info_item_3_lv);
		// 240 is the same width that getView gives each suggestion image.
		mImageFetcher = new ImageFetcher(this,240);
		mImageFetcher.setLoadingImage(R.drawable.stub);

		collectionListView.setPullLoadEnable(true);
		// Pull actions on the footer list call this activity's onRefresh and onLoadMore.
		collectionListView.setCollectionListViewListener(this);
		
		//瀑布流列表
		mAdapter = new StaggeredAdapter(this);
		
		//适配列表
		collectionListView.setAdapter(mAdapter);
		// The footer is added before setAdapter, an order older Android versions require.
		lv.addFooterView(footer);
		lv.setAdapter(adapter);//适配
	}

	//构造列表
	public List<SlidingInfo> formatObject(GoodsInfo goods){
		List<SlidingInfo> data = new ArrayList<SlidingInfo>();
		if(goods.getImgurl1().length()>0){
			SlidingInfo sInfo1 = new SlidingInfo();
			sInfo1.setImgurl(goods.getImgurl1());
			sInfo1.setWidth(goods.getImgwidth1());
			sInfo1.setHeight(goods.getImgheight1());
			data.add(sInfo1);
		}
		if(goods.getImgurl2()!=null && goods.getImgurl2().length()>0){
			SlidingInfo sInfo2 = new SlidingInfo();
			sInfo2.setImgurl(goods.getImgurl2());
			sInfo2.setWidth(goods.getImgwidth2());
			sInfo2.setHeight(goods.getImgheight2());
			data.add(sInfo2);
		}
		if(goods.getImgurl3()!=null && goods.getImgurl3().length()>0){
			SlidingInfo sInfo3 = new SlidingInfo();
			sInfo3.setImgurl(goods.getImgurl3());
			sInfo3.setWidth(goods.getImgwidth3());
			sInfo3.setHeight(goods.getImgheight3());
			data.add(sInfo3);
		}
		return data;
	}

	//收藏页面的单击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aty_match_choice_back:
			finish();
			break;
		case R.id.aty_match_choice_collect:
			// Each click creates a new helper, with a read handle and a write handle from the same
			// helper.
			db = new DbUtil(this);
			SQLiteDatabase dbReade = this.db.getReadableDatabase();
			SQLiteDatabase dbWrite = this.db.getWritableDatabase();

			Cursor c = dbReade.query("goods", null , "goodsId=?", new String[]{goodsInfo.getGoodsId()}, null, null, null);
			// Toggle: with no row the item is inserted and marked as collected, otherwise the row
			// is deleted; width and height are stored as strings.
			if(!c.moveToNext()){
				ContentValues cv = new ContentValues();
				cv.put("goodsId", goodsInfo.getGoodsId());
				cv.put("imgurl1", goodsInfo.getImgurl1());
				cv.put("width", String.valueOf(goodsInfo.getImgwidth1()));
				cv.put("height", String.valueOf(goodsInfo.getImgheight1()));
				cv.put("likes", goodsInfo.getLike());
				cv.put("buys", goodsInfo.getBuy());
				dbWrite.insert("goods", null, cv);
				collect.setImageResource(R.drawable.collect_s);
				Toast.makeText(NotNeedDetailedMatchActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				
				//服务器记录
				RequestTask rTask = new RequestTask(this);
				if(rTask.getStatus() != AsyncTask.Status.RUNNING){
					String likeUrl = "http://www.lookbook-api.example/tj/api/api.php?action=like&collocationid="+goodsInfo.getGoodsId();
					rTask.execute(likeUrl);
				}
			}else{
				dbWrite.delete("goods", "goodsId=?", new String[]{goodsInfo.getGoodsId()});
				collect.setImageResource(R.drawable.collect);
				Toast.makeText(NotNeedDetailedMatchActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
			}
			c.close();
			dbWrite.close();
			dbReade.close();
			this.db.close();
			break;
		default:
			break;
		}
	}

	//商品详细信息子项目
	private class ContentTask extends AsyncTask<String, Integer, List<GoodsInfo>>{
		private Context mContext;
		public ContentTask(Context context) {
			super();
			mContext = context;
		}

		@Override
		protected List<GoodsInfo> doInBackground(String... params) {
			List<GoodsInfo> list=null;
			try{
				list = parseNewsJSON(params[0]);
			}catch(IOException e){
				e.printStackTrace();
			}
			return list;
		}

		public List<GoodsInfo> parseNewsJSON(String url) throws IOException {
			List<GoodsInfo> goodsInfoList = new ArrayList<GoodsInfo>();
			// Without a connection json stays "", so new JSONObject throws a JSONException that is
			// caught, and the list comes back empty.
			String json = "";
			if(Helper.checkConnection(mContext)){
				try{
					json = Helper.getStringFromUrl(url);
				}catch(IOException e){
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					// A failed download also yields an empty list, not an exception.
					return goodsInfoList;
				}
			}
			if(json!=null){
				try{
					JSONObject jsonObject=new JSONObject(json);
					// If goodsdata is missing or null, nothing is returned, not even the header
					// row.
					if(jsonObject.isNull("goodsdata")){
						return goodsInfoList;
					}
					GoodsInfo gInfo = new GoodsInfo();
					gInfo.setItemType(0);
					// The id comes from the launching Intent, not from the response.
					gInfo.setGoodsId(getIntent().getStringExtra("goodsId"));
					// Backslashes are removed from image URLs, so "a\/b.jpg" becomes "a/b.jpg";
					// missing sizes, like and buy fall back to fixed defaults.
					gInfo.setImgurl1(jsonObject.isNull("imgurl1")?"":jsonObject.getString("imgurl1").replace("\\", ""));
					gInfo.setImgwidth1(jsonObject.isNull("width1")?464:jsonObject.getInt("width1"));
					gInfo.setImgheight1(jsonObject.isNull("height1")?464:jsonObject.getInt("height1"));
					gInfo.setImgurl2(jsonObject.isNull("imgurl2")?"":jsonObject.getString("imgurl2").replace("\\", ""));
					gInfo.setImgwidth2(jsonObject.isNull("width2")?464:jsonObject.getInt("width2"));
					gInfo.setImgheight2(jsonObject.isNull("height2")?464:jsonObject.getInt("height2"));
					gInfo.setImgurl3(jsonObject.isNull("imgurl3")?"":jsonObject.getString("imgurl3").replace("\\", ""));
					gInfo.setImgwidth3(jsonObject.isNull("width3")?464:jsonObject.getInt("width3"));
					gInfo.setImgheight3(jsonObject.isNull("height3")?464:jsonObject.getInt("height3"));
					gInfo.setExplanation(jsonObject.isNull("explanation")?"":jsonObject.getString("explanation"));
					gInfo.setLike(jsonObject.isNull("like")?"99":jsonObject.getString("like"));
					gInfo.setBuy(jsonObject.isNull("buy")?"52":jsonObject.getString("buy"));
					goodsInfoList.add(gInfo);

					// Each array element becomes its own type-1 row, holding a one-element
					// CollocationInfo list.
					JSONArray goodsdataJson=jsonObject.getJSONArray("goodsdata");
					for(int i=0;i<goodsdataJson.length();i++){
						JSONObject cObject = goodsdataJson.getJSONObject(i);
						GoodsInfo goodsInfoTemp = new GoodsInfo();
						goodsInfoTemp.setItemType(1);
						//单品
						List<CollocationInfo> cList = new ArrayList<CollocationInfo>();
						CollocationInfo cInfo = new CollocationInfo();
						cInfo.setImgurl(cObject.isNull("imgurl")?"":cObject.getString("imgurl").replace("\\", ""));
						cInfo.setName(cObject.isNull("name")?"":cObject.getString("name"));
						cInfo.setPrice(cObject.isNull("price")?99.0:cObject.getDouble("price"));
						cInfo.setWidth(cObject.isNull("width")?240:cObject.getInt("width"));
						cInfo.setHeight(cObject.isNull("height")?240:cObject.getInt("height"));
						cInfo.setGoodsid(cObject.isNull("goodsid")?"":cObject.getString("goodsid"));
						cList.add(cInfo);
						goodsInfoTemp.setGoodsdata(cList);
						goodsInfoList.add(goodsInfoTemp);
					}
					// After a full parse the ad row is always last; three goodsdata entries give
					// five rows: header, three items, ad.
					GoodsInfo goodsInfo1 = new GoodsInfo();
					goodsInfo1.setItemType(2);
					goodsInfo1.setAdImage(R.drawable.goods_service_ad);
					goodsInfoList.add(goodsInfo1);
				} catch(JSONException e){
					// A parse error partway through keeps the rows already added.
					e.printStackTrace();
				}
			}
			return goodsInfoList;
		}

		@SuppressLint("InflateParams") 
		@Override
		protected void onPostExecute(List<GoodsInfo> result) {
			// Runs on the UI thread, so the category adapter can be changed and refreshed here.
			adapter.addDataResouce(result);
			adapter.notifyDataSetChanged();
		}
	}

	//猜你喜欢
	private class WallFallsTask extends AsyncTask<String, Integer, List<GoodsInfo>>{
		private Context mContext;
		public WallFallsTask(Context context, int state) {
			super();
			mContext = context;
		}
		@Override
		protected List<GoodsInfo> doInBackground(String... params) {
			List<GoodsInfo> list=null;
			try{
				list = parseNewsJSON(params[0]);
			}catch(IOException e){
				e.printStackTrace();
			}
			return list;
		}

		public List<GoodsInfo> parseNewsJSON(String url) throws IOException {
			List<GoodsInfo> gList = new ArrayList<GoodsInfo>();
			String json = "";
			if(Helper.checkConnection(mContext)){
				try{
					json = Helper.getStringFromUrl(url);
				}catch(IOException e){
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return gList;
				}
			}

			if(json!=null){
				try{
					JSONObject jsonObject = new JSONObject(json);
					// If "data" is missing, getJSONArray throws a JSONException that is caught,
					// leaving the list empty.
					JSONArray dataJson = jsonObject.getJSONArray("data");
					for(int i=0;i<dataJson.length();i++){
						JSONObject data = dataJson.getJSONObject(i);
						GoodsInfo gInfo = new GoodsInfo();
						gInfo.setImgurl1(data.isNull("imgurl")?"":data.getString("imgurl").replace("\\", ""));
						gInfo.setImgwidth1(data.isNull("width")?240:data.getInt("width"));
						gInfo.setImgheight1(data.isNull("height")?240:data.getInt("height"));
						gInfo.setLike(data.isNull("like")?"0":data.getString("like"));
						gInfo.setBuy(data.isNull("buy")?"0":data.getString("buy"));
						// collocation_id becomes the goods id passed along when this suggestion is
						// tapped; ispackages is stored as the package id.
						gInfo.setGoodsId(data.isNull("collocation_id")?"0":data.getString("collocation_id"));
						gInfo.setPackageId(data.isNull("ispackages")?"0":data.getString("ispackages"));
						gList.add(gInfo);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			return gList;
		}

		@Override
		protected void onPostExecute(List<GoodsInfo> result) {
			// Replaces any earlier suggestions rather than appending to them.
			mAdapter.addItemLast(result);
			mAdapter.notifyDataSetChanged();  
		}
	}

	//瀑布流
	public class StaggeredAdapter extends BaseAdapter {

		private Context mContext;  
		private LinkedList<GoodsInfo> mInfos;  

		public StaggeredAdapter(Context context) {  
			mInfos = new LinkedList<GoodsInfo>();  
			mContext = context;  
		}  

		@Override  
		public int getCount() {  
			return mInfos.size();  
		}  

		@Override  
		public long getItemId(int arg0) {  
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
			// New rows inflate the layout once and cache their child views in a ViewHolder tag;
			// recycled rows reuse that holder.
			if (convertView == null) {  
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);  
				holder = new ViewHolder();  
				holder.imageView = (RoundScaleImageView) convertView.findViewById(R.id.news_pic); 
				holder.like_tv = (TextView) convertView.findViewById(R.id.like);
				holder.buy_tv = (TextView) convertView.findViewById(R.id.buy);
				convertView.setTag(holder);  
			} else {  
				holder = (ViewHolder) convertView.getTag();  
			}  
			// 重置ImageView宽度  
			holder.imageView.setImageWidth(240);
			// Keeps the aspect ratio at width 240: 480×640 gives 240/480×640 = 320, and 350×500
			// gives 342.86, which rounds up to 343.
			int height = (int) Math.ceil(240 / (double)gInfo.getImgwidth1()* gInfo.getImgheight1());
			holder.imageView.setImageHeight(height);
			mImageFetcher.loadImage(gInfo.getImgurl1(), holder.imageView);

			// The like and buy labels show the counts fetched for the item.
			holder.like_tv.setText(gInfo.getLike());
			holder.buy_tv.setText(gInfo.getBuy());

			// The listener is set again on every bind so that it captures the item at this
			// position, not the one a recycled view showed before.
			holder.imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,NotNeedDetailedMatchActivity.class);
					// These extra keys match the ones loadIntentData reads, so the new screen
					// shows this suggestion's image and counts before its own requests finish.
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

		class ViewHolder {  
			RoundScaleImageView imageView;

			TextView like_tv;
			TextView buy_tv;
		}  

		// 把下载下来的内容添加到顶部  
		public void addItemTop(List<GoodsInfo> datas ) {  
			for (GoodsInfo info : datas) {  
				mInfos.addFirst(info);  
			}  
		}  

		// 用下载下来的内容替换列表内容  
		public void addItemLast(List<GoodsInfo> datas) {  
			// Clearing first makes the list exactly the downloaded page.
			mInfos.clear();
			mInfos.addAll(datas);  
		}  

	}

	/**
	 * Called by the footer list on pull-to-refresh; the body is empty.
	 */
	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onDestroy() {
		// The content view is switched to the gc layout before the base class tears the activity
		// down.
		setContentView(R.layout.gc);
		super.onDestroy();
	}
}
