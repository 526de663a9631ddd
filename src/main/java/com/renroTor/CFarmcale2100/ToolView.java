package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The tools screen (menu entry 1008, 工具): it opens the settings, the notes calendar, the date
 * conversion, the about page and the important-day page, which nothing else starts.
 */
public class ToolView extends Activity implements View.OnClickListener {
	static final int[] ToolButton = { R.id.tv_setting, R.id.tv_note, R.id.tv_transfer,
			R.id.tv_importday, R.id.tv_about };
	static final Class<?>[] ToolClass = { PersonSetting.class, NoteView.class, DateTransfer.class,
			ImportDayView.class, AboutMe.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_view);
		for (int i = 0; i < ToolButton.length; i++) {
			Button b = (Button) findViewById(ToolButton[i]);
			if (CFarmcale2100.WordType == 0)
				b.setText(CFarmcale2100.translate(b.getText().toString(), CFarmcale2100.Tran2Simp));
			b.setOnClickListener(this);
		}
		findViewById(R.id.tv_back).setOnClickListener(this);
	}

	public void onClick(View v) {
		for (int i = 0; i < ToolButton.length; i++) {
			if (v.getId() == ToolButton[i]) {
				Intent intent = new Intent(this, ToolClass[i]);
				// NoteView reads the boolean "Status" from its extras; true is the normal mode.
				if (ToolClass[i] == NoteView.class) {
					Bundle b = new Bundle();
					b.putBoolean("Status", true);
					intent.putExtras(b);
				}
				startActivity(intent);
				return;
			}
		}
		finish();
	}
}
