/*
 * Lists the entries of one album, chosen by the albumsId intent extra, in a ChoiceListView with
 * pull refresh and load-more, under a header that shows the album explanation. All loading goes
 * through AddItemToContainer, which starts a new ContentTask only while the previous one is not
 * running. onStart makes the first load while isRefresh is set; onRefresh swaps in a fresh
 * SingleAdapter and reloads page 1; onLoadMore asks for the next page. With no connection every
 * path hides the list, shows no_network_iv and sets isRefresh, so the next onStart or a tap on
 * that image loads again.
 */
package com.solrotro.dapeibaike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.adapter2.SingleAdapter;
import com.solrotro.dapeibaike.dataload.ContentTask;
import com.solrotro.dapeibaike.util.DensityUtil;

import me.maxwin.view.ChoiceListView;

public class DetailedAlbumsActivity extends Activity implements
		View.OnClickListener, ChoiceListView.ChoiceListViewListener {
	private ImageView back, no_network_iv;
	private ChoiceListView albums_detauls_lv;
	private String albumsId;
	private View view;
	private TextView title, explanation;
	private SingleAdapter sAdapter;
	/**
	 * A task that has not been executed reports PENDING, not RUNNING, so the status checks pass
	 * before the first load.
	 */
	ContentTask task = new ContentTask();
	private int currentPage = 1;
	// 是否需要刷新
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_albums_details);
		initView();
		// albumsId must be set before onStart builds the first request URL.
		loadIntentData();
		setListener();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		no_network_iv = (ImageView) findViewById(R.id.no_network_iv);
		back = (ImageView) findViewById(R.id.aty_albums_details_back);
		title = (TextView) findViewById(R.id.aty_albums_details_title);
		view = LayoutInflater.from(this).inflate(
				R.layout.albums_detailed_explain, null);
		explanation = (TextView) view
				.findViewById(R.id.albums_detailed_explain_txt);

		albums_detauls_lv = (ChoiceListView) findViewById(R.id.aty_albums_details_lv);
		albums_detauls_lv.setPullLoadEnable(true);
		albums_detauls_lv.setChoiceListViewListener(this);
		sAdapter = new SingleAdapter(this);
		// The header is added here, before onStart or onRefresh calls setAdapter.
		albums_detauls_lv.addHeaderView(view);
	}

	private void loadIntentData() {
		albumsId = this.getIntent().getStringExtra("albumsId");
	}

	private void setListener() {
		no_network_iv.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_network_iv:
			// Calling onStart directly reruns its load, which fires because the offline branch
			// left isRefresh true.
			this.onStart();
			break;
		case R.id.aty_albums_details_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (Helper.checkConnection(DetailedAlbumsActivity.this)) {
			no_network_iv.setVisibility(View.GONE);
			albums_detauls_lv.setVisibility(View.VISIBLE);
			// page 1 takes the list's place, and load-more goes on from page 2; a pull while a
			// page is loading is dropped
			if (task.getStatus() != AsyncTask.Status.RUNNING) {
				currentPage = 1;
				sAdapter = new SingleAdapter(this);
				albums_detauls_lv.setAdapter(sAdapter);
				AddItemToContainer(1, 1);
			}
		} else {
			isRefresh = true;
			albums_detauls_lv.setVisibility(View.GONE);
			no_network_iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadMore() {
		if (Helper.checkConnection(DetailedAlbumsActivity.this)) {
			no_network_iv.setVisibility(View.GONE);
			albums_detauls_lv.setVisibility(View.VISIBLE);
			// the page advances only when its request goes out
			if (task.getStatus() != AsyncTask.Status.RUNNING) {
				// After page 1 the first load-more asks for page 2, then 3, and so on.
				AddItemToContainer(++currentPage, 2);
			}
		} else {
			isRefresh = true;
			albums_detauls_lv.setVisibility(View.GONE);
			no_network_iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isRefresh) {
			if (Helper.checkConnection(DetailedAlbumsActivity.this)) {
				no_network_iv.setVisibility(View.GONE);
				albums_detauls_lv.setVisibility(View.VISIBLE);
				// Cleared once a load starts, so later onStart calls, such as returning from
				// another screen, keep the loaded list.
				isRefresh = false;
				albums_detauls_lv.setAdapter(sAdapter);
				AddItemToContainer(currentPage, 1);
			} else {
				isRefresh = true;
				albums_detauls_lv.setVisibility(View.GONE);
				no_network_iv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 加载数据
	 * 
	 * @param pageIndex
	 * @param type
	 */
	public void AddItemToContainer(int pageIndex, int type) {
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			String url = "http://www.fashion-app.example/tj/api/api.php?action=get_single&page="
					+ pageIndex + "&num=20&" + "albums=" + albumsId;
			// type is 1 from onStart and onRefresh and 2 from onLoadMore.
			task = new ContentTask(5226, type, DetailedAlbumsActivity.this,
					sAdapter, albums_detauls_lv);
			task.execute(url);
			
		}
	}

	public void initText(String name, String explain) {

		title.setText(name);
		// Six spaces lead the text; the image span covers indexes 0 to 4 and the size span covers
		// 4 to the end. For explain "abc", explain2 is 9 chars long: the first four spaces become
		// the block, and the last two spaces and abc show at 12 sp.
		String explain2 = "      " + explain;
		SpannableStringBuilder style = new SpannableStringBuilder(explain2);
		Drawable drawable = getResources().getDrawable(R.drawable.green_block);
		// A Drawable's bounds start empty, so without this 13 dp square the ImageSpan would draw
		// nothing.
		drawable.setBounds(0, 0, DensityUtil.dip2px(
				DetailedAlbumsActivity.this, 13), DensityUtil.dip2px(
				DetailedAlbumsActivity.this, 13));
		ImageSpan imgSpan = new ImageSpan(drawable);
		style.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 从第5个字符到末尾重新设置文本大小
		style.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(
				DetailedAlbumsActivity.this, 12)), 4, explain2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		explanation.setText(style);
		view.setVisibility(View.VISIBLE);
	}

}
