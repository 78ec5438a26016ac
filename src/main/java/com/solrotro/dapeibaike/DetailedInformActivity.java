/*
 * Shows one news article: its content URL is loaded into a WebView, and the goods attached to it
 * fill a list inside a pop-up panel. onCreate binds the views, reads the newsId extra, then wires
 * the listeners and starts ContentTask. ContentTask downloads and parses the article JSON off the
 * main thread and hands a list of at most one entry to onPostExecute on the main thread. Tapping
 * the goods label opens or closes the panel and its dimmed overlay together, and touching the
 * overlay closes them. The adapter, list view and header flag are shared between the activity and
 * the inner task.
 */
package com.solrotro.dapeibaike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.adapter.InformBabyAdapter;
import com.solrotro.dapeibaike.entity.InformBabyInfo;
import com.solrotro.dapeibaike.entity.InformationInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 资讯详情页 */
public class DetailedInformActivity extends Activity {
	private ImageView back;// 返回按钮
	private WebView webView;// main部分
	private TextView tv_goods;// 商品详情
	/**
	 * Panel holding the goods list; its visibility decides whether a tap on the label opens or
	 * closes it.
	 */
	private LinearLayout ll_baby;// 弹出的baby信息
	/**
	 * Full-screen overlay behind the panel, dimmed while the panel is open and hidden along with
	 * it.
	 */
	private RelativeLayout rl_baby;// 减淡背景
	private InformBabyAdapter adapter;// BABY适配器
	private ContentTask task = new ContentTask(this);// 数据请求控制器
	private ListView lv;// listview
	private LinearLayout baby;// baby布局
	private String newsId;// 资讯id
	/**
	 * Set to false once the list header is added, so a second result never adds another header.
	 */
	private boolean isFrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_detailed_inform);
		init();
		// The request URL is built from newsId in loadData, so this must run first; a missing
		// extra leaves newsId null and the URL then ends in "null".
		getIntentValue();
		loadData();
	}

	/** 初始化资源 */
	public void init() {
		back = (ImageView) findViewById(R.id.back);
		webView = (WebView) findViewById(R.id.aty_detailed_inform_wv);
		tv_goods = (TextView) findViewById(R.id.aty_detailed_inform_tv);
		ll_baby = (LinearLayout) findViewById(R.id.aty_detailed_inform_ll);
		rl_baby = (RelativeLayout) findViewById(R.id.aty_detailed_inform_rl);
		baby = (LinearLayout) findViewById(R.id.aty_detailed_inform_baby_ll);
		lv = (ListView) findViewById(R.id.aty_detailed_inform_baby);
		adapter = new InformBabyAdapter(this);
	}

	/** 获取intent值 */
	public void getIntentValue() {
		Intent intent = getIntent();
		newsId = intent.getStringExtra("newsId");
	}

	/** 加载资源事件 */
	public void loadData() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_goods.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening dims the overlay with 0x55D0D0D0, a light gray at alpha 0x55 of 0xFF.
				// Closing sets the same gray at alpha 0 before hiding both views.
				if (ll_baby.getVisibility() == View.GONE) {
					rl_baby.getBackground().setAlpha(0);
					rl_baby.setBackgroundColor(0x55D0D0D0);
					baby.setBackgroundColor(Color.WHITE);
					ll_baby.setVisibility(View.VISIBLE);
					rl_baby.setVisibility(View.VISIBLE);
				} else {
					ll_baby.getBackground().setAlpha(0);
					ll_baby.setVisibility(View.GONE);
					rl_baby.setBackgroundColor(0x00D0D0D0);
					rl_baby.setVisibility(View.GONE);
				}
			}

		});

		rl_baby.setOnTouchListener(new OnTouchListener() {
			// Position of the last ACTION_DOWN, kept between calls so that ACTION_UP can measure
			// how far the finger moved.
			PointF downPoint = new PointF();

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent evt) {
				boolean handled = false;
				if (evt.getAction() == MotionEvent.ACTION_DOWN) {
					downPoint.x = evt.getX();
					downPoint.y = evt.getY();
				}
				switch (evt.getAction()) {
				case MotionEvent.ACTION_UP:
					// Movement under 5 pixels counts as a tap. For example, down at (10,10) and up
					// at (13,13) gives about 4.2, so the panel is hidden and the event is
					// consumed.
					if (PointF.length(evt.getX() - downPoint.x, evt.getY()
							- downPoint.y) < 5) {
						if (ll_baby.getVisibility() == View.VISIBLE) {
							ll_baby.getBackground().setAlpha(0);
							baby.setBackgroundColor(Color.WHITE);
							ll_baby.setVisibility(View.GONE);
						}

						handled = true;
					}
					break;
				// Every other action, ACTION_DOWN included, closes the panel and overlay if the
				// panel shows, so the first touch on the overlay already closes it; these actions
				// return false.
				default:
					if (ll_baby.getVisibility() != View.GONE) {
						ll_baby.getBackground().setAlpha(0);
						ll_baby.setVisibility(View.GONE);
						rl_baby.setBackgroundColor(0x00D0D0D0);
						rl_baby.setVisibility(View.GONE);
					}

					break;
				}
				return handled;
			}
		});

		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			String getFullNewsUrl = "http://www.styleguide.example/tj/api/api.php?action=get_full_news&news_id="
					+ newsId;
			// A fresh task is built for each request, since an AsyncTask instance can execute only
			// once.
			ContentTask task = new ContentTask(this);
			task.execute(getFullNewsUrl);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/** 解析 */
	private class ContentTask extends
			AsyncTask<String, Integer, List<InformationInfo>> {

		private Context mContext;

		public ContentTask(Context context) {
			mContext = context;
		}

		@Override
		protected List<InformationInfo> doInBackground(String... params) {
			// Stays null only if parsing throws IOException; onPostExecute treats null and empty
			// results alike.
			List<InformationInfo> infoList = null;
			try {
				infoList = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return infoList;
		}

		private List<InformationInfo> parseNewsJSON(String url)
				throws IOException {
			// Left empty when the download fails or the JSON cannot be parsed, and the screen then
			// stays unchanged.
			List<InformationInfo> infoList = new ArrayList<InformationInfo>();
			String jsonString = "";
			if (Helper.checkConnection(mContext)) {
				try {
					jsonString = Helper.getStringFromUrl(url);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return infoList;
				}
			}
			if (jsonString != null) {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					InformationInfo iInfo = new InformationInfo();
					String url1 = jsonObject.isNull("imgurl") ? "" : jsonObject
							.getString("imgurl");
					url1 = url1.replace("\\", "");
					// A missing width or height falls back to 418.
					int width1 = jsonObject.isNull("width") ? 418 : jsonObject
							.getInt("width");
					int height1 = jsonObject.isNull("height") ? 418 : jsonObject
							.getInt("height");
					String title = jsonObject.isNull("title") ? "" : jsonObject
							.getString("title");// 标题
					String allContent = jsonObject.isNull("content") ? ""
							: jsonObject.getString("content");// 完整url
					String news_id = jsonObject.isNull("news_id") ? ""
							: jsonObject.getString("news_id");
					// Unlike the optional fields above, goodsdata is required: getJSONArray throws
					// when it is absent, and the JSONException handler then drops the whole
					// article.
					JSONArray dataJson = jsonObject.getJSONArray("goodsdata");
					List<InformBabyInfo> iBabyInfos = new ArrayList<InformBabyInfo>();
					for (int i = 0; i < dataJson.length(); i++) {
						JSONObject data = dataJson.getJSONObject(i);
						InformBabyInfo ibInfo = new InformBabyInfo();
						String imgurl = data.isNull("imgurl") ? ""
								: data.getString("imgurl");
						imgurl = imgurl.replace("\\", "");// url
						int width = data.isNull("width") ? 418 : data
								.getInt("width");// 宽
						int height = data.isNull("height") ? 418 : data
								.getInt("height");// 高
						String name = data.isNull("name") ? "" : data
								.getString("name");// 名称
						// A missing price becomes 0.
						double price = data.isNull("price") ? 0 : data
								.getDouble("price");// 价格
						String goodsid = data.isNull("goodsid") ? "" : data
								.getString("goodsid");// 商品id

						ibInfo.setImgurl(imgurl);
						ibInfo.setWidth(width);
						ibInfo.setHeight(height);
						ibInfo.setName(name);
						ibInfo.setPrice(price);
						ibInfo.setGoodsid(goodsid);

						iBabyInfos.add(ibInfo);
					}
					iInfo.setUrl(url1);
					iInfo.setWidth(width1);
					iInfo.setHeight(height1);
					iInfo.setTitle(title);
					iInfo.setAllContent(allContent);
					iInfo.setNewsId(news_id);
					iInfo.setGoodsdata(iBabyInfos);

					// This is the only add, so the list holds at most one article.
					infoList.add(iInfo);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			return infoList;
		}

		@Override
		protected void onPostExecute(List<InformationInfo> result) {
			// 无网络或解析失败时没有数据
			if (result == null || result.isEmpty()) {
				return;
			}
			// Only the first entry is used.
			InformationInfo iInfo = result.get(0);

			// The content field is treated as a page URL. Single-column layout is applied to the
			// settings right after the load call.
			webView.loadUrl(iInfo.getAllContent());
			WebSettings webSettings = webView.getSettings();
			webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);

			if (isFrist) {
				TextView tv = new TextView(mContext);
				tv.setText("商品详情");
				tv.setTextSize(24);
				tv.setTextColor(Color.BLACK);
				tv.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				// The header is added before setAdapter below. The flag keeps it to one header
				// across results.
				lv.addHeaderView(tv);
				isFrist = false;
			}

			// addData is followed by notifyDataSetChanged, and the adapter is then reattached to
			// the list.
			adapter.addData(iInfo.getGoodsdata());
			adapter.notifyDataSetChanged();

			lv.setAdapter(adapter);

		}

	}
}
