/*
 * Lets a visitor without an account open a survey, either by typing its ID or by tapping one in a
 * table built from Globals.listOfSurveys. Both actions run AsyncLoadGuestSurvey. It fetches the
 * survey, its questions, answer choices and consent data through the REST API into Globals, then
 * registers an anonymous user and stores it as Globals.currentUser. On success the information
 * sheet screen starts; otherwise a toast reports the ID as missing. Back returns to the main
 * screen.
 */
package com.example.psychveyrestfulapiclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.seldarel.psychveyapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class GuestUserLogin extends Activity {

	public Button btnEnter;
	public EditText etEnterSurveyID;
	public TableLayout tlSurveyDetails;
	public ArrayList<Button> listOfSurveyIDs;
	public Context context;
	private ProgressDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_user_login);
		context = this;
		
		btnEnter = (Button) findViewById(R.id.btnguestEnter);
		etEnterSurveyID = (EditText) findViewById(R.id.etGuestEnterSurveyID);
		tlSurveyDetails = (TableLayout) findViewById(R.id.tlSurveyDetails);
		
		// The typed text is sent as-is, with no trimming or empty check.
		btnEnter.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				String surveyID = etEnterSurveyID.getText().toString();
				new AsyncLoadGuestSurvey().execute(surveyID);
			}});
			
		// The header row goes at index 0, so survey k is inserted at index k+1. With two surveys
		// the rows are header at 0, survey 0 at 1 and survey 1 at 2.
		listOfSurveyIDs = new ArrayList<Button>();
		TableRow row = new TableRow(this);
		TextView tvTitle = new TextView(this); 
   		tvTitle.setText("Title");
   		tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		tvTitle.setBackgroundResource(R.drawable.header_cell_shape);//for border
		TextView tvSurveyID = new TextView(this);
		tvSurveyID.setText("SurveyID");
		tvSurveyID.setGravity(Gravity.CENTER_HORIZONTAL);
		tvSurveyID.setBackgroundResource(R.drawable.header_cell_shape);//for border
   		
		row.addView(tvTitle);
		row.addView(tvSurveyID);
		tlSurveyDetails.addView(row,0);
		
		for(int k=0; k<Globals.listOfSurveys.size(); k++)
      	{
        	TableRow row1 = new TableRow(this);
        	
        	LayoutParams lp = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        	row1.setLayoutParams(lp);
       		
        	Button btnTitle = new Button(this);
        	btnTitle.setTextSize(14);
        	btnTitle.setText(Globals.listOfSurveys.get(k).title);
        	btnTitle.setBackgroundResource(R.drawable.cell_shape);//for border
        	
        	Button btnSurveyID = new Button(this);
        	btnSurveyID.setTextSize(14);
        	btnSurveyID.setPaintFlags(btnSurveyID.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
        	btnSurveyID.setTextColor(Color.parseColor("#0000FF"));
        	btnSurveyID.setText(Globals.listOfSurveys.get(k).surveyID);
        	btnSurveyID.setBackgroundResource(R.drawable.cell_shape);//for border
        	// The clicked button's own text is the survey ID, so the handler needs no captured
        	// loop index.
        	btnSurveyID.setOnClickListener(new Button.OnClickListener(){

				@Override
				public void onClick(View v) {
					Button btn = (Button) v;
					String surveyID = btn.getText().toString();
					new AsyncLoadGuestSurvey().execute(surveyID);
				}});
        
        	listOfSurveyIDs.add(btnSurveyID);
   		
        
          	row1.addView(btnTitle);
          	row1.addView(btnSurveyID);
        
          	tlSurveyDetails.addView(row1,k+1);
      	}
	}
	
	/**
	 * Loads a survey, its questions and their answer choices, its information sheet and consent
	 * conditions, then registers an anonymous user. Any exception returns a survey with no surveyID,
	 * and a result with no surveyID is reported as not found.
	 */
	protected class AsyncLoadGuestSurvey extends AsyncTask<String, JSONObject, Survey> {

		@Override
		protected Survey doInBackground(String... params) {
			Survey surveytoReturn = new Survey();
            ArrayList<Question> listOfQuestions = new ArrayList<Question>();
            
			PsychveyRestAPI api = new PsychveyRestAPI();
			JSONObject jsonObj;
			try{
			jsonObj = api.GetSurveyById(params[0]);
			
			JSONParser parser = new JSONParser();
			Survey survey = parser.parseSurvey(jsonObj);
			surveytoReturn = survey;
			
			// Only a parsed survey with an ID loads the rest. Otherwise the parsed survey is
			// returned as it is, and onPostExecute shows the not-found toast.
			if(survey.surveyID!=null)
			{
				Globals.currentSurvey = survey;
			
				// Questions and answer choices are requested with the survey's own userID field.
				jsonObj = api.GetListOfQuestions(params[0], Globals.currentSurvey.userID);
				
				parser = new JSONParser();
				ArrayList<Question> questionArray = parser.parseListOfQuestions(jsonObj);
				listOfQuestions = questionArray;
				Globals.listOfQuestions = listOfQuestions;
				// Both answer lists are rebuilt so that entry i of each lines up with question i.
				// With three questions, each list ends with three entries.
				Globals.listOfAnswerArray = new  ArrayList<ArrayList<Answer>>();
				Globals.listOfUserAnswerArray = new ArrayList<ArrayList<UserAnswer>>();
				for(int i=0; i<listOfQuestions.size(); i++)
				{
					jsonObj = api.GetListOfAnswer(params[0], Globals.currentSurvey.userID, listOfQuestions.get(i).questionID);
					
					parser = new JSONParser();
					ArrayList<Answer> answerArray = parser.parseListOfAnswers(jsonObj);
					Globals.listOfAnswerArray.add(answerArray);
					
					// guests start with no previous answers
					ArrayList<UserAnswer> userAnswerArray = new ArrayList<UserAnswer>();
					Globals.listOfUserAnswerArray.add(userAnswerArray);
				}
				// Reuses the last parser instance, and both consent requests use the surveyID
				// stored above.
				Globals.infoConsentAndSheet = parser.parseInformationConsentFormAndSheet(api.GetInformationConsentFormAndSheet(Globals.currentSurvey.surveyID));
				Globals.infoConditionList = parser.parseListOfConditions(api.GetListOfConditions(Globals.currentSurvey.surveyID));
				
				// The anonymous account is built only after all survey data has loaded, so an
				// earlier exception leaves Globals.currentUser unchanged.
				UserAccount user = new UserAccount(); 
				// The pattern runs milliseconds/seconds/minutes/hour (24-hour)/day/month/year, so the
				// ID contains slashes and changes once per millisecond.
				SimpleDateFormat dateFormat = new SimpleDateFormat("SSS/ss/mm/HH/dd/MM/yyyy"); 
			    Calendar calobj = Calendar.getInstance();
			    user.userID="PSUser_Anonymous_"+Globals.currentSurvey.surveyID+"_" + dateFormat.format(calobj.getTime());
				user.username="Anonymous";
				user.password="";
				user.retypePassword="";
				user.email="";
				user.expirationDateForPremium="";
				user.accountTypeSelected="Anonymous";
				user.paymentStatus="";
				user.paymentID="";
				user.userFullName="";
				user.receiptID="";
				user.planID ="07";
				user.age = "0";
				user.gender = "0";
				
				// Registers the anonymous user on the server. The response is parsed and then
				// logged below.
				jsonObj = api.InsertUser(user.userID, user.username, user.password, user.retypePassword, user.email,user.expirationDateForPremium, user.accountTypeSelected, user.paymentStatus,
						user.userFullName, user.paymentID, user.receiptID,user.planID, user.age, user.gender);
				parser.parseInteger(jsonObj);
				Globals.currentUserName=user.username;
				Globals.currentUserPass=user.password;
				Globals.currentUser = user;
				Log.d("AsyncLogin1","userid= "+user.userID);
				Log.d("AsyncLogin1","jsonObj= "+jsonObj);
			}
			
			}
			catch(Exception ex)
			{
				// Globals assigned before the exception keep their new values; only the returned
				// survey is reset.
				surveytoReturn = new Survey();
			}
			
			return surveytoReturn;
		}
		
		/**
		 * Pins the current orientation so that a rotation, which by default recreates the
		 * activity, cannot happen while the progress dialog bound to this context is showing.
		 * onPostExecute restores sensor-driven orientation.
		 */
		private void lockScreenOrientation() {
		    int currentOrientation = getResources().getConfiguration().orientation;
		    if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
		        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    } else {
		        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    }
		}
		private void unlockScreenOrientation() {
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		
		/**
		 * Runs on the UI thread before doInBackground. The dialog is kept in mDialog so
		 * onPostExecute can dismiss it.
		 */
		protected void onPreExecute() {
			lockScreenOrientation();
			mDialog = new ProgressDialog(context);
            mDialog.setMessage("Loading Please Wait");
            mDialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Survey result) {
			unlockScreenOrientation();
			// Guards against a dialog that is missing or already dismissed.
			if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
			
			if(result.surveyID != null)
			{
				// This screen is not finished, so it stays on the back stack under the information
				// sheet.
				Intent i = new Intent(context,InformationSheetActivity.class);
				Globals.currentSurvey = result;
           
				startActivity(i);
			}
			else
			{		
				Toast.makeText(context,"SurveyID does not exist ", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// finish() and startActivity() both take effect after this method returns, so the main
		// screen opens and this one closes.
		Intent i = new Intent(context,MainActivity.class);	
         
    	finish();
    	startActivity(i);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		
		getMenuInflater().inflate(R.menu.guest_user_login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The jump-to item is consumed without action, and other items fall through to the default
		// handling.
		if (id == R.id.action_jumpto) {
			
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
