/*
 * Loads one page of JSON from a URL on a background thread and hands the parsed objects to
 * whichever adapter and view the caller passed in. Each constructor fills only the fields one
 * family of request codes needs. requestCode then picks both the parse branch in paraseUrlToData
 * and the UI branch in onPostExecute, so the two must agree on the object types. Codes 5220, 5221,
 * 5222, 5224, 5225 and 5227 yield GoodsInfo items, 5223 yields at most one GoodsInfo detail, and
 * 5226 at most one AlbumsInfo. mType tells list-backed codes whether this is a refresh, a
 * load-more or an auto refresh.
 */
package com.solrotro.dapeibaike.dataload;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import com.dodola.model.GoodsInfo;
import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.DetailedAlbumsActivity;
import com.solrotro.dapeibaike.DetailedMatchActivity;
import com.solrotro.dapeibaike.adapter.FoundChoiceAdapter;
import com.solrotro.dapeibaike.adapter.MatchChoiceAdapter;
import com.solrotro.dapeibaike.adapter.ViewPagerAdapter;
import com.solrotro.dapeibaike.adapter2.AlbumsAdapter;
import com.solrotro.dapeibaike.adapter2.BabyAdapter;
import com.solrotro.dapeibaike.adapter2.CardAdapter;
import com.solrotro.dapeibaike.adapter2.MatchAdapter;
import com.solrotro.dapeibaike.adapter2.SingleAdapter;
import com.solrotro.dapeibaike.customview.MyViewPager;
import com.solrotro.dapeibaike.entity.AlbumsInfo;
import com.solrotro.dapeibaike.entity.CollocationInfo;
import com.solrotro.dapeibaike.entity.ImgEntity;
import com.solrotro.dapeibaike.entity.SingleInfo;
import com.solrotro.dapeibaike.util.DensityUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.leaf.cardview.SwipeFlingAdapterView;
import me.maxwin.view.ChoiceListView;
import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentTask extends AsyncTask<String, Integer, List<Object>> {
	private Context mContext;
	// 请求代号，根据该代号将数据放入对应list中
	private int requestCode;
	/**
	 * Load mode read by onPostExecute: 1 refresh, 2 load more, 3 start the list's auto refresh
	 * (only 5220 and 5221 act on 3). Constructors without a type leave it 0, which no mode branch
	 * matches.
	 */
	private int mType;

	private ChoiceListView choiceListView;
	/**
	 * Used only by codes 5220 and 5221; choiceListView serves 5222, 5226 and 5227 instead.
	 */
	private XListView match_lv;

	private MatchChoiceAdapter matchChoiceAdapter;
	private FoundChoiceAdapter foundChoiceAdapter;
	private SingleAdapter singleAdapter;
	private AlbumsAdapter albumsAdapter;

	private ViewPagerAdapter sAdapter;
	private BabyAdapter bAdapter;
	private MatchAdapter matchAdapter;
	private CardAdapter mCardAdapter;
	private MyViewPager vPager;
	private SwipeFlingAdapterView flingContainer;

	/**
	 * Set only by the ViewPager constructor; becomes the GoodsInfo id for code 5223 and is later
	 * handed to initDots.
	 */
	private String goodsId;

	/**
	 * Leaves requestCode at 0, which matches no parse branch and no post branch.
	 */
	public ContentTask() {
		super();
	}

	/**
	 * Context only; requestCode stays 0, so nothing is parsed into the result and no view is
	 * updated.
	 */
	public ContentTask(Context context) {
		mContext = context;
	}

	/**
	 * For codes 5220 and 5221, whose post step adds to matchChoiceAdapter and drives the
	 * XListView's refresh and load-more state.
	 */
	public ContentTask(int requestCode, int type, Context context,
			MatchChoiceAdapter matchChoiceAdapter, XListView xListView) {
		this.requestCode = requestCode;
		mType = type;
		mContext = context;
		this.matchChoiceAdapter = matchChoiceAdapter;
		match_lv = xListView;
	}

	/**
	 * For code 5222.
	 */
	public ContentTask(int requestCode, int type, Context context,
			FoundChoiceAdapter adapter, ChoiceListView listView) {
		this.requestCode = requestCode;
		mType = type;
		mContext = context;
		foundChoiceAdapter = adapter;
		choiceListView = listView;
	}

	/**
	 * For code 5223: sa feeds image slides to the pager, ba receives the item list, and mContext
	 * must be a DetailedMatchActivity or the cast in onPostExecute fails.
	 */
	public ContentTask(int requestCode, Context mContext2, ViewPagerAdapter sa,
			MyViewPager viewPager, BabyAdapter ba, String id) {
		this.requestCode = requestCode;
		mContext = mContext2;
		sAdapter = sa;
		vPager = viewPager;
		bAdapter = ba;
		goodsId = id;
	}

	/**
	 * For code 5224; mContext must be a DetailedMatchActivity, which receives the measured grid
	 * height.
	 */
	public ContentTask(int requestCode, Context mContext2,
			MatchAdapter adapter) {
		this.requestCode = requestCode;
		mContext = mContext2;
		matchAdapter = adapter;
	}

	/**
	 * For code 5225, which attaches the filled card adapter to the fling container.
	 */
	public ContentTask(int requestCode, Context mContext2,
			CardAdapter cardAdapter, SwipeFlingAdapterView flingContainer) {
		this.requestCode = requestCode;
		mContext = mContext2;
		mCardAdapter = cardAdapter;
		this.flingContainer = flingContainer;
	}

	/**
	 * For code 5226; with type 1, mContext must be a DetailedAlbumsActivity.
	 */
	public ContentTask(int requestCode, int type, Context context,
			SingleAdapter singleAdapter, ChoiceListView listView) {
		this.requestCode = requestCode;
		mType = type;
		mContext = context;
		this.singleAdapter = singleAdapter;
		choiceListView = listView;
	}

	/**
	 * For code 5227.
	 */
	public ContentTask(int requestCode, int type, Context context,
			AlbumsAdapter albumsAdapter, ChoiceListView listView) {
		this.requestCode = requestCode;
		mType = type;
		mContext = context;
		this.albumsAdapter = albumsAdapter;
		choiceListView = listView;
	}

	/**
	 * Runs off the UI thread: waits 800 ms, then fetches and parses params[0]. If the sleep is
	 * interrupted, the method returns null rather than an empty list.
	 */
	protected List<Object> doInBackground(String... params) {
		List<Object> gList = null;
		try {
			Thread.sleep(800);
			gList = paraseUrlToData(params[0]);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return gList;
	}

	/**
	 * With no connection, or when the fetch throws, the list comes back empty. With no connection,
	 * message stays the empty string, which JSONObject rejects, and the JSONException catch then
	 * returns the empty list. A JSON error partway through an array keeps the items added before
	 * it.
	 */
	private List<Object> paraseUrlToData(final String url) throws IOException {
		List<Object> gList = new ArrayList<Object>();
		String message = "";
		if (Helper.checkConnection(mContext)) {
			try {
				message = Helper.getStringFromUrl(url);
			} catch (IOException e) {
				Log.e("IOException is : ", e.toString());
				e.printStackTrace();
				return gList;
			}
		}

		if (message != null) {
			try {
				// All six list codes share one item format: an array under data, with one
				// GoodsInfo per element. isNull is true for both absent and JSON null keys, so
				// either case takes the default.
				if (requestCode == 5220 || requestCode == 5221
						|| requestCode == 5222 || requestCode == 5224
						|| requestCode == 5225 || requestCode == 5227) {
					JSONObject jsonParse = new JSONObject(message);
					JSONArray jsonArr = jsonParse.getJSONArray("data");
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject oj = jsonArr.getJSONObject(i);
						GoodsInfo gInfo = new GoodsInfo();
						String goodsId = oj.isNull("collocation_id") ? "0" : oj
								.getString("collocation_id");
						gInfo.setGoodsId(goodsId);
						// Removes every backslash still left in the URL string after JSON
						// unescaping.
						String url1 = oj.isNull("imgurl") ? "" : oj.getString(
								"imgurl").replace("\\", "");
						gInfo.setImgurl1(url1);
						// Missing sizes fall back to 240 by 240, which gives a square tile in the
						// 5224 height calculation.
						int width = oj.isNull("width") ? 240 : oj
								.getInt("width");
						gInfo.setWidth_(width);
						int height = oj.isNull("height") ? 240 : oj
								.getInt("height");
						gInfo.setHeight_(height);
						String like = oj.isNull("like") ? "0" : oj
								.getString("like");
						gInfo.setLike(like);
						String buy = oj.isNull("buy") ? "0" : oj
								.getString("buy");
						gInfo.setBuy(buy);
						String isPackages = oj.isNull("ispackages") ? "0" : oj
								.getString("ispackages");
						gInfo.setPackageId(isPackages);
						String explain = oj.isNull("explanation") ? "" : oj
								.getString("explanation");
						gInfo.setExplanation(explain);
						String categorys = oj.isNull("categorys") ? "" : oj
								.getString("categorys");
						gInfo.setCategorys(categorys);
						String TaoBaoId = oj.isNull("goodsid_id") ? "0" : oj
								.getString("goodsid_id");
						gInfo.setTaoBaoId(TaoBaoId);
						String price = oj.isNull("price") ? "999.0" : oj
								.getString("price");
						gInfo.setPrice(price);
						String albumsId = oj.isNull("albums_id") ? "0" : oj
								.getString("albums_id");
						gInfo.setAlbumsId(albumsId);
						String style = oj.isNull("style") ? "0" : oj
								.getString("style");
						gInfo.setStyle(style);
						String backColor = oj.isNull("back_color") ? "" : oj
								.getString("back_color");
						gInfo.setBackColor(backColor);
						// A null, absent or empty back_color all end up as #cccccc.
						if (("").equals(gInfo.getBackColor())) {
							gInfo.setBackColor("#cccccc");
						}

						gList.add(gInfo);
					}
				}

				// 5223 is one detail record, not an array. goodsId comes from the constructor, not
				// the JSON. Nothing is added unless "goodsdata" is present, so onPostExecute then
				// sees an empty list and does nothing. Image sizes default to 464, goods sizes to 240.
				if (requestCode == 5223) {
					JSONObject jsonParse = new JSONObject(message);
					if (!jsonParse.isNull("goodsdata")) {
						GoodsInfo gInfo = new GoodsInfo();
						gInfo.setGoodsId(goodsId);
						String url1 = jsonParse.isNull("imgurl1") ? "" : jsonParse
								.getString("imgurl1").replace("\\", "");
						gInfo.setImgurl1(url1);
						int width1 = jsonParse.isNull("width1") ? 464 : jsonParse
								.getInt("width1");
						gInfo.setImgwidth1(width1);
						int height1 = jsonParse.isNull("height1") ? 464 : jsonParse
								.getInt("height1");
						gInfo.setImgheight1(height1);
						String url2 = jsonParse.isNull("imgurl2") ? "" : jsonParse
								.getString("imgurl2").replace("\\", "");
						gInfo.setImgurl2(url2);
						int width2 = jsonParse.isNull("width2") ? 464 : jsonParse
								.getInt("width2");
						gInfo.setImgwidth2(width2);
						int height2 = jsonParse.isNull("height2") ? 464 : jsonParse
								.getInt("height2");
						gInfo.setImgheight2(height2);
						String url3 = jsonParse.isNull("imgurl3") ? "" : jsonParse
								.getString("imgurl3").replace("\\", "");
						gInfo.setImgurl3(url3);
						int width3 = jsonParse.isNull("width3") ? 464 : jsonParse
								.getInt("width3");
						gInfo.setImgwidth3(width3);
						int height3 = jsonParse.isNull("height3") ? 464 : jsonParse
								.getInt("height3");
						gInfo.setImgheight3(height3);
						String explain = jsonParse.isNull("explanation") ? ""
								: jsonParse.getString("explanation");
						gInfo.setExplanation(explain);
						// Defaults here differ from the list branch: like falls back to 99 and buy
						// to 52, not 0.
						String like = jsonParse.isNull("like") ? "99" : jsonParse
								.getString("like");
						gInfo.setLike(like);
						String buy = jsonParse.isNull("buy") ? "52" : jsonParse
								.getString("buy");
						gInfo.setBuy(buy);						
						List<CollocationInfo> cList = new ArrayList<CollocationInfo>();
						JSONArray jsonArr = jsonParse.getJSONArray("goodsdata");
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject object = jsonArr.getJSONObject(i);
							CollocationInfo cInfo = new CollocationInfo();							
							String imgurl = object.isNull("imgurl") ? "" : object
									.getString("imgurl").replace("\\", "");
							cInfo.setImgurl(imgurl);
							String name = object.isNull("name") ? "" : object
									.getString("name");
							cInfo.setName(name);
							// Price is read as a double here, defaulting to 99, unlike the string
							// prices of the list items.
							double price = object.isNull("price") ? 99 : object
									.getDouble("price");
							cInfo.setPrice(price);
							int width = object.isNull("width") ? 240 : object
									.getInt("width");
							cInfo.setWidth(width);
							int height = object.isNull("height") ? 240 : object
									.getInt("height");
							cInfo.setHeight(height);
							String goodsid = object.isNull("goodsid") ? ""
									: object.getString("goodsid");
							cInfo.setGoodsid(goodsid);
							cList.add(cInfo);
						}
						if(cList.size() != 0) {
							gInfo.setGoodsdata(cList);
						}						
						// gInfo is added even when goodsdata is an empty array; only setGoodsdata
						// is skipped.
						gList.add(gInfo);
					}
				}

				// Builds at most one AlbumsInfo: album name and explanation come from the top
				// level, and its items come from the data array.
				if (requestCode == 5226) {
					JSONObject jsonParse = new JSONObject(message);
					if (!jsonParse.isNull("data")) {
						AlbumsInfo aInfo = new AlbumsInfo();
						String explain = jsonParse
								.isNull("albums_explanation") ? "" : jsonParse
								.getString("albums_explanation");
						aInfo.setExplanation(explain);
						String name = jsonParse.isNull("albums_name") ? ""
								: jsonParse.getString("albums_name");
						aInfo.setName(name);
						List<SingleInfo> sList = new ArrayList<SingleInfo>();
						JSONArray jsonArr = jsonParse.getJSONArray("data");
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject object = jsonArr.getJSONObject(i);
							SingleInfo sInfo = new SingleInfo();
							String imgUrl = object.isNull("imgurl") ? ""
									: object.getString("imgurl").replace("\\",
											"");
							sInfo.setImgurl(imgUrl);
							int width = object.isNull("width") ? 240 : object
									.getInt("width");
							sInfo.setWidth(width);
							int height = object.isNull("height") ? 240 : object
									.getInt("height");
							sInfo.setHeight(height);
							String explanation = object.isNull("explanation") ? ""
									: object.getString("explanation");
							sInfo.setExplanation(explanation);
							String price = object.isNull("price") ? "999.0"
									: object.getString("price");
							sInfo.setPrice(price);
							String like = object.isNull("like") ? "0" : object
									.getString("like");
							sInfo.setLike(like);
							String taobaoId = object.isNull("goodsid_id") ? "0"
									: object.getString("goodsid_id");
							sInfo.setTaobaoId(taobaoId);

							sList.add(sInfo);
						}
						// With an empty data array the album is still returned, but setsList is
						// skipped.
						if (sList.size() != 0) {
							aInfo.setsList(sList);
						}
						gList.add(aInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return gList;
	}

	@Override
	protected void onPostExecute(List<Object> result) {
		// A refresh puts new items at the top and re-enables load-more, while a load-more appends
		// them. Mode 3 ignores result and only starts the list's own refresh.
		if (requestCode == 5220) {
			if (mType == 1) {// 下拉刷新
				matchChoiceAdapter.addItemTop(result);
				matchChoiceAdapter.notifyDataSetChanged();
				match_lv.stopRefresh();
				match_lv.setVisbleLoadMove();

			} else if (mType == 2) {// 上拉加载
				match_lv.stopLoadMore();
				matchChoiceAdapter.addItemLast(result);
				matchChoiceAdapter.notifyDataSetChanged();
			}
			if (mType == 3) {// 自动刷新
				match_lv.autoRefresh();
			}
		}

		// Handled exactly as 5220.
		if (requestCode == 5221) {
			if (mType == 1) {// 下拉刷新
				matchChoiceAdapter.addItemTop(result);
				matchChoiceAdapter.notifyDataSetChanged();
				match_lv.stopRefresh();
				match_lv.setVisbleLoadMove();
			} else if (mType == 2) {// 上拉加载
				match_lv.stopLoadMore();
				matchChoiceAdapter.addItemLast(result);
				matchChoiceAdapter.notifyDataSetChanged();
			}
			if (mType == 3) {// 自动刷新
				match_lv.autoRefresh();
			}
		}

		if (requestCode == 5222) {
			if (mType == 1) {
				// Appended: a pull to refresh hands in a fresh adapter, and a retry adds the page it missed.
				foundChoiceAdapter.addItemLast(result);
				foundChoiceAdapter.notifyDataSetChanged();
				choiceListView.setVisbleLoadMove();
			} else if (mType == 2) {
				// 上拉加载
				foundChoiceAdapter.addItemLast(result);
				choiceListView.stopLoadMore();
				foundChoiceAdapter.notifyDataSetChanged();
			}
		}

		if (requestCode == 5223) {
			if (result.size() != 0) {
				GoodsInfo gInfo = (GoodsInfo) result.get(0);
				// Slides come from the non-empty image URLs in slot order 1 to 3. The first
				// slide's scaled height goes to initDots together with the explanation and id.
				List<ImgEntity> sList = parseSlidingData(gInfo);
				sAdapter.addDatas(sList);
				// The adapter is set after addDatas, so the pager is built with the slides already
				// present.
				vPager.setAdapter(sAdapter);
				
				DetailedMatchActivity activity = (DetailedMatchActivity) mContext;
				activity.initDots(gInfo.getExplanation(), gInfo.getGoodsId(), sList.get(0).getImgHeight());
				// The activity itself handles page changes.
				vPager.setOnPageChangeListener(activity);

				List<CollocationInfo> cList = parseBabyData(gInfo);
				bAdapter.addDatas(cList);
				bAdapter.notifyDataSetChanged();

			}
		}

		if (requestCode == 5224) {
			matchAdapter.addItemLast(result);
			matchAdapter.notifyDataSetChanged();
			if (result != null && result.size() > 0) {
				// Simulates a two-column waterfall to find the height the grid will take. Each
				// image is scaled to 240 px wide, so 480 by 600 gives ceil(0.5 × 600) = 300. Each
				// tile goes into the shorter column, with ties going left, and adds 4 dp, 30 dp
				// and 2 px around the image.
				int leftHeight = 0;
				int rightHeight = 0;
				for (int i = 0; i < result.size(); i++) {
					GoodsInfo ga = (GoodsInfo) result.get(i);
					int height = (int) Math.ceil(240 / (double) ga.getWidth_()
							* ga.getHeight_());
					// 得到填充数据后实际Item高度
					if (leftHeight > rightHeight)
						rightHeight += DensityUtil.dip2px(mContext, 4) + height
								+ DensityUtil.dip2px(mContext, 30) + 2;
					else
						leftHeight += DensityUtil.dip2px(mContext, 4) + height
								+ DensityUtil.dip2px(mContext, 30) + 2;
				}
				DetailedMatchActivity activity = (DetailedMatchActivity) mContext;
				// Passes the larger of the left column and the right column plus 10 dp. With 10 dp
				// = 20 px, left 500 and right 480 give 500 > 500 false, so measure(480 + 20) =
				// 500.
				if (leftHeight > rightHeight + DensityUtil.dip2px(mContext, 10)) {
					activity.measure(leftHeight);
				} else {
					activity.measure(rightHeight
							+ DensityUtil.dip2px(mContext, 10));
				}
				
			}
		}

		if (requestCode == 5225) {
			// The adapter is attached to the fling container on every run, after its data is
			// added.
			mCardAdapter.addData(result);
			flingContainer.setAdapter(mCardAdapter);
			mCardAdapter.notifyDataSetChanged();
		}
				
		if (requestCode == 5226) {
			// An empty result (no data key, no connection or unparsable JSON) updates nothing, the
			// load-more footer included.
			if (result.size() != 0) {
				AlbumsInfo aInfo = (AlbumsInfo) result.get(0);
				List<SingleInfo> sList = aInfo.getsList();
				if (mType == 1) {// 下拉刷新
					singleAdapter.addItemLast(sList);
					singleAdapter.notifyDataSetChanged();
					// Only a refresh sets the album title text, from the fields parsed at the top
					// level.
					DetailedAlbumsActivity albumsActivity = (DetailedAlbumsActivity) mContext;
					albumsActivity.initText(aInfo.getName(),
							aInfo.getExplanation());
					choiceListView.setVisbleLoadMove();

				} else if (mType == 2) {// 上拉加载
					// Either way the footer's load-more state is stopped, so an album without
					// items does not leave the list loading.
					if (sList != null) {
						singleAdapter.addItemLast(sList);
						choiceListView.stopLoadMore();
						singleAdapter.notifyDataSetChanged();
					} else {
						choiceListView.stopLoadMore();
					}
				}
			}

		}
		
		if (requestCode == 5227) {
			// Both modes append; refresh re-enables the load-more footer, and load-more stops it.
			if (mType == 1) {
				albumsAdapter.addItemLast(result);
				albumsAdapter.notifyDataSetChanged();
				choiceListView.setVisbleLoadMove();
			} else if (mType == 2) {
				albumsAdapter.addItemLast(result);
				choiceListView.stopLoadMore();
				albumsAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Scales each slide to the screen width minus 24 px, keeping the aspect ratio and rounding up.
	 * On a 720 px display swidth is 696, so a 400 by 600 image gets ceil(600 / 400 × 696) = 1044,
	 * and the 464 by 464 default stays 696. Slots with an empty URL are skipped, so the list holds
	 * 0 to 3 entries in slot order.
	 */
	private List<ImgEntity> parseSlidingData(GoodsInfo gInfo) {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int displayWidth = wm.getDefaultDisplay().getWidth();
		int swidth = displayWidth - 24;
		List<ImgEntity> list = new ArrayList<ImgEntity>();
		if (!("").equals(gInfo.getImgurl1())) {
			ImgEntity img = new ImgEntity();
			img.setImgUrl((gInfo.getImgurl1()).trim());
			img.setImgWidth(swidth);
			int height1 = (int) Math.ceil((double) gInfo.getImgheight1()
					/ gInfo.getImgwidth1() * swidth);
			img.setImgHeight(height1);
			list.add(img);
		}

		if (!("").equals(gInfo.getImgurl2())) {
			ImgEntity img = new ImgEntity();
			img.setImgUrl((gInfo.getImgurl2()).trim());
			img.setImgWidth(swidth);
			int height2 = (int) Math.ceil((double) gInfo.getImgheight2()
					/ gInfo.getImgwidth2() * swidth);
			img.setImgHeight(height2);
			list.add(img);
		}

		if (!("").equals(gInfo.getImgurl3())) {
			ImgEntity img = new ImgEntity();
			img.setImgUrl((gInfo.getImgurl3()).trim());
			img.setImgWidth(swidth);
			int height3 = (int) Math.ceil((double) gInfo.getImgheight3()
					/ gInfo.getImgwidth3() * swidth);
			img.setImgHeight(height3);
			list.add(img);
		}
		
		return list;
	}
	
	/**
	 * Returns the item list stored during parsing, unchanged.
	 */
	private List<CollocationInfo> parseBabyData(GoodsInfo gInfo) {
		return gInfo.getGoodsdata();
	}
    	
}
