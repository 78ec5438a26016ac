package com.solrotro.dapeibaike;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/** 常见问题：question1–4及其answer1–4 */
public class CommonQuestionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_common_problems);

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
