/*
 * Shows a set of 72 tappable text labels and, when one is tapped, opens DetailedStyleActivity with
 * that label's category name passed as the string extra "classtype". onCreate inflates the layout,
 * looks up every label, builds one shared Intent and registers the activity itself as the click
 * listener for all of them. onClick then maps the tapped view's id to a fixed category string and
 * starts the detail screen. The back key is intercepted to ask for confirmation before ending the
 * whole process, and onResume and onPause report page and session timing to the Umeng analytics
 * agent.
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

import com.umeng.analytics.MobclickAgent;

/**
 * One onClick method serves all 72 labels, telling them apart by view id instead of using a
 * separate listener object per label.
 */
public class StyleActivity extends Activity implements View.OnClickListener{
	/**
	 * Field names mirror the layout ids one to one; each is assigned once in onCreate and used
	 * only there to attach the click listener, so onClick never reads these fields.
	 */
	private TextView tv1_1,
	tv1_2,  tv1_3,  tv2_1,  tv2_2,
	tv2_3,  tv3_1,  tv3_2,  tv3_3,
	tv4_1,  tv4_2,  tv4_3,  tv5_1,
	tv5_2,  tv5_3,  tv6_1,  tv6_2,
	tv6_3,  tv7_1,  tv7_2,  tv7_3,
	tv7_4,  tv4_1_1,  tv4_1_2,  tv4_1_3,
	tv4_2_1,  tv4_2_2,  tv4_2_3,  tv4_3_1,
	tv4_3_2,  tv4_3_3,  tv8_1,  tv8_2,
	tv8_3,  tv8_4,  tv8_5,  tv8_6,
	tv8_7,  tv8_8,  tv8_9,  tv8_10,
	tv8_11,  tv8_12,  tv8_13,  tv8_14,
	tv8_15,  tv8_16,  tv8_17,  tv9_1,
	tv9_2,  tv9_3,  tv9_4,  tv9_5,
	tv9_6,  tv0_1,  tv0_2,  tv0_3,
	tv0_4,  tv0_5,  tv0_6,  tv0_7,
	tv0_8,  tv0_9,  tv0_10,  tv0_11,
	tv0_12,  tv0_13,  tv0_14,  tv0_15,
	tv0_16,  tv0_17,  tv0_18;
	/**
	 * Single Intent reused for every tap; it stays null until onCreate runs, and onClick relies on
	 * it having been created there before any label can be clicked.
	 */
	private Intent intent=null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the lookups below, because findViewById searches the
		// content view; an id missing from aty_find would leave its field null and make the
		// matching setOnClickListener call throw a NullPointerException.
		setContentView(R.layout.aty_find);
		tv1_1=(TextView)findViewById(R.id.tv1_1);
		tv1_2=(TextView)findViewById(R.id.tv1_2);
		tv1_3=(TextView)findViewById(R.id.tv1_3);
		tv2_1=(TextView)findViewById(R.id.tv2_1);
		tv2_2=(TextView)findViewById(R.id.tv2_2);
		tv2_3=(TextView)findViewById(R.id.tv2_3);
		tv3_1=(TextView)findViewById(R.id.tv3_1);
		tv3_2=(TextView)findViewById(R.id.tv3_2);
		tv3_3=(TextView)findViewById(R.id.tv3_3);
		tv4_1=(TextView)findViewById(R.id.tv4_1);
		tv4_2=(TextView)findViewById(R.id.tv4_2);
		tv4_3=(TextView)findViewById(R.id.tv4_3);
		tv5_1=(TextView)findViewById(R.id.tv5_1);
		tv5_2=(TextView)findViewById(R.id.tv5_2);
		tv5_3=(TextView)findViewById(R.id.tv5_3);
		tv6_1=(TextView)findViewById(R.id.tv6_1);
		tv6_2=(TextView)findViewById(R.id.tv6_2);
		tv6_3=(TextView)findViewById(R.id.tv6_3);
		tv7_1=(TextView)findViewById(R.id.tv7_1);
		tv7_2=(TextView)findViewById(R.id.tv7_2);
		tv7_3=(TextView)findViewById(R.id.tv7_3);
		tv7_4=(TextView)findViewById(R.id.tv7_4);
		tv4_1_1=(TextView)findViewById(R.id.tv4_1_1);
		tv4_1_2=(TextView)findViewById(R.id.tv4_1_2);
		tv4_1_3=(TextView)findViewById(R.id.tv4_1_3);
		tv4_2_1=(TextView)findViewById(R.id.tv4_2_1);
		tv4_2_2=(TextView)findViewById(R.id.tv4_2_2);
		tv4_2_3=(TextView)findViewById(R.id.tv4_2_3);
		tv4_3_1=(TextView)findViewById(R.id.tv4_3_1);
		tv4_3_2=(TextView)findViewById(R.id.tv4_3_2);
		tv4_3_3=(TextView)findViewById(R.id.tv4_3_3);
		tv8_1=(TextView)findViewById(R.id.tv8_1);
		tv8_2=(TextView)findViewById(R.id.tv8_2);
		tv8_3=(TextView)findViewById(R.id.tv8_3);
		tv8_4=(TextView)findViewById(R.id.tv8_4);
		tv8_5=(TextView)findViewById(R.id.tv8_5);
		tv8_6=(TextView)findViewById(R.id.tv8_6);
		tv8_7=(TextView)findViewById(R.id.tv8_7);
		tv8_8=(TextView)findViewById(R.id.tv8_8);
		tv8_9=(TextView)findViewById(R.id.tv8_9);
		tv8_10=(TextView)findViewById(R.id.tv8_10);
		tv8_11=(TextView)findViewById(R.id.tv8_11);
		tv8_12=(TextView)findViewById(R.id.tv8_12);
		tv8_13=(TextView)findViewById(R.id.tv8_13);
		tv8_14=(TextView)findViewById(R.id.tv8_14);
		tv8_15=(TextView)findViewById(R.id.tv8_15);
		tv8_16=(TextView)findViewById(R.id.tv8_16);
		tv8_17=(TextView)findViewById(R.id.tv8_17);
		tv9_1=(TextView)findViewById(R.id.tv9_1);
		tv9_2=(TextView)findViewById(R.id.tv9_2);
		tv9_3=(TextView)findViewById(R.id.tv9_3);
		tv9_4=(TextView)findViewById(R.id.tv9_4);
		tv9_5=(TextView)findViewById(R.id.tv9_5);
		tv9_6=(TextView)findViewById(R.id.tv9_6);
		tv0_1=(TextView)findViewById(R.id.tv0_1);
		tv0_2=(TextView)findViewById(R.id.tv0_2);
		tv0_3=(TextView)findViewById(R.id.tv0_3);
		tv0_4=(TextView)findViewById(R.id.tv0_4);
		tv0_5=(TextView)findViewById(R.id.tv0_5);
		tv0_6=(TextView)findViewById(R.id.tv0_6);
		tv0_7=(TextView)findViewById(R.id.tv0_7);
		tv0_8=(TextView)findViewById(R.id.tv0_8);
		tv0_9=(TextView)findViewById(R.id.tv0_9);
		tv0_10=(TextView)findViewById(R.id.tv0_10);
		tv0_11=(TextView)findViewById(R.id.tv0_11);
		tv0_12=(TextView)findViewById(R.id.tv0_12);
		tv0_13=(TextView)findViewById(R.id.tv0_13);
		tv0_14=(TextView)findViewById(R.id.tv0_14);
		tv0_15=(TextView)findViewById(R.id.tv0_15);
		tv0_16=(TextView)findViewById(R.id.tv0_16);
		tv0_17=(TextView)findViewById(R.id.tv0_17);
		tv0_18=(TextView)findViewById(R.id.tv0_18);
		
		
		
		
		// The target class is the same for every label, and only the "classtype" extra changes per
		// tap; the Intent is created before any listener is attached, so no click can reach
		// onClick while it is still null.
		intent=new Intent(StyleActivity.this,DetailedStyleActivity.class);
		
