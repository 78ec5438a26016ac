/*
 * Shows the goods saved in the local database as a list of pictures with like and buy counts, and
 * opens a detail screen when a picture is tapped. onResume attaches the adapter and starts a load,
 * and refresh and load-more from the list start further loads through AddItemToContainer. Each
 * ContentTask reads every row of the goods table on a background thread, then onPostExecute
 * replaces the adapter's whole list with the result and notifies it.
 */
package com.solrotro.dapeibaike;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dodola.model.GoodsInfo;
import com.dodowaterfall.widget.RoundScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.db.DbUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.maxwin.view.CollectionListView;

public class MyCollectActivity extends FragmentActivity implements
		CollectionListView.CollectionListViewListener {

	private ImageView back;
	private CollectionListView collectionListView = null;
	private StaggeredAdapter mAdapter = null;
	private ImageFetcher mImageFetcher;
	private int currentPage = 0;
	/**
	 * Starts as a task that has never run, so its status is PENDING and the first call to
	 * AddItemToContainer may start a new one; each later load replaces this field.
	 */
	ContentTask task = new ContentTask(this, 2);
	/**
	 * Set to true by the background read and cleared once onPostExecute hands the rows over, so
	 * each read is copied into the adapter only once.
	 */
	boolean replaceList = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_match_collect);
		back = (ImageView) this.findViewById(R.id.aty_match_collect_back);

		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.stub);

		collectionListView = (CollectionListView) this.findViewById(R.id.list);
		collectionListView.setPullLoadEnable(true);
		collectionListView.setCollectionListViewListener(this);
		mAdapter = new StaggeredAdapter(this);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyCollectActivity.this.finish();
			}
		});

	}

	@Override
	public void onRefresh() {
		AddItemToContainer(++currentPage, 1);

	}

	@Override
	public void onLoadMore() {
		AddItemToContainer(++currentPage, 2);

	}

	public void AddItemToContainer(int pageindex, int type) {
		// An AsyncTask can be executed only once, so a fresh task is built per load; a load asked
		// for while one runs is dropped rather than queued, while a finished task lets the next
		// one through.
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			String url = "http://www.shop.example/tj/api/api.php?action=get_full_choice&collocation_id=1";
			task = new ContentTask(this, type);
			task.execute(url);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);

		collectionListView.setAdapter(mAdapter);
		// Runs on every resume, not only the first, so coming back from the detail screen reads
		// the table again and shows any change in the saved goods.
		AddItemToContainer(currentPage, 2);

	}

	private class ContentTask extends
			AsyncTask<String, Integer, List<GoodsInfo>> {
		private Context mContext;
		private int mType = 1;

		public ContentTask(Context context, int type) {
			super();
			mContext = context;
			mType = type;

		}

		@Override
		protected List<GoodsInfo> doInBackground(String... params) {
			List<GoodsInfo> list = null;
			try {

				list = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return list;

		}

		// Reads the collected goods from the local database; the url is not used.
		public List<GoodsInfo> parseNewsJSON(String url) throws IOException {

			List<GoodsInfo> gList = new ArrayList<GoodsInfo>();

			DbUtil db = new DbUtil(mContext);
			SQLiteDatabase dbReade = db.getReadableDatabase();
			Cursor c = dbReade.query("goods", null, null, null, null, null,
					null);

			while (c.moveToNext()) {
				GoodsInfo goodsInfo = new GoodsInfo();
				goodsInfo.setGoodsId(c.getString(c.getColumnIndex("goodsId")));
				goodsInfo.setImgurl1(c.getString(c.getColumnIndex("imgurl1")));

				// Width and height are read as text and parsed; a value that is not a whole number
				// throws NumberFormatException, which the IOException handler in doInBackground
				// does not catch.
				goodsInfo.setImgwidth1(Integer.parseInt(c.getString(c
						.getColumnIndex("width"))));
				goodsInfo.setImgheight1(Integer.parseInt(c.getString(c
						.getColumnIndex("height"))));
				goodsInfo.setLike(c.getString(c.getColumnIndex("likes")));
				goodsInfo.setBuy(c.getString(c.getColumnIndex("buys")));
				
				goodsInfo.setHeight(240);
				gList.add(goodsInfo);
			}
			replaceList = true;
			c.close();
			dbReade.close();
			db.close();

			return gList;
		}

		@Override
		protected void onPostExecute(List<GoodsInfo> result) {

			// The rows are handed over before the list is told they changed.
			if (replaceList) {
				// addItemLast clears the list first, so each load replaces the shown rows instead
				// of appending: a table of 3 rows still shows 3 rows after any number of loads.
				mAdapter.addItemLast(result);
				replaceList = false;
			}

			if (mType == 1) {
				mAdapter.notifyDataSetChanged();
			} else if (mType == 2) {
				mAdapter.notifyDataSetChanged();
			}

		}

	};

	public class StaggeredAdapter extends BaseAdapter {
		private LinkedList<GoodsInfo> mInfos;

		public StaggeredAdapter(Context context) {
			mInfos = new LinkedList<GoodsInfo>();
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GoodsInfo gInfo = mInfos.get(position);
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as its tag, so the child views are
			// looked up only when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.infos_list, null);
				holder = new ViewHolder();
				holder.imageView = (RoundScaleImageView) convertView
						.findViewById(R.id.news_pic);
				holder.like_tv = (TextView) convertView.findViewById(R.id.like);
				holder.buy_tv = (TextView) convertView.findViewById(R.id.buy);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.imageView.setImageWidth(gInfo.getImgwidth1());
			holder.imageView.setImageHeight(gInfo.getImgheight1());
			mImageFetcher.loadImage(gInfo.getImgurl1(), holder.imageView);
			holder.like_tv.setText(gInfo.getLike());
			holder.buy_tv.setText(gInfo.getBuy());
			// A new listener is set on every bind, so a recycled row opens the goods it currently
			// shows, passed on as the goodsId extra.
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							DetailedMatchActivity.class);
					intent.putExtra("goodsId", gInfo.getGoodsId());

					startActivity(intent);

				}
			});

			return convertView;
		}

		/**
		 * Each item is put at the front in turn, so the batch ends up reversed: adding [a, b, c]
		 * to [x] gives [c, b, a, x].
		 */
		public void addItemTop(List<GoodsInfo> datas) {
			for (GoodsInfo info : datas) {
				mInfos.addFirst(info);
			}
		}

		public void addItemLast(List<GoodsInfo> datas) {
			mInfos.clear();
			mInfos.addAll(datas);
		}

		class ViewHolder {
			public RoundScaleImageView imageView;
			public TextView like_tv;
			public TextView buy_tv;
		}
	}

}
