/*
 * Shows the about screen from its layout and keeps a reference to one image view. The jump-to menu
 * item is consumed here without further action, while other items go to the default handler.
 */
package com.example.psychveyrestfulapiclient;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.seldarel.psychveyapp.R;

public class AboutUs extends Activity {

	public Context context;
	public ImageView bii, ivPsychvey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		context = this;
		bii = (ImageView) findViewById(R.id.bii);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		if (id == R.id.action_jumpto) {

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
