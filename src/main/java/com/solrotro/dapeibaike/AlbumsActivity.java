package com.solrotro.dapeibaike;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.adapter2.AlbumsAdapter;
import com.solrotro.dapeibaike.dataload.ContentTask;

import me.maxwin.view.ChoiceListView;

/**
 * Paged list of albums, 20 per request, loaded through ContentTask.
 */
public class AlbumsActivity extends Activity implements View.OnClickListener,
		ChoiceListView.ChoiceListViewListener {
	private ImageView back, no_network_iv;
	private AlbumsAdapter aAdapter;
	/**
	 * This first task is never executed, so it is not RUNNING and the first AddItemToContainer
	 * call can start a request.
	 */
	ContentTask task = new ContentTask();
	private int currentPage = 1;
	private ChoiceListView albums_lv;
	// 是否需要刷新
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_albums);
		initView();
		setListener();

	}

	private void initView() {

		no_network_iv = (ImageView) findViewById(R.id.no_network_iv);
		back = (ImageView) findViewById(R.id.aty_albums_back);
		albums_lv = (ChoiceListView) findViewById(R.id.aty_albums_lv);
		aAdapter = new AlbumsAdapter(this);
	}

	private void setListener() {
		back.setOnClickListener(this);
		albums_lv.setPullLoadEnable(true);
		albums_lv.setChoiceListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onRefresh() {
		if (Helper.checkConnection(AlbumsActivity.this)) {
			no_network_iv.setVisibility(View.GONE);
			albums_lv.setVisibility(View.VISIBLE);
			// type 1 is passed for refresh and for the first load, and 2 for load-more. Page 1
			// takes the list's place and load-more goes on from page 2; a pull while a page is
			// loading is dropped.
			if (task.getStatus() != AsyncTask.Status.RUNNING) {
				currentPage = 1;
				aAdapter = new AlbumsAdapter(this);
				albums_lv.setAdapter(aAdapter);
				AddItemToContainer(1, 1);
			}
		} else {
			isRefresh = true;
			albums_lv.setVisibility(View.GONE);
			no_network_iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadMore() {
		if (Helper.checkConnection(AlbumsActivity.this)) {
			no_network_iv.setVisibility(View.GONE);
			albums_lv.setVisibility(View.VISIBLE);
			// The counter is incremented only when the request goes out, so the first load-more
			// asks for page 2 and a load-more dropped while a page is loading skips none.
			if (task.getStatus() != AsyncTask.Status.RUNNING) {
				AddItemToContainer(++currentPage, 2);
			}
		} else {
			isRefresh = true;
			albums_lv.setVisibility(View.GONE);
			no_network_iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isRefresh is cleared only after a load starts online. Returning to the screen then does
		// not reload, and while offline every onStart tries again.
		if (isRefresh) {
			if (Helper.checkConnection(AlbumsActivity.this)) {
				no_network_iv.setVisibility(View.GONE);
				albums_lv.setVisibility(View.VISIBLE);
				isRefresh = false;
				albums_lv.setAdapter(aAdapter);
				AddItemToContainer(currentPage, 1);
			} else {
				isRefresh = true;
				albums_lv.setVisibility(View.GONE);
				no_network_iv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 加载网络数据
	 * 
	 * @param pageIndex
	 * @param type
	 */
	public void AddItemToContainer(int pageIndex, int type) {
		// A call made while the previous task is RUNNING is dropped. A new task is built each time
		// because an AsyncTask can execute only once.
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			String url = "http://www.fashion-app.example/tj/api/api.php?action=get_choice_v3&page="
					+ pageIndex + "&num=20&classtype=专辑";
			task = new ContentTask(5227, type, AlbumsActivity.this, aAdapter,
					albums_lv);
			task.execute(url);
		}
	}
}
