/*
 * Shows a grid of clickable labels (style names, body-shape concerns, garment types, trouser and
 * skirt types, colours) and opens DetailedStyleActivity for whichever label is tapped. onCreate
 * inflates the layout, looks up every label under the body container, builds one Intent aimed at
 * DetailedStyleActivity and registers the activity itself as the click listener for every label
 * and for the header's back icon. onClick then picks a Chinese category string from the clicked
 * view's id, stores it under the "classtype" extra of that shared Intent and starts the detail
 * screen. The back icon closes this screen instead.
 */
package com.solrotro.dapeibaike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//热门分类——搭配样式
public class Match_StyleActivity extends Activity implements View.OnClickListener{

	/**
	 * Header container from the layout; the back icon and title are looked up inside it rather
	 * than in the whole window.
	 */
	private LinearLayout headerLayout;
	/**
	 * Body container; every category label is looked up inside it, so each tv id must sit under
	 * match_style_body or the lookup returns null.
	 */
	private LinearLayout bodyLayout;
	/**
	 * Tapping this icon finishes the activity through the navigation_header_back case in onClick.
	 */
	private ImageView back_iv;//返回图标
	/**
	 * Set to "热门分类" at the end of onCreate.
	 */
	private TextView title_tv;//标题
	
	/**
	 * The 22 labels tv1_1 to tv7_4 (six rows of three plus a row of four) carry style names such
	 * as 小清新 or 通勤; their case labels have no group comment in onClick.
	 */
	private TextView tv1_1;
	private TextView tv1_2;
	private TextView tv1_3;
	private TextView tv2_1;
	private TextView tv2_2;
	private TextView tv2_3;
	private TextView tv3_1;
	private TextView tv3_2;
	private TextView tv3_3;
	private TextView tv4_1;
	private TextView tv4_2;
	private TextView tv4_3;
	private TextView tv5_1;
	private TextView tv5_2;
	private TextView tv5_3;
	private TextView tv6_1;
	private TextView tv6_2;
	private TextView tv6_3;
	private TextView tv7_1;
	private TextView tv7_2;
	private TextView tv7_3;
	private TextView tv7_4;
	
	/**
	 * Nine body-shape labels; despite the similar names, tv4_1_1 and tv4_1 are separate views with
	 * separate ids and send different strings.
	 */
	private TextView tv4_1_1;
	private TextView tv4_1_2;
	private TextView tv4_1_3;
	private TextView tv4_2_1;
	private TextView tv4_2_2;
	private TextView tv4_2_3;
	private TextView tv4_3_1;
	private TextView tv4_3_2;
	private TextView tv4_3_3;
	
	/**
	 * Seventeen garment-type labels, tv8_1 to tv8_17.
	 */
	private TextView tv8_1;
	private TextView tv8_2;
	private TextView tv8_3;
	private TextView tv8_4;
	private TextView tv8_5;
	private TextView tv8_6;
	private TextView tv8_7;
	private TextView tv8_8;
	private TextView tv8_9;
	private TextView tv8_10;
	private TextView tv8_11;
	private TextView tv8_12;
	private TextView tv8_13;
	private TextView tv8_14;
	private TextView tv8_15;
	private TextView tv8_16;
	private TextView tv8_17;
	
	/**
	 * Six trouser, skirt and legging labels, tv9_1 to tv9_6.
	 */
	private TextView tv9_1;
	private TextView tv9_2;
	private TextView tv9_3;
	private TextView tv9_4;
	private TextView tv9_5;
	private TextView tv9_6;
	
	/**
	 * Eighteen colour labels, tv0_1 to tv0_18.
	 */
	private TextView tv0_1;
	private TextView tv0_2;
	private TextView tv0_3;
	private TextView tv0_4;
	private TextView tv0_5;
	private TextView tv0_6;
	private TextView tv0_7;
	private TextView tv0_8;
	private TextView tv0_9;
	private TextView tv0_10;
	private TextView tv0_11;
	private TextView tv0_12;
	private TextView tv0_13;
	private TextView tv0_14;
	private TextView tv0_15;
	private TextView tv0_16;
	private TextView tv0_17;
	private TextView tv0_18;
	
	/**
	 * Single Intent created once in onCreate and reused by every label click; each click
	 * overwrites the same "classtype" extra before startActivity, so the detail screen only ever
	 * sees the most recently chosen value.
	 */
	private Intent intent=null;
	
