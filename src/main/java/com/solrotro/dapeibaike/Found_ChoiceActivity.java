/*
 * Shows a paged, pull-to-refresh list through a FoundChoiceAdapter, with loading handed to the
 * shared ContentTask, which receives the adapter and list view it fills. onStart loads the current
 * page while isRefresh allows it, onRefresh starts over on page 1 with a new adapter, and
 * onLoadMore fetches the next page. When offline, the list is swapped for a retry image, and
 * clicking it reruns onStart.
 */
package com.solrotro.dapeibaike;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.adapter.FoundChoiceAdapter;
import com.solrotro.dapeibaike.dataload.ContentTask;

import me.maxwin.view.ChoiceListView;

public class Found_ChoiceActivity extends FragmentActivity implements
		ChoiceListView.ChoiceListViewListener {

	private ChoiceListView choiceListView = null;
	private FoundChoiceAdapter mAdapter = null;
	/**
	 * This task is never executed, so its PENDING status lets the first request through. Each
	 * request replaces it.
	 */
	ContentTask task = new ContentTask();
	private int currentPage = 1;
	private ImageView no_network_iv;
	/**
	 * True until an online onStart has begun a load. The offline branches set it back so onStart,
	 * or the retry image, loads again.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_choice);
		initView();
	}

	private void initView() {
		choiceListView = (ChoiceListView) findViewById(R.id.found_choice_list);
		choiceListView.setPullLoadEnable(true);
		choiceListView.setChoiceListViewListener(this);
		mAdapter = new FoundChoiceAdapter(this);
		
		no_network_iv = (ImageView) findViewById(R.id.no_network_iv);
		no_network_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calls the lifecycle method directly to retry. It loads only if isRefresh is
				// still true.
				onStart();
			}
		});
	}

	/**
	 * Refresh reloads page 1 in place of the list; load-more advances currentPage.
	 */
	@Override
	public void onRefresh() {
		if (Helper.checkConnection(this)) {
			no_network_iv.setVisibility(View.GONE);
			choiceListView.setVisibility(View.VISIBLE);
			// page 1 takes the list's place, and load-more goes on from page 2; a pull while a
			// page is loading is dropped
			if (task.getStatus() != AsyncTask.Status.RUNNING) {
				currentPage = 1;
				// The new adapter is set before the request, so the task fills this fresh, empty
				// adapter and the old rows are dropped.
				mAdapter = new FoundChoiceAdapter(this);
				choiceListView.setAdapter(mAdapter);
				AddItemToContainer(1, 1);
			}
		} else {
			isRefresh = true;
			choiceListView.setVisibility(View.GONE);
			no_network_iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadMore() {
		if (Helper.checkConnection(this)) {
			no_network_iv.setVisibility(View.GONE);
			choiceListView.setVisibility(View.VISIBLE);
			// the page advances only when its request goes out
			if (task.getStatus() != AsyncTask.Status.RUNNING) {
				currentPage++;
				AddItemToContainer(currentPage, 2);
			}
		} else {
			isRefresh = true;
			choiceListView.setVisibility(View.GONE);
			no_network_iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isRefresh) {
			if (Helper.checkConnection(this)) {
				no_network_iv.setVisibility(View.GONE);
				choiceListView.setVisibility(View.VISIBLE);
				isRefresh = false;
				choiceListView.setAdapter(mAdapter);
				AddItemToContainer(currentPage, 1);
			} else {
				isRefresh = true;
				choiceListView.setVisibility(View.GONE);
				no_network_iv.setVisibility(View.VISIBLE);
			}
		}
	}

	public void AddItemToContainer(int pageindex, int type) {
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			// The page comes from the caller, with 20 entries per page and type 0 in every
			// request.
			String url = "http://www.outfit-wiki-alt.example/tj/api/api.php?action=get_choice2&page="+ pageindex + "&num=20&type=0";
			// The task receives the adapter current at this moment, so a later adapter swap does
			// not redirect a task already running. The number 5222 is passed as it stands.
			task = new ContentTask(5222, type, this, mAdapter, choiceListView);
			task.execute(new String[] { url });
		}
	}
}
