/*
 * Shows the image named by the imageUrl intent extra in a one-row list and lets the user add or
 * remove that URL in the collect table. onCreate builds the list, then queries the table once to
 * pick the collect_s or collect icon. Tapping the collect view queries again and inserts the link
 * if absent or deletes it if present, then updates the icon and shows a toast, so icon and table
 * stay in step. Each database use opens a new DbUtil and closes it before returning.
 */
package com.solrotro.dapeibaike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.db.DbUtil;
import com.solrotro.dapeibaike.entity.CollocationInfo;

public class CollectMatchInfoActivity extends Activity implements
		android.view.View.OnClickListener {

	private ImageView back, love;
	private DbUtil db = null;
	private ListView lvMatchChoice;
	@SuppressLint("InflateParams")
	private BaseAdapter adapter = new BaseAdapter() {
		// Holds a single freshly constructed CollocationInfo, so getCount is 1 and getView builds
		// exactly one row; its name and price fill the two text views, while the image comes from
		// the intent.
		private CollocationInfo iInfo[] = new CollocationInfo[] {
				new CollocationInfo() };

		@Override
		public int getCount() {
			return iInfo.length;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public CollocationInfo getItem(int position) {
			return iInfo[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater
					.from(CollectMatchInfoActivity.this);
			LinearLayout lLayout = (LinearLayout) inflater.inflate(
					R.layout.my_listview_match_info, null);
			ImageView iView = (ImageView) lLayout
					.findViewById(R.id.match_choice_iv);
			ImageView iViewList = (ImageView) lLayout
					.findViewById(R.id.match_choice_list_iv);
			TextView tView1 = (TextView) lLayout
					.findViewById(R.id.match_choice_tv1);
			TextView tView2 = (TextView) lLayout
					.findViewById(R.id.match_choice_tv2);
			CollocationInfo cInfo = iInfo[position];

			// The image takes the full screen width and the screen height less 200 px: on a 1080
			// by 1920 screen the params are 1080 by 1720.
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int screenHeight = getWindowManager().getDefaultDisplay()
					.getHeight() - 200;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screenWidth, screenHeight);
			iView.setLayoutParams(params);
			ImageFetcher mImageFecher = new ImageFetcher(
					CollectMatchInfoActivity.this, screenWidth);
			mImageFecher.loadImage(
					getIntent().getStringExtra("imageUrl"), iView);
			iViewList.setImageResource(R.drawable.back);
			tView1.setText(cInfo.getName());
			// Concatenating with an empty String turns the price into text, so setText shows it as
			// characters whatever type getPrice returns.
			tView2.setText("" + cInfo.getPrice());
			return lLayout;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_match_choice);

		back = (ImageView) findViewById(R.id.aty_match_choice_back);
		love = (ImageView) findViewById(R.id.aty_match_choice_collect);
		lvMatchChoice = (ListView) findViewById(R.id.lvMatchChoice);
		lvMatchChoice.setAdapter(adapter);

		db = new DbUtil(this);
		SQLiteDatabase dbReade = db.getReadableDatabase();
		Cursor c = dbReade.query("collect", null, "link=?",
				new String[] { getIntent().getStringExtra("imageUrl") }, null,
				null, null);
		// Any row whose link equals the URL counts as collected.
		if (c.moveToNext()) {
			love.setImageResource(R.drawable.collect_s);
		} else {
			love.setImageResource(R.drawable.collect);
		}
		c.close();
		dbReade.close();
		db.close();

		back.setOnClickListener(this);
		love.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aty_match_choice_back:
			finish();
			// finish does not end this method, so MyCollectActivity is still started, with an
			// empty Bundle and request code 0.
			Intent intent = new Intent();
			intent.setClass(this, MyCollectActivity.class);
			Bundle mBundle = new Bundle();
			intent.putExtras(mBundle);
			this.startActivityForResult(intent, 0);
			break;
		case R.id.aty_match_choice_collect:
			String url = getIntent().getStringExtra("imageUrl");
			db = new DbUtil(this);
			SQLiteDatabase dbReade = db.getReadableDatabase();
			SQLiteDatabase dbWrite = db.getWritableDatabase();
			Cursor c = dbReade.query("collect", null, "link=?",
					new String[] { url }, null, null, null);
			if (!c.moveToNext()) {
				ContentValues cv = new ContentValues();
				cv.put("link", getIntent().getStringExtra("imageUrl"));
				dbWrite.insert("collect", null, cv);
				love.setImageResource(R.drawable.collect_s);
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			} else {
				// The where clause matches every row with this link, so duplicate rows, if any,
				// are all removed together.
				dbWrite.delete("collect", "link=?", new String[] { url });
				love.setImageResource(R.drawable.collect);
				Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
			}
			c.close();
			dbWrite.close();
			dbReade.close();
			db.close();
			break;

		default:
			break;
		}

	}

}