	/**
	 * Lookups must come before listener registration, and the Intent must be built before the
	 * screen can take clicks, otherwise onClick would call putExtra on null. If the layout lacks
	 * any listed id, findViewById gives null and the matching setOnClickListener call throws a
	 * NullPointerException during creation.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_style);
		
		// Looking up the header first lets the back icon and title be found by ids scoped to this
		// header instance.
		headerLayout=(LinearLayout)findViewById(R.id.match_style_header);
		back_iv=(ImageView)headerLayout.findViewById(R.id.navigation_header_back);
		title_tv=(TextView)headerLayout.findViewById(R.id.navigation_header_title);
		
		// Each label below is cast straight to TextView, so the views behind these ids must be
		// TextViews or subclasses; any other view type makes the cast fail at start-up.
		bodyLayout=(LinearLayout)findViewById(R.id.match_style_body);
		tv1_1=(TextView)bodyLayout.findViewById(R.id.tv1_1);
		tv1_2=(TextView)bodyLayout.findViewById(R.id.tv1_2);
		tv1_3=(TextView)bodyLayout.findViewById(R.id.tv1_3);	
		tv2_1=(TextView)bodyLayout.findViewById(R.id.tv2_1);
		tv2_2=(TextView)bodyLayout.findViewById(R.id.tv2_2);
		tv2_3=(TextView)bodyLayout.findViewById(R.id.tv2_3);	
		tv3_1=(TextView)bodyLayout.findViewById(R.id.tv3_1);
		tv3_2=(TextView)bodyLayout.findViewById(R.id.tv3_2);
		tv3_3=(TextView)bodyLayout.findViewById(R.id.tv3_3);	
		tv4_1=(TextView)bodyLayout.findViewById(R.id.tv4_1);
		tv4_2=(TextView)bodyLayout.findViewById(R.id.tv4_2);
		tv4_3=(TextView)bodyLayout.findViewById(R.id.tv4_3);	
		tv5_1=(TextView)bodyLayout.findViewById(R.id.tv5_1);
		tv5_2=(TextView)bodyLayout.findViewById(R.id.tv5_2);
		tv5_3=(TextView)bodyLayout.findViewById(R.id.tv5_3);	
		tv6_1=(TextView)bodyLayout.findViewById(R.id.tv6_1);
		tv6_2=(TextView)bodyLayout.findViewById(R.id.tv6_2);
		tv6_3=(TextView)bodyLayout.findViewById(R.id.tv6_3);	
		tv7_1=(TextView)bodyLayout.findViewById(R.id.tv7_1);
		tv7_2=(TextView)bodyLayout.findViewById(R.id.tv7_2);
		tv7_3=(TextView)bodyLayout.findViewById(R.id.tv7_3);	
		tv7_4=(TextView)bodyLayout.findViewById(R.id.tv7_4);
		
		// Ids tv4_1_1 to tv4_3_3 form a three-by-three block and map to the body-shape cases in
		// onClick.
		tv4_1_1=(TextView)bodyLayout.findViewById(R.id.tv4_1_1);
		tv4_1_2=(TextView)bodyLayout.findViewById(R.id.tv4_1_2);
		tv4_1_3=(TextView)bodyLayout.findViewById(R.id.tv4_1_3);
		tv4_2_1=(TextView)bodyLayout.findViewById(R.id.tv4_2_1);
		tv4_2_2=(TextView)bodyLayout.findViewById(R.id.tv4_2_2);
		tv4_2_3=(TextView)bodyLayout.findViewById(R.id.tv4_2_3);
		tv4_3_1=(TextView)bodyLayout.findViewById(R.id.tv4_3_1);
		tv4_3_2=(TextView)bodyLayout.findViewById(R.id.tv4_3_2);
		tv4_3_3=(TextView)bodyLayout.findViewById(R.id.tv4_3_3);
		
		// Garment-type block; its ids must match the R.id.tv8_ cases in onClick one for one, or a
		// tap on the label does nothing.
		tv8_1=(TextView)bodyLayout.findViewById(R.id.tv8_1);
		tv8_2=(TextView)bodyLayout.findViewById(R.id.tv8_2);
		tv8_3=(TextView)bodyLayout.findViewById(R.id.tv8_3);
		tv8_4=(TextView)bodyLayout.findViewById(R.id.tv8_4);
		tv8_5=(TextView)bodyLayout.findViewById(R.id.tv8_5);
		tv8_6=(TextView)bodyLayout.findViewById(R.id.tv8_6);
		tv8_7=(TextView)bodyLayout.findViewById(R.id.tv8_7);
		tv8_8=(TextView)bodyLayout.findViewById(R.id.tv8_8);
		tv8_9=(TextView)bodyLayout.findViewById(R.id.tv8_9);
		tv8_10=(TextView)bodyLayout.findViewById(R.id.tv8_10);
		tv8_11=(TextView)bodyLayout.findViewById(R.id.tv8_11);
		tv8_12=(TextView)bodyLayout.findViewById(R.id.tv8_12);
		tv8_13=(TextView)bodyLayout.findViewById(R.id.tv8_13);
		tv8_14=(TextView)bodyLayout.findViewById(R.id.tv8_14);
		tv8_15=(TextView)bodyLayout.findViewById(R.id.tv8_15);
		tv8_16=(TextView)bodyLayout.findViewById(R.id.tv8_16);
		tv8_17=(TextView)bodyLayout.findViewById(R.id.tv8_17);
		
		// Six lower-garment labels.
		tv9_1=(TextView)bodyLayout.findViewById(R.id.tv9_1);
		tv9_2=(TextView)bodyLayout.findViewById(R.id.tv9_2);
		tv9_3=(TextView)bodyLayout.findViewById(R.id.tv9_3);
		tv9_4=(TextView)bodyLayout.findViewById(R.id.tv9_4);
		tv9_5=(TextView)bodyLayout.findViewById(R.id.tv9_5);
		tv9_6=(TextView)bodyLayout.findViewById(R.id.tv9_6);
		
		// Colour block, tv0_1 to tv0_18.
		tv0_1=(TextView)bodyLayout.findViewById(R.id.tv0_1);
		tv0_2=(TextView)bodyLayout.findViewById(R.id.tv0_2);
		tv0_3=(TextView)bodyLayout.findViewById(R.id.tv0_3);
		tv0_4=(TextView)bodyLayout.findViewById(R.id.tv0_4);
		tv0_5=(TextView)bodyLayout.findViewById(R.id.tv0_5);
		tv0_6=(TextView)bodyLayout.findViewById(R.id.tv0_6);
		tv0_7=(TextView)bodyLayout.findViewById(R.id.tv0_7);
		tv0_8=(TextView)bodyLayout.findViewById(R.id.tv0_8);
		tv0_9=(TextView)bodyLayout.findViewById(R.id.tv0_9);
		tv0_10=(TextView)bodyLayout.findViewById(R.id.tv0_10);
		tv0_11=(TextView)bodyLayout.findViewById(R.id.tv0_11);
		tv0_12=(TextView)bodyLayout.findViewById(R.id.tv0_12);
		tv0_13=(TextView)bodyLayout.findViewById(R.id.tv0_13);
		tv0_14=(TextView)bodyLayout.findViewById(R.id.tv0_14);
		tv0_15=(TextView)bodyLayout.findViewById(R.id.tv0_15);
		tv0_16=(TextView)bodyLayout.findViewById(R.id.tv0_16);
		tv0_17=(TextView)bodyLayout.findViewById(R.id.tv0_17);
		tv0_18=(TextView)bodyLayout.findViewById(R.id.tv0_18);
		
		//初始化intent
		intent=new Intent(this,DetailedStyleActivity.class);
		
		//点击事件
		tv1_1.setOnClickListener(this);
		// Every label uses the activity as its listener, so all taps funnel into the one onClick
		// switch; adding a label means adding a field, a lookup, a registration here and a case
		// there.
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
		
		// The back icon shares the same listener and is told apart from the labels only by its id.
		back_iv.setOnClickListener(this);
		
		// The title text is set in code, which replaces whatever the header layout defines for it.
		title_tv.setText("热门分类");		
	}

	/**
	 * Handles every registered view. The view id picks a branch; label branches write a fixed
	 * string into the shared Intent under "classtype" and start DetailedStyleActivity, and the
	 * back branch finishes this activity. For example, tapping tv2_2 stores "日系" and opens the
	 * detail screen; a later tap on tv0_5 replaces that with "蓝色" before starting it again. This
	 * activity stays open underneath, so returning from the detail screen shows the grid again.
	 */
	public void onClick(View v) {
		// Case labels must be compile-time constants, so this switch works only while R.id values
		// are final, as they are in an application module.
		switch(v.getId()){
		// Each label case repeats the same three steps: put the string, start the activity, break.
		// Leaving out a break would fall through into the next case, overwrite the extra and start
		// the detail screen a second time.
		case R.id.tv1_1:
			// The key "classtype" is the only extra set anywhere in this class; the detail screen
			// has to read this exact key.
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
			
		// 身形区域
		case R.id.tv4_1_1:
			// The body-shape strings go through the same "classtype" key as the style names, so
			// the detail screen gets no separate field telling it which group a value came from.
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
			// The trailing whitespace after this statement has no effect; the stored value is the
			// quoted literal alone.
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
			
		//服饰类型
		case R.id.tv8_1:
			// Garment-type strings, starting from the dress label, follow the same put-then-start
			// pattern.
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
			
		//裤袜裤型
		case R.id.tv9_1:
			// From here the values cover trousers, leggings and skirts; the same key is reused
			// once more.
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
			// The trailing spaces after this call are outside the literal, so the stored value
			// carries no extra characters.
			intent.putExtra("classtype", "棉裤");  
			startActivity(intent);
			break;			
			
		//色彩
		case R.id.tv0_1:
			// Colour names are passed exactly as written, including the descriptive prefixes,
			// because the string itself is the only data sent.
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
		case R.id.tv0_18:
			intent.putExtra("classtype", "玫红");
			startActivity(intent);
			break;				
			
		// The back icon does not touch the Intent; finishing here returns to whichever screen
		// started this one.
		case R.id.navigation_header_back:
			this.finish();
			break;
			// Ids with no case are ignored, though only the views registered in onCreate can reach
			// this method.
			default:break;
		}				
	}
}
