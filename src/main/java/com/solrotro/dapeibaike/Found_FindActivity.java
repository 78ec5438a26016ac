/*
 * Shows outfit cards in a swipe stack backed by CardAdapter and refills it from the server through
 * the shared ContentTask. onStart and the about-to-empty signal both ask AddItemToContainer for a
 * batch. When online, it shows the card views and starts a task unless one is running; when
 * offline, it shows only the retry image. A right swipe sends a like request for that card's id,
 * and a tap opens DetailedMatchActivity. The three buttons swipe the top card from code.
 */
package com.solrotro.dapeibaike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dodola.model.GoodsInfo;
import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.adapter2.CardAdapter;
import com.solrotro.dapeibaike.dataload.ContentTask;
import com.solrotro.dapeibaike.dataload.RequestTask;

import me.leaf.cardview.SwipeFlingAdapterView;

public class Found_FindActivity extends Activity implements View.OnClickListener{

	private SwipeFlingAdapterView flingContainer;
	private CardAdapter mCardAdapter;
	private Button leftBtn;
	private Button middleBtn;
	private Button rightBtn;
	private View include;
	
	/**
	 * This task is never executed, so it does not block the first request. Each request replaces
	 * it.
	 */
	private ContentTask task = new ContentTask();
	private ImageView no_network_iv;
	private TextView txt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_find2);
		
		initView();
		setListener();
		
		
	}
	
	private void initView() {
		no_network_iv = (ImageView) findViewById(R.id.no_network_iv);
		txt = (TextView) findViewById(R.id.found_find_txt);
		
		flingContainer = (SwipeFlingAdapterView) findViewById(R.id.found_find_cardview);
		
		include = findViewById(R.id.activity_main_btn_view);
		leftBtn = (Button) findViewById(R.id.found_find_left);
		middleBtn = (Button) findViewById(R.id.found_find_middle);
		rightBtn = (Button) findViewById(R.id.found_find_right);
		mCardAdapter = new CardAdapter(this);
		
	}

	private void setListener() {
		no_network_iv.setOnClickListener(this);
		
		leftBtn.setOnClickListener(this);
		middleBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {

					@Override
					public void removeFirstObjectInAdapter() {
						if (mCardAdapter.getCount() == 0) {
							mCardAdapter.remove(0);
							AddItemToContainer(15, 1);
						}else{
							mCardAdapter.remove(0);
							mCardAdapter.notifyDataSetInvalidated();
						}
					}

					@Override
					public void onLeftCardExit(Object dataObject) {
						
					}

					@Override
					public void onRightCardExit(Object dataObject) {
						// The swiped object is the card's GoodsInfo, and its id goes into the like
						// request.
						GoodsInfo gInfo = (GoodsInfo)dataObject;
						RequestTask rTask = new RequestTask(Found_FindActivity.this);
						if (rTask.getStatus() != AsyncTask.Status.RUNNING) {
							String likeUrl = "http://www.outfit-wiki.example/tj/api/api.php?action=like&collocationid="+ gInfo.getGoodsId();
							rTask.execute(new String[] { likeUrl });
						}
					}

					@Override
					public void onAdapterAboutToEmpty(int itemsInAdapter) {
						// Asks for 10 more cards of type 1. The request is dropped if a load is
						// already running.
						AddItemToContainer(10, 1);
					}

					@SuppressLint("NewApi")
					@Override
					public void onScroll(float scrollProgressPercent) {
						View view = flingContainer.getSelectedView();
						if (view != null) {
							// Negative progress fades in the right indicator and positive progress
							// the left one. For example, -0.4 gives right 0.4 and left 0, and 0.7
							// gives right 0 and left 0.7.
							view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
							view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
						}
					}
				});
		
		flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {

			@Override
			public void onItemClicked(int itemPosition, Object dataObject) {
				GoodsInfo gInfo = (GoodsInfo)dataObject;
				Intent intent = new Intent(Found_FindActivity.this, DetailedMatchActivity.class);
				intent.putExtra("goodsId", gInfo.getGoodsId());
				intent.putExtra("imgurl1", gInfo.getImgurl1());
				intent.putExtra("width", gInfo.getWidth_());
				intent.putExtra("height", gInfo.getHeight_());
				intent.putExtra("likes", gInfo.getLike());
				intent.putExtra("buys", gInfo.getBuy());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Every start, including a retry through the image, asks for a batch of 10.
		AddItemToContainer(10, 1);
	}

	/**
	 * limit becomes the num parameter for page 1, and type is sent as it is.
	 */
	public void AddItemToContainer(int limit, int type) {
		if (Helper.checkConnection(this)) {
			no_network_iv.setVisibility(View.GONE);
			txt.setVisibility(View.VISIBLE);
			flingContainer.setVisibility(View.VISIBLE);
			include.setVisibility(View.VISIBLE);
			if (task.getStatus() != AsyncTask.Status.RUNNING) {
				String url = "http://www.outfit-wiki.example/tj/api/api.php?action=get_choice2&page=1&num="+ limit + "&type=" + type;
				// The number 5225, the adapter and the card container go to the task as they
				// stand.
				task = new ContentTask(5225, this, mCardAdapter,flingContainer);
				task.execute(new String[] { url });
			}
		} else {
			no_network_iv.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
			flingContainer.setVisibility(View.GONE);
			include.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_network_iv:
			// The retry reruns onStart, which requests cards again if the device is now online.
			onStart();
			break;
			
		// 按键控制卡片
		case R.id.found_find_left:
			// For each of the three buttons, a NullPointerException from the call is caught and
			// ignored, so the press then does nothing.
			try {
				flingContainer.getTopCardListener().selectLeft();
			} catch (NullPointerException e) {
			}
			break;
		case R.id.found_find_middle:
			try {
				flingContainer.getTopCardListener().selectMiddle();
			} catch (NullPointerException e) {
			}
			break;
		case R.id.found_find_right:
			try {
				flingContainer.getTopCardListener().selectRight();
			} catch (NullPointerException e) {
			}
			break;
		}
	}
}