		// Every label gets this activity as its listener, and the order of these calls does not
		// matter; a label left out here would simply do nothing when tapped.
		tv1_1.setOnClickListener(this);
		tv1_2.setOnClickListener(this);
		tv1_3.setOnClickListener(this);
		tv2_1.setOnClickListener(this);
		tv2_2.setOnClickListener(this);
		tv2_3.setOnClickListener(this);
		tv3_1.setOnClickListener(this);
		tv3_2.setOnClickListener(this);
		tv3_3.setOnClickListener(this);
		tv4_1.setOnClickListener(this);
		tv4_2.setOnClickListener(this);
		tv4_3.setOnClickListener(this);
		tv5_1.setOnClickListener(this);
		tv5_2.setOnClickListener(this);
		tv5_3.setOnClickListener(this);
		tv6_1.setOnClickListener(this);
		tv6_2.setOnClickListener(this);
		tv6_3.setOnClickListener(this);
		tv7_1.setOnClickListener(this);
		tv7_2.setOnClickListener(this);
		tv7_3.setOnClickListener(this);
		tv7_4.setOnClickListener(this);
		tv4_1_1.setOnClickListener(this);
		tv4_1_2.setOnClickListener(this);
		tv4_1_3.setOnClickListener(this);
		tv4_2_1.setOnClickListener(this);
		tv4_2_2.setOnClickListener(this);
		tv4_2_3.setOnClickListener(this);
		tv4_3_1.setOnClickListener(this);
		tv4_3_2.setOnClickListener(this);
		tv4_3_3.setOnClickListener(this);
		tv8_1.setOnClickListener(this);
		tv8_2.setOnClickListener(this);
		tv8_3.setOnClickListener(this);
		tv8_4.setOnClickListener(this);
		tv8_5.setOnClickListener(this);
		tv8_6.setOnClickListener(this);
		tv8_7.setOnClickListener(this);
		tv8_8.setOnClickListener(this);
		tv8_9.setOnClickListener(this);
		tv8_10.setOnClickListener(this);
		tv8_11.setOnClickListener(this);
		tv8_12.setOnClickListener(this);
		tv8_13.setOnClickListener(this);
		tv8_14.setOnClickListener(this);
		tv8_15.setOnClickListener(this);
		tv8_16.setOnClickListener(this);
		tv8_17.setOnClickListener(this);
		tv9_1.setOnClickListener(this);
		tv9_2.setOnClickListener(this);
		tv9_3.setOnClickListener(this);
		tv9_4.setOnClickListener(this);
		tv9_5.setOnClickListener(this);
		tv9_6.setOnClickListener(this);
		tv0_1.setOnClickListener(this);
		tv0_2.setOnClickListener(this);
		tv0_3.setOnClickListener(this);
		tv0_4.setOnClickListener(this);
		tv0_5.setOnClickListener(this);
		tv0_6.setOnClickListener(this);
		tv0_7.setOnClickListener(this);
		tv0_8.setOnClickListener(this);
		tv0_9.setOnClickListener(this);
		tv0_10.setOnClickListener(this);
		tv0_11.setOnClickListener(this);
		tv0_12.setOnClickListener(this);
		tv0_13.setOnClickListener(this);
		tv0_14.setOnClickListener(this);
		tv0_15.setOnClickListener(this);
		tv0_16.setOnClickListener(this);
		tv0_17.setOnClickListener(this);
		tv0_18.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case writes the tapped label's category under the same "classtype" key, which
		// replaces the value left by any earlier tap on the shared Intent, and then starts
		// DetailedStyleActivity. For example, tapping tv2_2 overwrites whatever an earlier tap
		// stored with its own string and launches the detail screen with that value. An id with no
		// matching case falls through the switch, and nothing is started.
		switch (v.getId()) {
		case R.id.tv1_1:
			intent.putExtra("classtype", "小清新");
			startActivity(intent);
			break;
		case R.id.tv1_2:
			intent.putExtra("classtype", "淑女");
			startActivity(intent);
			break;
		case R.id.tv1_3:
			intent.putExtra("classtype", "韩版");
			startActivity(intent);
			break;
		case R.id.tv2_1:
			intent.putExtra("classtype", "甜美");
			startActivity(intent);
			break;
		case R.id.tv2_2:
			intent.putExtra("classtype", "日系");
			startActivity(intent);
			break;
		case R.id.tv2_3:
			intent.putExtra("classtype", "欧美");
			startActivity(intent);
			break;
		case R.id.tv3_1:
			intent.putExtra("classtype", "简约");
			startActivity(intent);
			break;			
		case R.id.tv3_2:
			intent.putExtra("classtype", "优雅");
			startActivity(intent);
			break;			
		case R.id.tv3_3:
			intent.putExtra("classtype", "运动休闲");
			startActivity(intent);
			break;
		case R.id.tv4_1:
			intent.putExtra("classtype", "文艺");
			startActivity(intent);
			break;
		case R.id.tv4_2:
			intent.putExtra("classtype", "朋克");
			startActivity(intent);
			break;
		case R.id.tv4_3:
			intent.putExtra("classtype", "街头");
			startActivity(intent);
			break;
		case R.id.tv5_1:
			intent.putExtra("classtype", "英伦");
			startActivity(intent);
			break;
		case R.id.tv5_2:
			intent.putExtra("classtype", "名媛");
			startActivity(intent);
			break;
		case R.id.tv5_3:
			intent.putExtra("classtype", "田园");
			startActivity(intent);
			break;
		case R.id.tv6_1:
			intent.putExtra("classtype", "森系");
			startActivity(intent);
			break;
			
		case R.id.tv6_2:
			intent.putExtra("classtype", "复古");
			startActivity(intent);
			break;
		case R.id.tv6_3:
			intent.putExtra("classtype", "学院");
			startActivity(intent);
			break;
		case R.id.tv7_1:
			intent.putExtra("classtype", "嘻哈");
			startActivity(intent);
			break;
		case R.id.tv7_2:
			intent.putExtra("classtype", "通勤");
			startActivity(intent);
			break;
		case R.id.tv7_3:
			intent.putExtra("classtype", "中性");
			startActivity(intent);
			break;
		case R.id.tv7_4:
			intent.putExtra("classtype", "民族");
			startActivity(intent);
			break;
		// The tv4_1_x to tv4_3_x ids form a separate nine-label block from tv4_1 to tv4_3; each id
		// has its own case and string, so the two blocks never share a value.
		case R.id.tv4_1_1:
			intent.putExtra("classtype", "遮肚腩");
			startActivity(intent);
			break;
		case R.id.tv4_1_2:
			intent.putExtra("classtype", "显腰");
			startActivity(intent);
			break;		
		case R.id.tv4_1_3:
			intent.putExtra("classtype", "遮粗臂");
			startActivity(intent);
			break;
		case R.id.tv4_2_1:
			intent.putExtra("classtype", "遮PP");
			startActivity(intent);
			break;
		case R.id.tv4_2_2:
			intent.putExtra("classtype", "显胸");
			startActivity(intent);
			break;		
		case R.id.tv4_2_3:
			intent.putExtra("classtype", "显腿长");
			startActivity(intent);
			break;
		case R.id.tv4_3_1:
			intent.putExtra("classtype", "遮粗腿");
			startActivity(intent);
			break;
		case R.id.tv4_3_2:
			intent.putExtra("classtype", "小个子");
			startActivity(intent);
			break;		
		case R.id.tv4_3_3:
			intent.putExtra("classtype", "大码");
			startActivity(intent);
			break;
		// From here the tv8 block of 17 labels, the tv9 block of 6 and the tv0 block of 18 follow
		// the same pattern, with each case differing only in the string placed under "classtype".
		case R.id.tv8_1:
			intent.putExtra("classtype", "连衣裙");
			startActivity(intent);
			break;
		case R.id.tv8_2:
			intent.putExtra("classtype", "T恤");
			startActivity(intent);
			break;		
		case R.id.tv8_3:
			intent.putExtra("classtype", "衬衫");
			startActivity(intent);
			break;
		case R.id.tv8_4:
			intent.putExtra("classtype", "毛衣");
			startActivity(intent);
			break;
		case R.id.tv8_5:
			intent.putExtra("classtype", "毛针织衫");
			startActivity(intent);
			break;
		case R.id.tv8_6:
			intent.putExtra("classtype", "雪纺蕾丝衫");
			startActivity(intent);
			break;		
		case R.id.tv8_7:
			intent.putExtra("classtype", "短外套");
			startActivity(intent);
			break;
		case R.id.tv8_8:
			intent.putExtra("classtype", "卫衣");
			startActivity(intent);
			break;
		case R.id.tv8_9:
			intent.putExtra("classtype", "棉衣");
			startActivity(intent);
			break;		
		case R.id.tv8_10:
			intent.putExtra("classtype", "风衣");
			startActivity(intent);
			break;
		case R.id.tv8_11:
			intent.putExtra("classtype", "皮衣");
			startActivity(intent);
			break;
		case R.id.tv8_12:
			intent.putExtra("classtype", "西装");
			startActivity(intent);
			break;		
		case R.id.tv8_13:
			intent.putExtra("classtype", "羽绒服");
			startActivity(intent);
			break;
		case R.id.tv8_14:
			intent.putExtra("classtype", "毛呢外套");
			startActivity(intent);
			break;
		case R.id.tv8_15:
			intent.putExtra("classtype", "马夹");
			startActivity(intent);
			break;
		case R.id.tv8_16:
			intent.putExtra("classtype", "皮草");
			startActivity(intent);
			break;
		case R.id.tv8_17:
			intent.putExtra("classtype", "套装");
			startActivity(intent);
			break;
		case R.id.tv9_1:
			intent.putExtra("classtype", "休闲裤");
			startActivity(intent);
			break;
		case R.id.tv9_2:
			intent.putExtra("classtype", "西装裤");
			startActivity(intent);
			break;
		case R.id.tv9_3:
			intent.putExtra("classtype", "打底裤");
			startActivity(intent);
			break;
		case R.id.tv9_4:
			intent.putExtra("classtype", "牛仔裤");
			startActivity(intent);
			break;
		case R.id.tv9_5:
			intent.putExtra("classtype", "半身裙");
			startActivity(intent);
			break;
		case R.id.tv9_6:
			intent.putExtra("classtype", "棉裤");
			startActivity(intent);
			break;
		case R.id.tv0_1:
			intent.putExtra("classtype", "芭比粉");
			startActivity(intent);
			break;
		case R.id.tv0_2:
			intent.putExtra("classtype", "经典黑");
			startActivity(intent);
			break;
		case R.id.tv0_3:
			intent.putExtra("classtype", "天使白");
			startActivity(intent);
			break;
		case R.id.tv0_4:
			intent.putExtra("classtype", "裸色");
			startActivity(intent);
			break;
		case R.id.tv0_5:
			intent.putExtra("classtype", "蓝色");
			startActivity(intent);
			break;
		case R.id.tv0_6:
			intent.putExtra("classtype", "大红");
			startActivity(intent);
			break;
		case R.id.tv0_7:
			intent.putExtra("classtype", "柠檬黄");
			startActivity(intent);
			break;
		case R.id.tv0_8:
			intent.putExtra("classtype", "米色");
			startActivity(intent);
			break;
		case R.id.tv0_9:
			intent.putExtra("classtype", "优雅紫");
			startActivity(intent);
			break;
		case R.id.tv0_10:
			intent.putExtra("classtype", "高级灰");
			startActivity(intent);
			break;
		case R.id.tv0_11:
			intent.putExtra("classtype", "橙色");
			startActivity(intent);
			break;
		case R.id.tv0_12:
			intent.putExtra("classtype", "棕色");
			startActivity(intent);
			break;
		case R.id.tv0_13:
			intent.putExtra("classtype", "驼色");
			startActivity(intent);
			break;
		case R.id.tv0_14:
			intent.putExtra("classtype", "藏青");
			startActivity(intent);
			break;
		case R.id.tv0_15:
			intent.putExtra("classtype", "绿色");
			startActivity(intent);
			break;
		case R.id.tv0_16:
			intent.putExtra("classtype", "枣红");
			startActivity(intent);
			break;
		case R.id.tv0_17:
			intent.putExtra("classtype", "宝蓝");
			startActivity(intent);
			break;
		// Last of the 72 cases, which match the 72 labels registered in onCreate one to one; a new
		// label needs both a listener registration there and a case here.
		case R.id.tv0_18:
			intent.putExtra("classtype", "玫红");
			startActivity(intent);
			break;
		
		}
	}  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed here; every other key goes to the default handling in the
		// else branch.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The builder takes the parent activity as its context instead of this one, so this
			// screen must be hosted inside another activity, because getParent() returns null for
			// a top-level activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					StyleActivity.this.getParent());
			// setCancelable(false) keeps the back key and outside touches from dismissing the
			// prompt, so the user must choose one of the two buttons.
			builder.setMessage("确定退出搭配百科?")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// finish() alone would close only this screen; the
									// System.exit(0) that follows ends the whole application
									// process, including the hosting parent activity.
									StyleActivity.this.finish();
									System.exit(0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Cancelling dismisses the prompt and leaves this screen as it
									// was.
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			// Returning true marks the back press as handled, so the default behaviour of
			// finishing the activity does not run while the prompt is shown.
			return true;
		} else {
			// Keys other than back keep the platform's normal handling.
			return super.onKeyDown(keyCode, event);
		}

	}
	
	/**
	 * Runs each time the activity comes to the foreground, for example after returning from a
	 * detail screen opened by onClick, so one visit to this screen can produce several page-view
	 * intervals.
	 */
	@Override
	protected void onResume() {
	    super.onResume();
	    // Page tracking starts before the session resume, which mirrors onPause, where the page is
	    // ended before the session is paused.
	    MobclickAgent.onPageStart("StyleActivity");
	    MobclickAgent.onResume(this);

	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // Uses the same "StyleActivity" name as onResume. If the two names differ, the start and
	    // end are not recorded as one page view.
	    MobclickAgent.onPageEnd("StyleActivity");
	    // Pairs with MobclickAgent.onResume in onResume, so the agent can close the session
	    // interval for this activity each time it leaves the foreground.
	    MobclickAgent.onPause(this);

	}
	 
}
