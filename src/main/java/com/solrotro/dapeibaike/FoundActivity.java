/*
 * Hosts Found_FindActivity and Found_ChoiceActivity as two tabs in a TabHost and starts on the
 * first one. The bottom radio buttons switch between them by tag. The back key is intercepted to
 * ask for confirmation before the whole app exits.
 */
package com.solrotro.dapeibaike;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;

/**
 * 发现详情 
 */
public class FoundActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{

	/**
	 * Static field that initView sets to this activity before building the tab intents.
	 */
	private static Context context;
    private RadioGroup radiogroup; //底部RadioGroup
    private static TabHost tabHost;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_found);
		
		initView();
		setListener();
	}

	private void initView() {
		 	context = this;
	        tabHost = getTabHost();
	        radiogroup = (RadioGroup)findViewById(R.id.found_radioGroup);
	        
	        Intent intent = new Intent().setClass(context, Found_FindActivity.class);
	        // Each tab's tag must match the tag used in onCheckedChanged, so renaming one means
	        // renaming the other.
	        TabHost.TabSpec tabSpec = tabHost.newTabSpec("Found_FindActivity").setIndicator("Found_FindActivity").setContent(intent);
	        tabHost.addTab(tabSpec);
	
	        intent = new Intent().setClass(context, Found_ChoiceActivity.class);
	        tabSpec = tabHost.newTabSpec("Found_ChoiceActivity").setIndicator("Found_ChoiceActivity").setContent(intent);
	        tabHost.addTab(tabSpec);
	        
	        tabHost.setCurrentTab(0); 
	}
	
	private void setListener(){
		radiogroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id is ignored and the current tab stays.
		switch (checkedId) {
        case R.id.radio_found:            //tab1
            tabHost.setCurrentTabByTag("Found_FindActivity");
            break;
        case R.id.radio_choice:            //tab2
            tabHost.setCurrentTabByTag("Found_ChoiceActivity");
            break;
	    }
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back opens the dialog and is consumed. Every other event, including
        // back's key-up, goes to the default handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
        	// The dialog is built on getParent(), the activity this one is embedded in.
        	AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent()); 
        	builder.setMessage("确定退出搭配百科?")   
        	       .setCancelable(false)   
        	       .setPositiveButton("确定", new DialogInterface.OnClickListener() {   
        	           public void onClick(DialogInterface dialog, int id) {
        	        	   FoundActivity.this.finish();
        	        	   // Analytics is told the process is ending before System.exit ends it.
        	        	   MobclickAgent.onKillProcess(FoundActivity.this);
        	               System.exit(0);
        	           }   
        	       })   
        	       .setNegativeButton("取消", new DialogInterface.OnClickListener() {   
        	           public void onClick(DialogInterface dialog, int id) {   
        	                dialog.cancel();   
        	           }   
        	       });
        	AlertDialog alert = builder.create();
        	alert.show();
        	return true;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }
	
}
