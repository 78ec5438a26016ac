/*
 * Shows a set of tappable labels, each tied to one fixed keyword, and opens DetailedStyleActivity
 * with that keyword under the extra "classtype". onCreate binds every TextView by id and registers
 * the activity itself as the single click listener, so all taps funnel into onClick, which
 * switches on the view id to pick the keyword. One Intent is built once and reused for every tap,
 * so each launch overwrites the previous "classtype" value before starting. The back key is
 * intercepted to show an exit confirmation dialog built on the parent activity.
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

public class FindActivity extends Activity implements View.OnClickListener {

	/**
	 * Twenty-two keyword labels: three each for tv1 to tv6 and four for tv7, each matched by
	 * exactly one case in onClick.
	 */
	private TextView tv1_1,tv1_2,tv1_3,tv2_1,tv2_2,tv2_3,tv3_1,tv3_2,tv3_3,tv4_1,tv4_2,tv4_3,tv5_1,tv5_2,tv5_3,tv6_1,tv6_2,tv6_3,tv7_1,tv7_2,tv7_3,tv7_4;
	/**
	 * A second group of nine labels, handled by the last nine cases of onClick with the same extra
	 * key.
	 */
	private TextView tv4_1_1,tv4_1_2,tv4_1_3,tv4_2_1,tv4_2_2,tv4_2_3,tv4_3_1,tv4_3_2,tv4_3_3;
	
	/**
	 * Shared launch intent, null until onCreate runs and then changed on every tap, so onClick
	 * depends on onCreate having completed.
	 */
	private Intent intent = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain every id looked up below; a missing id leaves its field null and
		// the matching setOnClickListener call then throws.
		setContentView(R.layout.aty_find);
		
		tv1_1 = (TextView)findViewById(R.id.tv1_1);
		tv1_2 = (TextView)findViewById(R.id.tv1_2);
		tv1_3 = (TextView)findViewById(R.id.tv1_3);
		tv2_1 = (TextView)findViewById(R.id.tv2_1);
		tv2_2 = (TextView)findViewById(R.id.tv2_2);
		tv2_3 = (TextView)findViewById(R.id.tv2_3);
		tv3_1 = (TextView)findViewById(R.id.tv3_1);
		tv3_2 = (TextView)findViewById(R.id.tv3_2);
		tv3_3 = (TextView)findViewById(R.id.tv3_3);
		tv4_1 = (TextView)findViewById(R.id.tv4_1);
		tv4_2 = (TextView)findViewById(R.id.tv4_2);
		tv4_3 = (TextView)findViewById(R.id.tv4_3);
		tv5_1 = (TextView)findViewById(R.id.tv5_1);
		tv5_2 = (TextView)findViewById(R.id.tv5_2);
		tv5_3 = (TextView)findViewById(R.id.tv5_3);
		tv6_1 = (TextView)findViewById(R.id.tv6_1);
		tv6_2 = (TextView)findViewById(R.id.tv6_2);
		tv6_3 = (TextView)findViewById(R.id.tv6_3);
		tv7_1 = (TextView)findViewById(R.id.tv7_1);
		tv7_2 = (TextView)findViewById(R.id.tv7_2);
		tv7_3 = (TextView)findViewById(R.id.tv7_3);
		tv7_4 = (TextView)findViewById(R.id.tv7_4);
		
		tv4_1_1 = (TextView)findViewById(R.id.tv4_1_1);
		tv4_1_2 = (TextView)findViewById(R.id.tv4_1_2);
		tv4_1_3 = (TextView)findViewById(R.id.tv4_1_3);
		tv4_2_1 = (TextView)findViewById(R.id.tv4_2_1);
		tv4_2_2 = (TextView)findViewById(R.id.tv4_2_2);
		tv4_2_3 = (TextView)findViewById(R.id.tv4_2_3);
		tv4_3_1 = (TextView)findViewById(R.id.tv4_3_1);
		tv4_3_2 = (TextView)findViewById(R.id.tv4_3_2);
		tv4_3_3 = (TextView)findViewById(R.id.tv4_3_3);
		
		// Built once because the target class never changes, only the extra does.
		intent = new Intent(this,DetailedStyleActivity.class);
		
		// Every label shares this activity as its listener, so a label left out of this list would
		// do nothing when tapped.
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
		
		// The second group is wired the same way; its ids are matched after the first group in
		// onClick.
		tv4_1_1.setOnClickListener(this);
		tv4_1_2.setOnClickListener(this);
		tv4_1_3.setOnClickListener(this);
		tv4_2_1.setOnClickListener(this);
		tv4_2_2.setOnClickListener(this);
		tv4_2_3.setOnClickListener(this);
		tv4_3_1.setOnClickListener(this);
		tv4_3_2.setOnClickListener(this);
		tv4_3_3.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// Ids not listed fall through the switch with no effect, so any other view registered here
		// does nothing on tap.
		switch(v.getId()){
		case R.id.tv1_1:
			// putExtra replaces any earlier "classtype" on the shared intent, e.g. tapping tv1_2
			// after tv1_1 sends "淑女", not "小清新".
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
		// From here the cases cover the tv4_x_y labels; they use the same "classtype" key, so
		// DetailedStyleActivity receives them exactly like the first group's keywords.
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
		}
	}
	/**
	 * The back key shows the dialog and returns true to consume the event, so the superclass never
	 * sees it; any other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
				// The dialog's context is getParent(), the activity hosting this one, such as the
				// ActivityGroup in Match2Activity when it is embedded there.
				AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
				// Not cancelable, so the dialog closes only through one of its two buttons.
				builder.setMessage("您确定退出吗?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int id) {
						FindActivity.this.finish();
						// After finish(), System.exit(0) ends the whole process, not just this
						// screen, taking every other activity of the app with it.
						System.exit(0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Cancel only dismisses the dialog; the activity keeps running.
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			res =  true;
		}else{
			res =  super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
}
