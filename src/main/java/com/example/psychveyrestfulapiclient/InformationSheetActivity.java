/*
 * Shows the current survey's information sheet and consent text, and lets the user into the survey
 * only after consent. onCreate fills the views from shared Globals state, which must already be
 * loaded: the current survey, the consent texts and the condition list. It also adds one extra
 * checkbox for each condition. The Proceed listener opens AnswerSurveyActivity only when the three
 * fixed checkboxes and every added one are ticked; otherwise it shows a dialog. Back navigation
 * goes to the guest login or the home screen, depending on the account type.
 */
package com.example.psychveyrestfulapiclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seldarel.psychveyapp.R;

import java.util.ArrayList;

public class InformationSheetActivity extends Activity {

	public TextView surveyIDTextView, tvinformationSheetTextView,
			tvinformationConsentForm;
	public ScrollView informationSheetAndConsentScrollView;
	public CheckBox cbxConsent, cbxCondition1, cbxCondition2;
	public Button btnProceed;
	public LinearLayout dynamicLL;
	/**
	 * Holds the checkboxes built at runtime, one per entry of Globals.infoConditionList and in the
	 * same order, so the click handler can test them all.
	 */
	public ArrayList<CheckBox> dynamicCheckBoxes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_sheet);
		surveyIDTextView = (TextView) findViewById(R.id.surveyIDTextView);
		btnProceed = (Button) findViewById(R.id.btn_Proceed);
		tvinformationSheetTextView = (TextView) findViewById(R.id.informationSheetText);
		tvinformationConsentForm = (TextView) findViewById(R.id.informationConsentForm);
		cbxConsent = (CheckBox) findViewById(R.id.cbxConsent);
		cbxCondition1 = (CheckBox) findViewById(R.id.cbxCondition1);
		cbxCondition2 = (CheckBox) findViewById(R.id.cbxCondition2);
		dynamicLL = (LinearLayout) findViewById(R.id.dynamicLL);

		surveyIDTextView.setText(Globals.currentSurvey.surveyID);
		tvinformationSheetTextView
				.setText(Globals.infoConsentAndSheet.informationSheetText);
		tvinformationConsentForm
				.setText(Globals.infoConsentAndSheet.informationConsentForm);

		dynamicCheckBoxes = new ArrayList<CheckBox>();

		// With an empty condition list no extra boxes are added, and only the three fixed
		// checkboxes decide whether the user may proceed.
		for (int i = 0; i < Globals.infoConditionList.size(); i++) {
			CheckBox cbx = new CheckBox(this);
			dynamicCheckBoxes.add(cbx);
			cbx.setText(Globals.infoConditionList.get(i).checkboxText);
			cbx.setTextAppearance(this,
					android.R.style.TextAppearance_DeviceDefault_Medium);
			dynamicLL.addView(cbx);
		}

		// button clicked
		btnProceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean allCbxAreChecked = true;
				if (cbxConsent.isChecked() && cbxCondition1.isChecked()
						&& cbxCondition2.isChecked())
					allCbxAreChecked = true;
				else
					allCbxAreChecked = false;
				
				// Any unticked added checkbox clears the flag; ticked ones leave it as the
				// fixed-checkbox test set it.
				for(int i=0;i<dynamicCheckBoxes.size();i++){
					if(dynamicCheckBoxes.get(i).isChecked()){
						
					}
					else{
						allCbxAreChecked = false;
					}
				}
				if (!allCbxAreChecked) {
					// show dialog popup
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							InformationSheetActivity.this);
					alertDialogBuilder.setTitle("Agreement");
					alertDialogBuilder
							.setMessage("Please tick all the checkboxes to proceed");
					alertDialogBuilder.setPositiveButton("OK", null);

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else {
					// start the answer survey activity
					Intent i = new Intent(InformationSheetActivity.this,
							AnswerSurveyActivity.class);
					startActivity(i);
					// Finishing here removes this activity from the back stack once every box is
					// ticked.
					finish();
				}
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.information_sheet, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The jump-to item is reported as handled without any action on this screen.
		if (id == R.id.action_jumpto) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// force back navigation to go back to the guest login or home activity
	@Override
	public void onBackPressed() {
		// accountTypeSelected must be non-null here; "Anonymous" goes to GuestUserLogin and any
		// other value goes to HomeActivity.
		if (Globals.currentUser.accountTypeSelected.equals("Anonymous")) {
			Intent i = new Intent(this, GuestUserLogin.class);
			startActivity(i);
		} else {
			Intent i = new Intent(this, HomeActivity.class);
			startActivity(i);
		}
		// Finishing after starting the target replaces this screen rather than leaving it
		// underneath.
		finish();
	}
}
