package com.solrotro.dapeibaike;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotro.dapeibaike.updateapp.Config;

/** 设置：软件信息和版本号 */
public class SetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_set);

		ImageView back = (ImageView) findViewById(R.id.back);
		TextView tv_number = (TextView) findViewById(R.id.tv_number);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_number.setText(getString(R.string.versionCode) + Config.getVerCode(this));
	}
}
