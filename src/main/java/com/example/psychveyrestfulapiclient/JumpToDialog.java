/*
 * Shows a small dialog with a text field and OK/Cancel buttons, and hands the typed text to a
 * callback supplied by the caller. The caller creates the dialog, registers an OnMyDialogResult
 * through setDialogResult before OK is pressed, and shows it. onCreate then inflates the layout,
 * pins the window to the bottom-left corner at a fixed 320x200 dp size, and wires the buttons. An
 * exception during setup is shown in an alert built from the Context given to the constructor.
 */
package com.example.psychveyrestfulapiclient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.seldarel.psychveyapp.R;

public class JumpToDialog extends Dialog {

	public Button btnJumpToCancel, btnJumpToOk;
	public EditText etJumpTo;
	public AlertDialog.Builder dlgAlert;
	public Context mainWindow;
	public int screenWidth, screenHeight;

	/**
	 * Receives the raw text of the input field when OK is pressed; nothing parses or validates it
	 * before the call.
	 */
	public interface OnMyDialogResult {
		void finish(String result);
	}

	public JumpToDialog(Context context) {
		super(context);
		mainWindow = context;
		dlgAlert = new AlertDialog.Builder(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.jump_to);
			this.setTitle("Jump to question");

			btnJumpToCancel = (Button) findViewById(R.id.btnJumpToCancel);
			btnJumpToOk = (Button) findViewById(R.id.btnJumpToOk);
			etJumpTo = (EditText) findViewById(R.id.etToPosition);

			// fix the position of notification box
			android.view.WindowManager.LayoutParams wmlp = this.getWindow()
					.getAttributes();
			WindowManager wm = (WindowManager) mainWindow
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);// minimum api level 13
			screenWidth = size.x;
			screenHeight = size.y;
			// Swaps the measured sizes so that screenWidth always holds the shorter side; for
			// example, 1920x1080 in landscape becomes width 1080 and height 1920.
			if (screenWidth > screenHeight) {
				int temp = screenWidth;
				screenWidth = screenHeight;
				screenHeight = temp;
				// screen rotated
			}
			wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
			wmlp.x = 0; // x position
			wmlp.y = 0; // y position

			// fix the size of the notification box
			// set dialog width to "dlgWidth" and height "dlgHeight" dp
			int dlgWidth = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 320, mainWindow
							.getResources().getDisplayMetrics());
			int dlgHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 200, mainWindow
							.getResources().getDisplayMetrics());
			// applyDimension multiplies the dp values by the display density, so at density 2.0
			// the window is 640x400 pixels whatever the screen size.
			this.getWindow().setLayout(dlgWidth, dlgHeight);

			// button cancel clicked
			btnJumpToCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});

			// button ok clicked
			btnJumpToOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Without a registered callback, OK just closes the dialog and the text is
					// discarded.
					if (mDialogResult != null) {
						mDialogResult.finish(etJumpTo.getText().toString());
					}
					dismiss();
				}
			});
		} catch (Exception e) {
			dlgAlert.setMessage(e.getMessage());
			dlgAlert.setTitle("Error");
			dlgAlert.setPositiveButton("OK", null);
			dlgAlert.setCancelable(true);
			dlgAlert.create().show();
		}
	}

	public OnMyDialogResult mDialogResult;

	public void setDialogResult(OnMyDialogResult dialogResult) {
		mDialogResult = dialogResult;
	}
}
