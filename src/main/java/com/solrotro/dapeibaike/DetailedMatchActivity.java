/*
 * Shows one outfit in detail using a list: its header holds an image pager with page dots and a
 * caption, its rows list the outfit's goods, and its footers hold an albums button and a nested
 * list of further outfits. onCreate builds the views and adapters, reads the item from the intent,
 * sets the favourite icon from the local goods table and registers listeners. onStart then starts
 * the detail download, but only once a connection exists. initDots fills the caption and dots once
 * the pager adapter holds pages, and reaching the end of the list triggers one recommendation
 * load. The favourite button adds or removes the item's row in the goods table.
 */
package com.solrotro.dapeibaike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dodola.model.GoodsInfo;
import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.adapter.ViewPagerAdapter;
import com.solrotro.dapeibaike.adapter2.BabyAdapter;
import com.solrotro.dapeibaike.adapter2.MatchAdapter;
import com.solrotro.dapeibaike.customview.MatchDetailedListView;
import com.solrotro.dapeibaike.customview.MyViewPager;
import com.solrotro.dapeibaike.dataload.ContentTask;
import com.solrotro.dapeibaike.dataload.RequestTask;
import com.solrotro.dapeibaike.db.DbUtil;
import com.solrotro.dapeibaike.updateapp.Config;
import com.solrotro.dapeibaike.util.DensityUtil;

import me.maxwin.view.CollectionListView;

