/*
 * Shows a paged list of choice items from a web API in a list that supports pull-to-refresh and
 * load-more, and swaps the list for a retry image when there is no connection. onStart sends the
 * first request once, guarded by isRefresh, and onRefresh and onLoadMore send later ones. Every
 * request goes through AddItemToContainer, which starts a new ContentTask only when the last one
 * it started is not running.
 */
package com.solrotro.dapeibaike;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.adapter.FoundChoiceAdapter;
import com.solrotro.dapeibaike.dataload.ContentTask;

import me.maxwin.view.ChoiceListView;

/**
 * 精选界面
 */
public class Match_ChoiceActivity extends FragmentActivity implements ChoiceListView.ChoiceListViewListener {
	
	private ChoiceListView choiceListView = null;
	private FoundChoiceAdapter mAdapter;
	/**
	 * Page last requested. It starts at 1, rises by one on each load-more that is sent, and goes
	 * back to 1 on refresh.
	 */
	private int currentPage = 1;
	
	private ImageView no_network_iv;
	
	private TextView title_tv;
	private ImageView back_iv;
	private LinearLayout choice_ll;
	
	/**
	 * A task that has never run reports PENDING, so the first status check in AddItemToContainer
	 * lets the first request through.
	 */
	ContentTask task = new ContentTask();
	
	private boolean isRefresh = true;	//是否需要在onStart中加载数据，加载请求发出后置为false
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_choice);
		
		initView();
		setListener();
	}
	
	private void initView(){
		no_network_iv = (ImageView) findViewById(R.id.no_network_iv);
		
		choice_ll = (LinearLayout) findViewById(R.id.match_choice_header);
		back_iv = (ImageView) choice_ll.findViewById(R.id.navigation_header_back);
		title_tv = (TextView) choice_ll.findViewById(R.id.navigation_header_title);
		title_tv.setText("精选");
		
		choiceListView = (ChoiceListView) findViewById(R.id.match_choice_lv);
		choiceListView.setPullLoadEnable(true);
		choiceListView.setChoiceListViewListener(this);
		mAdapter = new FoundChoiceAdapter(this);
		
	}
	
	private void setListener(){
		//点击无网络图标时，重新尝试加载
		no_network_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retries through the same check as the lifecycle start. isRefresh is still true
				// after a failed attempt, so a click with the network back sends the request.
				onStart();
			}
		});
		
		//监听点击返回箭头，关闭此Activity
		back_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	//界面显示时，若需要则加载精选数据
	@Override
	protected void onStart() {
		super.onStart();
		if (isRefresh) {
			if (Helper.checkConnection(this)) {
				no_network_iv.setVisibility(View.GONE);
				choiceListView.setVisibility(View.VISIBLE);
				// Cleared before sending so that coming back to this screen does not load again.
				// The no-network branches set it back to true so the next start retries.
				isRefresh = false;
				choiceListView.setAdapter(mAdapter);
				// Requests currentPage with type 1, which is page 1 on the first start.
				AddItemToContainer(currentPage, 1);
			}else {
				isRefresh = true;
				choiceListView.setVisibility(View.GONE);
				no_network_iv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 获取json数据
	 * @param pageindex 当前页码(分页时用)
	 * @param type 刷新和加载的type为1，加载更多的type为2
	 */
	public void AddItemToContainer(int pageindex,int type) {

		// A call made while the previous request is still running is dropped, not queued.
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			String url= "http://www.outfitguide.example/tj/api/api.php?action=get_choice2&page="+pageindex+"&num=20&type=0";
			// The field is replaced so the next status check sees this request. An AsyncTask can
			// execute only once, so each request needs a new instance.
			task = new ContentTask(5222,type,this,mAdapter,choiceListView);
			task.execute(url);
		}
	}

	
	@Override
	public void onRefresh() {
		if (Helper.checkConnection(this)) {
			no_network_iv.setVisibility(View.GONE);
			choiceListView.setVisibility(View.VISIBLE);
			// page 1 takes the list's place, and load-more goes on from page 2; a pull while a
			// page is loading is dropped
			if (task.getStatus() != AsyncTask.Status.RUNNING) {
				currentPage = 1;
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
			// The page advances before the request is built, and only when the request goes out.
			if (task.getStatus() != AsyncTask.Status.RUNNING) {
				// The pre-increment sends the new value, so from page 1 this requests page 2 with
				// type 2.
				AddItemToContainer(++currentPage, 2);
			}
		}else {
			isRefresh = true;
			choiceListView.setVisibility(View.GONE);
			no_network_iv.setVisibility(View.VISIBLE);
		}
	}

}
