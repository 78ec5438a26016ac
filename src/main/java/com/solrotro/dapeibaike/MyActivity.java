/*
 * Builds a menu screen in which each of nine text items opens another screen through one shared
 * Intent. The login, order, cart, logistics and recent-browse items first check for a connection
 * and show a toast instead when offline. Pressing back asks for confirmation before the app ends.
 */
package com.solrotro.dapeibaike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.web.CartWebActivity;
import com.solrotro.dapeibaike.web.LoginWebActivity;
import com.solrotro.dapeibaike.web.LogisticsWebActivity;
import com.solrotro.dapeibaike.web.MyOrderWebActivity;
import com.solrotro.dapeibaike.web.RecentlyBrowseActivity;

public class MyActivity extends Activity implements View.OnClickListener {
	
	private TextView tv_login;
	private TextView tv_1_1,tv_1_2,tv_1_3;
	private TextView tv_2_1,tv_2_2,tv_2_3;
	private TextView tv_problem,tv_set;
	
	/**
	 * One Intent is reused for every item. setClass overwrites the target before each start, so
	 * only the target changes between clicks.
	 */
	Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_me);
		
		
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_1_1 = (TextView) findViewById(R.id.tv_1_1);
		tv_1_2 = (TextView) findViewById(R.id.tv_1_2);
		tv_1_3 = (TextView) findViewById(R.id.tv_1_3);
		tv_2_1 = (TextView) findViewById(R.id.tv_2_1);
		tv_2_2 = (TextView) findViewById(R.id.tv_2_2);
		tv_2_3 = (TextView) findViewById(R.id.tv_2_3);
		tv_problem = (TextView) findViewById(R.id.tv_problem);
		tv_set = (TextView) findViewById(R.id.tv_set);
		
		intent = new Intent();
		
		// The activity itself is the listener for every item, and onClick tells the items apart by
		// view id.
		tv_login.setOnClickListener(this);
		tv_1_1.setOnClickListener(this);
		tv_1_2.setOnClickListener(this);
		tv_1_3.setOnClickListener(this);
		tv_2_1.setOnClickListener(this);
		tv_2_2.setOnClickListener(this);
		tv_2_3.setOnClickListener(this);
		tv_problem.setOnClickListener(this);
		tv_set.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_login:
			if (Helper.checkConnection(this)){		//先判断是否有网络,下同
				intent.setClass(MyActivity.this, LoginWebActivity.class);
				startActivity(intent);
			}else {
				Toast.makeText(this, "小可爱的网络不给力哦,赶紧检查下网络吧～", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_1_1:
			if (Helper.checkConnection(this)){
				intent.setClass(MyActivity.this, MyOrderWebActivity.class);
				startActivity(intent);
			}else {
				Toast.makeText(this, "小可爱的网络不给力哦,赶紧检查下网络吧～", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_1_2:
			if (Helper.checkConnection(this)){
				intent.setClass(MyActivity.this, CartWebActivity.class);
				startActivity(intent);
			}else {
				Toast.makeText(this, "小可爱的网络不给力哦,赶紧检查下网络吧～", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_1_3:
			if (Helper.checkConnection(this)){
				intent.setClass(MyActivity.this, LogisticsWebActivity.class);
				startActivity(intent);
			}else {
				Toast.makeText(this, "小可爱的网络不给力哦,赶紧检查下网络吧～", Toast.LENGTH_SHORT).show();
			}
			break;
		// The collection, contact, question and settings items open without a network check.
		case R.id.tv_2_1:
			intent.setClass(MyActivity.this, MyCollectActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_2_2:
			if (Helper.checkConnection(this)){
				intent.setClass(MyActivity.this, RecentlyBrowseActivity.class);
				startActivity(intent);
			}else {
				Toast.makeText(this, "小可爱的网络不给力哦,赶紧检查下网络吧～", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_2_3:
			intent.setClass(MyActivity.this, ContactWeActivity.class);
			startActivity(intent);
			break;
		
		case R.id.tv_problem:
			intent.setClass(MyActivity.this, CommonQuestionActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_set:
			intent.setClass(MyActivity.this, SetActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 重写按返回键的处理方法，弹出退出确认对话框
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog is built on the context returned by getParent(), not on this activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			// setCancelable(false) stops the back key and outside taps from closing the dialog, so
			// only one of its two buttons can close it.
			builder.setMessage("确定退出搭配百科?")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// Confirming finishes this activity, and then System.exit(0)
									// ends the whole process.
									finish();
									System.exit(0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

			// Returning true consumes the back press, so the activity stays open until the user
			// confirms.
			return true;
		}
		// Any other key keeps the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
