package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The main menu, shown over the calendar with a translucent theme. Each entry sends the
 * "com.CFarmcale2100.Menu" broadcast with the int extra "MemuID" (1001..1008, the spelling the
 * receiver in CFarmcale2100 reads) and closes the menu.
 */
public class TranslucentButton extends Activity implements View.OnClickListener {
	/** Button i sends MemuID 1001 + i: 日細, 日時局, 年度, 日期查詢, 流年, 姓名, 命理, 工具. */
	static final int[] MenuButton = { R.id.tb_day, R.id.tb_hour, R.id.tb_year, R.id.tb_query,
			R.id.tb_yearlock, R.id.tb_name, R.id.tb_fate, R.id.tb_tool };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translucent_button);
		for (int i = 0; i < MenuButton.length; i++) {
			Button b = (Button) findViewById(MenuButton[i]);
			if (CFarmcale2100.WordType == 0)
				b.setText(CFarmcale2100.translate(b.getText().toString(), CFarmcale2100.Tran2Simp));
			b.setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		for (int i = 0; i < MenuButton.length; i++) {
			if (v.getId() == MenuButton[i]) {
				sendBroadcast(new Intent("com.CFarmcale2100.Menu").putExtra("MemuID", 1001 + i)
						.setPackage(getPackageName()));
				break;
			}
		}
		finish();
	}
}