public class DetailedMatchActivity extends Activity implements
		CollectionListView.CollectionListViewListener, View.OnClickListener,
		ViewPager.OnPageChangeListener, MatchDetailedListView.OnLoadListener {
	/** 单页限定的GC个数 */
	private static int limit_number = 0;

	/** 没有网络的情况 */
	private ImageView no_network_iv;

	/** 返回 收藏 */
	private ImageView back_iv, collect_iv;

	/** 封面对象 */
	private ViewPagerAdapter vAdapter;

	/** Baby对象 */
	private BabyAdapter bAdapter;

	/** 重要对象-顶部嵌入的UI */
	private MyViewPager vPager;

	/**
	 * One dot per pager page, taken from the header layout in initDots; the index of each dot
	 * matches its page index.
	 */
	private ImageView[] dots;

	/**
	 * Index of the single enabled dot; setCurrentDot moves it.
	 */
	private int currentIndex;

	/** 展示布局对象 */
	private View slidingView, recommenView, footerView;

	private TextView explain_tv, id_tv;// ==>顶部Explain

	private MatchDetailedListView baby_lv;

	private CollectionListView collectionListView = null;
	private MatchAdapter mAdapter = null;// ==>适配器

	/**底部组件*/
	private Button choiceAlbums;

	/**
	 * Only checked for its status in loadData; the download itself runs in a new task.
	 */
	ContentTask task = new ContentTask();
	// 数据库
	private DbUtil db;
	/**
	 * Stays true until a start finds a connection, so every onStart retries until the load has
	 * started once.
	 */
	private boolean isFirst = true;

	/** 用来点击滑动加载数据的 */
	boolean isLoad = true;

	private GoodsInfo goodsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_match_details);
		initView();
		// Must follow initView and come before isCollectBaby, which needs both collect_iv and the
		// goods id read here.
		loadIntentData();
		isCollectBaby();
		setListener();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		no_network_iv = (ImageView) findViewById(R.id.no_network_iv);
		back_iv = (ImageView) findViewById(R.id.aty_match_details_back_iv);

		collect_iv = (ImageView) findViewById(R.id.aty_match_details_collect_iv);

		slidingView = LayoutInflater.from(DetailedMatchActivity.this).inflate(
				R.layout.match_details_header, null);

		vPager = (MyViewPager) slidingView.findViewById(R.id.match_sliding_vp);

		explain_tv = (TextView) slidingView
				.findViewById(R.id.match_info_item_0_txt);

		id_tv = (TextView) slidingView.findViewById(R.id.match_info_item_0_id);

		vAdapter = new ViewPagerAdapter(this);

		baby_lv = (MatchDetailedListView) findViewById(R.id.aty_match_details_baby_lv);

		bAdapter = new BabyAdapter(this);

		recommenView = LayoutInflater.from(this).inflate(
				R.layout.recommen_match_img_view, null);

		choiceAlbums = (Button) recommenView
				.findViewById(R.id.recommen_match_img_albums);

		footerView = LayoutInflater.from(DetailedMatchActivity.this).inflate(
				R.layout.match_info_item_3_list, null);

		collectionListView = (CollectionListView) footerView
				.findViewById(R.id.match_info_item_3_lv);
		collectionListView.setPullLoadEnable(true);
		collectionListView.setCollectionListViewListener(this);
		mAdapter = new MatchAdapter(this);
		collectionListView.setAdapter(mAdapter);

		// The header and both footers are attached before setAdapter, so they wrap the goods rows.
		baby_lv.addHeaderView(slidingView);
		baby_lv.addFooterView(recommenView);
		baby_lv.addFooterView(footerView);
		baby_lv.setAdapter(bAdapter);

		// Static, so it counts activity instances across the whole process; onDestroy decrements
		// it, and onLoad uses it as a cap.
		limit_number++;
	}

	// 接收Intent
	private void loadIntentData() {
		goodsInfo = new GoodsInfo();
		goodsInfo.setGoodsId(getIntent().getStringExtra("goodsId"));
		goodsInfo.setImgurl1(getIntent().getStringExtra("imgurl1"));
		// Width and height default to 240 and 320 when the extras are absent.
		goodsInfo.setImgwidth1(getIntent().getIntExtra("width", 240));
		goodsInfo.setImgheight1(getIntent().getIntExtra("height", 320));
		goodsInfo.setLike(getIntent().getStringExtra("likes"));
		goodsInfo.setBuy(getIntent().getStringExtra("buys"));
		
	}

	/** 查询此条宝贝是否收藏过 */
	private void isCollectBaby() {
		db = new DbUtil(this);
		SQLiteDatabase dbReade = db.getReadableDatabase();

		// Any row with this goodsId means the item is already collected. The cursor and database
		// are closed right after the check.
		Cursor c = dbReade.query("goods", null, "goodsId=?",
				new String[] { goodsInfo.getGoodsId() }, null, null, null);

		if (c.moveToNext()) {
			collect_iv.setImageResource(R.drawable.collect_s);
		} else {
			collect_iv.setImageResource(R.drawable.collect);
		}
		c.close();
		dbReade.close();
		db.close();
	}

	private void setListener() {
		no_network_iv.setOnClickListener(this);
		back_iv.setOnClickListener(this);
		collect_iv.setOnClickListener(this);

		baby_lv.setOnLoadListener(this);
		choiceAlbums.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isFirst) {
			if (Helper.checkConnection(this)) {
				no_network_iv.setVisibility(View.GONE);
				baby_lv.setVisibility(View.VISIBLE);
				isFirst = false;
				loadData();
			} else {
				// No connection: the network image is shown in place of the list, and the flag
				// stays true so the next start tries again.
				isFirst = true;
				baby_lv.setVisibility(View.GONE);
				no_network_iv.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 页面入口 */
	private void loadData() {
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			String Url = "http://www.styleguide.example/tj/api/api.php?action=get_full_choice&collocation_id="
					+ goodsInfo.getGoodsId();
			// The task receives the pager, pager adapter, goods adapter and goods id it fills.
			ContentTask cTask = new ContentTask(5223, this, vAdapter, vPager, bAdapter,
					goodsInfo.getGoodsId());
			cTask.execute(Url);
		}
	}

	/** 封面宝贝 */
	public void initDots(String explain, String id, int getImgHeight) {
		// The pager height comes from the caller and is set before the caption is built.
		vPager.getLayoutParams().height = getImgHeight;
		// Eight leading spaces: the ImageSpan on 0..4 draws a 13dp green block over the first
		// four, and the size span sets everything from index 4 to the end at 12sp. For example,
		// explain "Hi" gives a length of 10, so the size span covers 4..10.
		String temp = "        " + explain;
		SpannableStringBuilder style = new SpannableStringBuilder(temp);
		Drawable drawable = getResources().getDrawable(R.drawable.green_block);

		
			drawable.setBounds(0, 0, DensityUtil.dip2px(this, 13), DensityUtil.dip2px(this, 13));
			style.setSpan(new ImageSpan(drawable), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(this, 12)), 4, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
				
		explain_tv.setText(style);

		id_tv.setText("ID: " + id);

		LinearLayout ll = (LinearLayout) slidingView
				.findViewById(R.id.match_sliding_ll);

		// With no pages, no dots are built and the header and recommendation views keep their
		// current visibility.
		if (vAdapter == null || vAdapter.getCount() == 0)
			return;
		dots = new ImageView[vAdapter.getCount()];

		// 循环取得小点图片
		for (int i = 0; i < vAdapter.getCount(); i++) {
			// match_sliding_ll must hold at least getCount ImageView children, one per page.
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setVisibility(View.VISIBLE);
			dots[i].setEnabled(false);// 都设为未选中状态
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(true);// 设置为选中状态
		vPager.setCurrentItem(0);

		slidingView.setVisibility(View.VISIBLE);
		recommenView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_network_iv:
			// Once a connection exists, the screen closes instead of reloading.
			if (Helper.checkConnection(this)) {
				finish();
			} else {
				Toast.makeText(this, "小可爱的网络不给力哦,赶紧检查下网络吧～",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.aty_match_details_back_iv:
			finish();
			break;
		case R.id.aty_match_details_collect_iv:

			db = new DbUtil(this);
			SQLiteDatabase dbReade = db.getReadableDatabase();
			SQLiteDatabase dbWrite = db.getWritableDatabase();

			Cursor c = dbReade.query("goods", null, "goodsId=?",
					new String[] { goodsInfo.getGoodsId() }, null, null, null);

			// No row yet: a row is inserted and the like request is sent. If a row exists, it is
			// deleted and no request is sent. Width and height are stored as text.
			if (!c.moveToNext()) {
				ContentValues cv = new ContentValues();// 实例化ContentValues
				cv.put("goodsId", goodsInfo.getGoodsId());
				cv.put("imgurl1", goodsInfo.getImgurl1());
				cv.put("width", String.valueOf(goodsInfo.getImgwidth1()));
				cv.put("height", String.valueOf(goodsInfo.getImgheight1()));
				cv.put("likes", goodsInfo.getLike());
				cv.put("buys", goodsInfo.getBuy());

				dbWrite.insert("goods", null, cv);
				collect_iv.setImageResource(R.drawable.collect_s);

				Toast.makeText(DetailedMatchActivity.this, "收藏成功",
						Toast.LENGTH_SHORT).show();

				RequestTask rTask = new RequestTask(this);

				if (rTask.getStatus() != AsyncTask.Status.RUNNING) {
					String likeUrl = "http://www.styleguide.example/tj/api/api.php?action=like&collocationid="
							+ goodsInfo.getGoodsId();
					rTask.execute(likeUrl);
				}

			} else {
				dbWrite.delete("goods", "goodsId=?",
						new String[] { goodsInfo.getGoodsId() });
				collect_iv.setImageResource(R.drawable.collect);

				Toast.makeText(DetailedMatchActivity.this, "取消收藏成功",
						Toast.LENGTH_SHORT).show();

			}

			c.close();
			dbWrite.close();
			dbReade.close();
			db.close();
			break;

		case R.id.recommen_match_img_albums:// 打开相册页
			Intent intent = new Intent();
			intent.setClass(DetailedMatchActivity.this, AlbumsActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setCurrentDot(position);
	}

	// 小点切换
	private void setCurrentDot(int position) {
		// Out-of-range or unchanged positions are ignored. For example, with currentIndex 0 and
		// position 2, dot 2 is enabled, dot 0 is disabled, and currentIndex becomes 2.
		if (position < 0 || position > vAdapter.getCount() - 1
				|| currentIndex == position) {
			return;
		}
		dots[position].setEnabled(true);
		dots[currentIndex].setEnabled(false);
		currentIndex = position;
	}

	/** 滚动监听 */
	@Override
	public void onLoad() {
		// isLoad is cleared on the first call, so each instance loads recommendations once, and
		// only while fewer than nine instances exist. The request asks for page 1 with 20 items of
		// a type from Config.getRandomType.
		if (isLoad && limit_number < 9) {
			isLoad = false;
			ContentTask babyTask = new ContentTask(5224, this, mAdapter);
			String url = "http://www.styleguide.example/tj/api/api.php?action=get_choice_v3&page=1&num=20&classtype="
					+ Config.getRandomType();
			babyTask.execute(url);
		}
	}

	/** Baby LIST的HEIGHT */
	public void measure(int measheight) {
		// The nested list sits in a footer of baby_lv and takes its height from the value the
		// caller passes here.
		collectionListView.getLayoutParams().height = measheight;
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.gc);
		super.onDestroy();
		vAdapter = null;
		bAdapter = null;
		mAdapter = null;
		// Pairs with the increment in initView.
		limit_number--;
	}

}
