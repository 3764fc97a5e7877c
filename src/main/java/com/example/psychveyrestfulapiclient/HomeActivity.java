/*
 * Shows the signed-in user's name, full name and email, plus a table of surveys from
 * Globals.listOfSurveys; typing or tapping a survey ID runs AsyncLoadSurvey. That task loads the
 * survey and asks the server whether this user already completed it. If not, it loads questions,
 * answer choices, the user's earlier answers and consent data into Globals. The integer result
 * picks the outcome: 1 opens the information sheet and closes this screen, 0 shows a not-found
 * toast, and 2 shows an already-completed dialog. The menu offers sign-out, which clears saved
 * login preferences, and the about screen.
 */
package com.example.psychveyrestfulapiclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeActivity extends Activity {

	public TextView tvUserName, tvFullName, tvEmail;
    public Button btnEnter;
    public EditText etEnterSurveyID;
    public TableLayout tlSurveyDetails;
    public ArrayList<Button> listOfSurveyIDs;
	public Context context;
	private ProgressDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		context = this;
		
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvFullName = (TextView) findViewById(R.id.tvFullName);
		tvEmail = (TextView) findViewById(R.id.tvEmail);
		btnEnter = (Button) findViewById(R.id.btnEnter);
		etEnterSurveyID = (EditText) findViewById(R.id.etEnterSurveyID);
		tlSurveyDetails = (TableLayout) findViewById(R.id.tlSurveyDetails);
		
		// Globals.currentUser must be set before this screen starts, because its fields are read
		// here with no null check.
		tvUserName.setText(Globals.currentUser.username);
		tvFullName.setText(Globals.currentUser.userFullName);
		tvEmail.setText(Globals.currentUser.email);
		
		
		btnEnter.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				String surveyID = etEnterSurveyID.getText().toString();
				new AsyncLoadSurvey().execute(surveyID);
			}});
			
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
		// The header takes index 0 and survey k is inserted at k+1, so the table order matches
		// Globals.listOfSurveys.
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
        	// The button text is the survey ID itself, so tapping it loads exactly the survey
        	// shown.
        	btnSurveyID.setOnClickListener(new Button.OnClickListener(){

				@Override
				public void onClick(View v) {
					Button btn = (Button) v;
					String surveyID = btn.getText().toString();
					new AsyncLoadSurvey().execute(surveyID);
				}});
        
        	listOfSurveyIDs.add(btnSurveyID);
   		
        
          	row1.addView(btnTitle);
          	row1.addView(btnSurveyID);
        
          	tlSurveyDetails.addView(row1,k+1);
      	}
	}

	
	protected class AsyncLoadSurvey extends AsyncTask<String, JSONObject, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			
			// Stays 0 unless a branch below sets it, and the catch resets it to 0, so any
			// exception reads as a missing survey.
			Integer validOrNot = 0;
            ArrayList<Question> listOfQuestions = new ArrayList<Question>();
            
			PsychveyRestAPI api = new PsychveyRestAPI();
			JSONObject jsonObj;
			try{
			jsonObj = api.GetSurveyById(params[0]);
			
			JSONParser parser = new JSONParser();
			Survey survey = parser.parseSurvey(jsonObj);
			
			// Stored before the completion check because the following requests read the ID from
			// Globals.currentSurvey.
			Globals.currentSurvey = survey;
			
			jsonObj = api.GetUserCompleteSurvey(Globals.currentUser.userID, Globals.currentSurvey.surveyID);
			parser = new JSONParser();
			boolean completed = parser.parseGetUserCompleteSurvey(jsonObj);
			Log.d("Filter3","completed= "+jsonObj);
			// Completion is checked before anything else loads. A completed survey therefore costs
			// two requests and leaves the earlier question Globals untouched.
			if(completed==false)
			{
				// Questions and answer choices use the survey's userID field, while earlier
				// answers below are requested with the signed-in user's ID.
				jsonObj = api.GetListOfQuestions(params[0], Globals.currentSurvey.userID);
			
				parser = new JSONParser();
				ArrayList<Question> questionArray = parser.parseListOfQuestions(jsonObj);
				listOfQuestions = questionArray;
				Globals.listOfQuestions = listOfQuestions;
				// Both lists are rebuilt so that entry i matches question i. Three questions give
				// three answer-choice lists and three earlier-answer lists.
				Globals.listOfAnswerArray = new  ArrayList<ArrayList<Answer>>();
				Globals.listOfUserAnswerArray = new ArrayList<ArrayList<UserAnswer>>();
				for(int i=0; i<listOfQuestions.size(); i++)
				{
					jsonObj = api.GetListOfAnswer(params[0], Globals.currentSurvey.userID, listOfQuestions.get(i).questionID);
					
					parser = new JSONParser();
					ArrayList<Answer> answerArray = parser.parseListOfAnswers(jsonObj);
					Globals.listOfAnswerArray.add(answerArray);
					
					// Loads this user's previous answers for question i and keeps them at the same
					// index as its answer choices.
					jsonObj = api.GetListOfUserAnswers(params[0], Globals.currentUser.userID, listOfQuestions.get(i).questionID);
					parser = new JSONParser();
					ArrayList<UserAnswer> userAnswerArray = parser.parseListOfUserAnswers(jsonObj);
					Globals.listOfUserAnswerArray.add(userAnswerArray);
				}
				
				// The ID check comes after the question requests, so a survey without an ID still
				// runs them before the task returns 0.
				if(survey.surveyID != null)
				{
					jsonObj = api.GetInformationConsentFormAndSheet(Globals.currentSurvey.surveyID);
					parser = new JSONParser();
					Globals.infoConsentAndSheet = parser.parseInformationConsentFormAndSheet(jsonObj);
					
					jsonObj = api.GetListOfConditions(Globals.currentSurvey.surveyID);
					parser = new JSONParser();
					Globals.infoConditionList = parser.parseListOfConditions(jsonObj);
					
					
					validOrNot = 1;
					
				}
				else
				{
					validOrNot = 0;
				}
			}
			else
			{
				// 2 means the server reports this survey as complete for the signed-in user.
				validOrNot = 2;
			}
			
			
			}
			catch(Exception ex)
			{
				validOrNot = 0;
			}
			
			return validOrNot;
		}
		
		/**
		 * The dialog shows before the orientation is locked, and onPostExecute undoes both.
		 */
		protected void onPreExecute() {
			mDialog = new ProgressDialog(context);
            mDialog.setMessage("Loading Please Wait");
            mDialog.show();
            lockScreenOrientation();
			super.onPreExecute();
		}
		/**
		 * Keeps the current orientation so that a rotation cannot recreate the activity while the
		 * task is running.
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
		
		@Override
		protected void onPostExecute(Integer result) {
			unlockScreenOrientation();
			if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
			}
			// On 1 this screen finishes, so back from the information sheet does not return to
			// this instance.
			if(result == 1)
			{
				Intent i = new Intent(context,InformationSheetActivity.class);
				
         
				startActivity(i);
				finish();
			}
			else if(result == 0)
			{		
				Toast.makeText(context,"SurveyID does not exist ", Toast.LENGTH_SHORT).show();
			}
			else if(result == 2)
			{
				// A dialog rather than a toast, so the user must dismiss it. OK has no listener
				// and only closes the dialog.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);
				// set title
				alertDialogBuilder.setTitle("Message");
				 
				// set dialog message
				alertDialogBuilder
					.setMessage("Survey have already been completed.")
					.setPositiveButton("OK",null);
				 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.show();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// back navigation is disabled on the home screen
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.btn_signout) {
			// The confirmation shows asynchronously, so this method returns right away and
			// sign-out happens only on Yes.
			new AlertDialog.Builder(this)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle("Signout")
	        .setMessage("Are you sure you want to signout?")
	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                // clear() removes every saved login value before finish closes this screen.
	                SharedPreferences pref = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
					Editor editor = pref.edit();

					editor.clear();
					// Save the changes in SharedPreferences
					editor.commit();
					// Closes only this screen; Globals.currentUser keeps its value.
					finish();
	            }

	        })
	        .setNegativeButton("No", null)
	        .show();
		}
		else if (id == R.id.btn_aboutus) {
			// The about screen opens on top, so back returns here.
			Intent i = new Intent(context,AboutUs.class);
			startActivity(i);
		}
		// Every item, handled or not, also passes to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
