/*
 * Shows one survey as a ViewFlipper of pages, a title page followed by one page per question built
 * from the shared Globals lists, and sends the user's choices to the REST API. onCreate builds the
 * pages in question order, so question i lives at flipper child i+1, and both background tasks
 * rely on that offset when they read the checked widgets back. The save task rewrites each
 * question's stored answers. The submit task does the same, then asks the server how many
 * questions are answered to decide whether to record the survey as complete. Both tasks share one
 * progress dialog field and keep the screen orientation locked from onPreExecute until
 * onPostExecute.
 */
package com.example.psychveyrestfulapiclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.seldarel.psychveyapp.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class AnswerSurveyActivity extends Activity {
	public AlertDialog.Builder alertDlg;
	public TextView textView;
	public TextView tvTitleOfSurvey;
	public TextView tvSurveyID;
	public TextView tvQuestionNo;
	public TextView tvQuestionText;
	public Button btnNext;
	public Button btnPrevious;
	public Button btnSaveAnswers;
	public Button btnSubmitAnswers;
	public ViewFlipper vfQuestions;
	public ArrayList<TextView> listOfQuestionTextView;
	public Question currentQuestion;
	public Survey currentSurvey;
	public Context context;
	public SingleSelectionAnswerSurvey singleSelectionAnswerSurvey;
	public MultipleSelectionAnswerSurvey multipleSelectionAnswerSurvey;
	public OpenEndedAnswerSelection openEndedAnswerSelection;
	public TrueOrFalseAnswerSurvey trueOrFalseAnswerSurvey;
	public LikertAnswerSurvey likertAnswerSurvey;
	
	public static ArrayList<Answer> listOfAnswers;
	/**
	 * Shared by both tasks: each creates it in onPreExecute and dismisses it in onPostExecute, so
	 * a second task started before the first ends replaces this reference.
	 */
	private ProgressDialog mDialog;
	
	/**
	 * Pins the current orientation so a rotation while a task runs does not recreate the activity
	 * under a task that still reads this instance's flipper and dialog. Any orientation other than
	 * portrait is pinned as landscape.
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
        // Hands orientation back to the sensor once a task has finished.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_survey);
		context = this;		
		// Children are added in order further down: index 0 is the title page, then one page per
		// question.
		vfQuestions = (ViewFlipper)findViewById(R.id.vfQuestions);
		btnNext = (Button)findViewById(R.id.btnNext);
		btnPrevious = (Button)findViewById(R.id.btnPrevious);
		btnSaveAnswers = (Button)findViewById(R.id.btnSave);
		btnSubmitAnswers = (Button)findViewById(R.id.btnSubmit);
		
		btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                       vfQuestions.showNext();
            }
        });
		btnPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                       vfQuestions.showPrevious();
            }
        });
		btnSaveAnswers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Anonymous sessions can submit but cannot save partial answers; the account type
            	// is checked on every click.
            	if(Globals.currentUser.accountTypeSelected.equals("Anonymous") == false)
            	{
            		AsyncSaveAnswers taskSaveAnswers = new AsyncSaveAnswers();
            		taskSaveAnswers.execute();
            	}
            	else
            	{
            		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AnswerSurveyActivity.this);
            		alertDialogBuilder.setTitle("Feature not available");
            		alertDialogBuilder.setMessage("Only account holders can save answers.");
            		alertDialogBuilder.setPositiveButton("OK", null);
            	
            		AlertDialog alertDialog = alertDialogBuilder.create();
            		alertDialog.show();
            	}
            }
        });
		btnSubmitAnswers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Submit has no account check, so anonymous users reach it too.
            	AsyncSubmitAnswers taskSubmitAnswers = new AsyncSubmitAnswers();
            	taskSubmitAnswers.execute();
            }
        });
		
		// This title page occupies flipper index 0, which is why every question index is shifted
		// by one.
		LinearLayout firstPageLL = new LinearLayout(this);
		firstPageLL.setOrientation(LinearLayout.VERTICAL);
		
		TextView tvSurveyTitle = new TextView(this);
		tvSurveyTitle.setText("Survey Title: " + Globals.currentSurvey.title);
		tvSurveyTitle.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Large);
		firstPageLL.addView(tvSurveyTitle);
		
		TextView tvSurveyID = new TextView(this);
		tvSurveyID.setText("Survey ID: " + Globals.currentSurvey.surveyID);
		tvSurveyID.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Large);
		firstPageLL.addView(tvSurveyID);
		
		vfQuestions.addView(firstPageLL);
		
		// Question i takes its choices and the user's stored answers from index i of
		// listOfAnswerArray and listOfUserAnswerArray, so those lists must stay aligned with
		// listOfQuestions. The tasks find question i at child i+1, which holds only while each
		// question's type matches one of the five branches and so adds exactly one page.
		for(int i=0;i<Globals.listOfQuestions.size();i++)
		{
			if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("Single Selection Multiple Choice (Customized)"))
			{
				SingleSelectionAnswerSurvey singleSelectionAnswerSurvey = new SingleSelectionAnswerSurvey(context, Globals.currentUser, Globals.currentSurvey, Globals.listOfQuestions.get(i), Globals.listOfAnswerArray.get(i), Globals.listOfUserAnswerArray.get(i));
				vfQuestions.addView(singleSelectionAnswerSurvey);
			}
			else if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("Multiple Selection Multiple Choice (Customized)"))
			{
				MultipleSelectionAnswerSurvey multipleSelectionAnswerSurvey = new MultipleSelectionAnswerSurvey(context, Globals.currentUser, Globals.currentSurvey, Globals.listOfQuestions.get(i), Globals.listOfAnswerArray.get(i), Globals.listOfUserAnswerArray.get(i));
				vfQuestions.addView(multipleSelectionAnswerSurvey);
			}
			else if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("Open Ended"))
			{
				OpenEndedAnswerSelection openEndedAnswerSelection = new OpenEndedAnswerSelection(context, Globals.currentUser, Globals.currentSurvey, Globals.listOfQuestions.get(i), Globals.listOfAnswerArray.get(i), Globals.listOfUserAnswerArray.get(i));
				vfQuestions.addView(openEndedAnswerSelection);
			}
			else if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("True Or False"))
			{
				TrueOrFalseAnswerSurvey trueOrFalseAnswerSurvey = new TrueOrFalseAnswerSurvey(context, Globals.currentUser, Globals.currentSurvey, Globals.listOfQuestions.get(i), Globals.listOfAnswerArray.get(i), Globals.listOfUserAnswerArray.get(i));
				vfQuestions.addView(trueOrFalseAnswerSurvey);
			}
			else if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("Likert Question"))
			{
				LikertAnswerSurvey likertAnswerSurvey = new LikertAnswerSurvey(context, Globals.currentUser, Globals.currentSurvey, Globals.listOfQuestions.get(i), Globals.listOfAnswerArray.get(i), Globals.listOfUserAnswerArray.get(i));
				vfQuestions.addView(likertAnswerSurvey);
			}			
		}
	}
	
	@Override
    public void onBackPressed() {
		// Both branches open the information sheet; finish then removes this activity, so pressing
		// back there does not return to the survey.
		if(Globals.currentUser.accountTypeSelected.equals("Anonymous"))
		{
			Intent i = new Intent(this, InformationSheetActivity.class);
	    	startActivity(i);	    	
		}
		else
		{
			Intent i = new Intent(this, InformationSheetActivity.class);
	    	startActivity(i);	    	
		}
				
		finish();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.answer_survey, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
	        case R.id.action_jumpto:
	        	JumpToDialog jtDialog = new JumpToDialog(this);
	        	// The dialog hands back the raw typed text, which jumpTo parses.
	        	jtDialog.setDialogResult(new JumpToDialog.OnMyDialogResult(){
	        	    public void finish(String result){
	        	    	jumpTo(result);
	        	   	}
	        	});	
	        	jtDialog.show();
	        	
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Treats the typed text as a flipper index: because child 0 is the title page, entering 3
	 * shows the third question and 0 shows the title. Negative numbers are ignored without a
	 * message. Text that is not an integer throws NumberFormatException, which the catch turns
	 * into an "Invalid number." alert.
	 */
	public void jumpTo(String jumpToPosSt)
	{		
		try
		{
			int questionNo = Integer.parseInt(jumpToPosSt);
			if(questionNo >=0)
				vfQuestions.setDisplayedChild(questionNo);
		}
		catch(Exception exc)
		{
			Log.d("Filter3","error");
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AnswerSurveyActivity.this);
			alertDialogBuilder.setTitle("Message");
			alertDialogBuilder.setMessage("Invalid number.");
			alertDialogBuilder.setPositiveButton("OK", null);
        
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}
	
	/**
	 * Saves the current page selections for a signed-in user without marking the survey complete.
	 * It runs its network calls off the UI thread and returns true when the work finishes, false
	 * when a request fails.
	 */
	protected class AsyncSaveAnswers extends AsyncTask<Object,JSONObject, Boolean> 
    {
        
     @Override
     protected Boolean doInBackground(Object... params) 
     {		 
    	 // Runs on a worker thread but reads checked state directly from the page views built in
    	 // onCreate, using the i+1 offset.
    	 PsychveyRestAPI m_api = new PsychveyRestAPI();        

		 try
		    	{
		    		// Walks every question, not only the page on screen. Any exception from a cast
		    		// or an API call ends the loop and yields false, and questions already written
		    		// before the failure stay written.
		    		for(int i=0;i<Globals.listOfQuestions.size();i++)
		    		{
		    			if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("Single Selection Multiple Choice (Customized)"))
		    			{
		    				SingleSelectionAnswerSurvey singleSelectionAnswerSurvey = (SingleSelectionAnswerSurvey)vfQuestions.getChildAt(i+1);
		    				
		    				// Old answers are deleted only when some button is checked, so an
		    				// unanswered page keeps whatever was saved before. Deleting before
		    				// inserting leaves the question with a single stored row.
		    				for(int j=0;j<singleSelectionAnswerSurvey.listOfAnswers.size();j++)
		    				{
		    					if(singleSelectionAnswerSurvey.listOfAnswerRadioButton.get(j).isChecked())
		    					{
		    						m_api.DeleteUserAnswers(Globals.currentUser.userID, Globals.currentSurvey.surveyID, Globals.listOfQuestions.get(i).questionID);
		    						m_api.InsertUserAnswer(singleSelectionAnswerSurvey.listOfAnswers.get(j).answerID, Globals.listOfQuestions.get(i).questionID, Globals.currentSurvey.surveyID, Globals.currentUser.userID, singleSelectionAnswerSurvey.listOfAnswers.get(j).answerText);				    						
		    					}
		    				}
		    			} 
		    			else
		    			{
		    				if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("Multiple Selection Multiple Choice (Customized)"))
		    				{
		    					// Deleted before looking at the boxes, so a page with every box
		    					// cleared ends with no stored answer.
		    					m_api.DeleteUserAnswers(Globals.currentUser.userID, Globals.currentSurvey.surveyID, Globals.listOfQuestions.get(i).questionID);
		    					MultipleSelectionAnswerSurvey multipleSelectionAnswerSurvey = (MultipleSelectionAnswerSurvey)vfQuestions.getChildAt(i+1);
		    					String answerText = "";
		    					String answerID = "";
		    					// Each checked text is followed by "|" and the id of the last
		    					// checked box wins: boxes A and C checked give "A|C|", trimmed to
		    					// "A|C" and stored once under C's answerID.
		    					for(int j=0;j<multipleSelectionAnswerSurvey.listOfAnswers.size();j++)
			    				{
		    						if(multipleSelectionAnswerSurvey.listOfAnswerCheckBox.get(j).isChecked())
			    					{
			    						answerID = multipleSelectionAnswerSurvey.listOfAnswers.get(j).answerID;
			    						answerText += (multipleSelectionAnswerSurvey.listOfAnswers.get(j).answerText+ "|");
			    					}
			    				}
		    					
		    					// When nothing is checked the string stays empty, so no insert
		    					// happens and the earlier delete leaves the question unanswered.
		    					if(answerText.length() > 0)
		    					{
		    						String finalAnswerText = answerText.substring(0, answerText.length()-1);
		    						m_api.InsertUserAnswer(answerID, Globals.listOfQuestions.get(i).questionID, Globals.currentSurvey.surveyID, Globals.currentUser.userID, finalAnswerText);
		    					}
		    				}
		    				else
		    				{
		    					if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("Open Ended"))
		    					{
		    						OpenEndedAnswerSelection openEndedAnswerSelection = (OpenEndedAnswerSelection)vfQuestions.getChildAt(i+1);
		    						// The typed text is written once per entry in listOfAnswers,
		    						// each time after a delete, so with two entries only the
		    						// second insert remains; with no entries nothing is deleted or
		    						// written.
		    						for(int j=0;j<openEndedAnswerSelection.listOfAnswers.size();j++)
		    						{
		    							m_api.DeleteUserAnswers(Globals.currentUser.userID, Globals.currentSurvey.surveyID, Globals.listOfQuestions.get(i).questionID);
			    						m_api.InsertUserAnswer(openEndedAnswerSelection.listOfAnswers.get(j).answerID, Globals.listOfQuestions.get(i).questionID, Globals.currentSurvey.surveyID, Globals.currentUser.userID, openEndedAnswerSelection.etAnswer.getText().toString());
		    						}
		    					}
		    					else if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("True Or False")){
		    						TrueOrFalseAnswerSurvey trueOrFalseAnswerSurvey = (TrueOrFalseAnswerSurvey)vfQuestions.getChildAt(i+1);
		    						// Same delete-then-insert pattern as single selection: only a
		    						// checked button replaces the stored answer.
		    						for(int j=0;j<trueOrFalseAnswerSurvey.listOfAnswers.size();j++)
		    						{
		    							if(trueOrFalseAnswerSurvey.listOfAnswerRadioButton.get(j).isChecked())
		    							{
		    								m_api.DeleteUserAnswers(Globals.currentUser.userID, Globals.currentSurvey.surveyID, Globals.listOfQuestions.get(i).questionID);
		    								m_api.InsertUserAnswer(trueOrFalseAnswerSurvey.listOfAnswers.get(j).answerID, Globals.listOfQuestions.get(i).questionID, Globals.currentSurvey.surveyID, Globals.currentUser.userID,trueOrFalseAnswerSurvey.listOfAnswers.get(j).answerText);		    						
		    							}
		    						}
		    					}
		    					else if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("Likert Question")){
		    						LikertAnswerSurvey likertAnswerSurvey = (LikertAnswerSurvey)vfQuestions.getChildAt(i+1);
		    						// Same pattern again; an unchecked scale leaves the earlier
		    						// saved answer in place.
		    						for(int j=0;j<likertAnswerSurvey.listOfAnswers.size();j++)
		    						{
		    							if(likertAnswerSurvey.listOfAnswerRadioButton.get(j).isChecked())
		    							{
		    								m_api.DeleteUserAnswers(Globals.currentUser.userID, Globals.currentSurvey.surveyID, Globals.listOfQuestions.get(i).questionID);
		    								m_api.InsertUserAnswer(likertAnswerSurvey.listOfAnswers.get(j).answerID, Globals.listOfQuestions.get(i).questionID, Globals.currentSurvey.surveyID, Globals.currentUser.userID,likertAnswerSurvey.listOfAnswers.get(j).answerText);		    						
		    							}
		    						}
		    					}
		    				}
		    			}
		    		}
		    	}
		    	catch(Exception exp)
		    	{
		    		// A failure at any question reports the whole save as failed in the toast,
		    		// although earlier questions may already be stored.
		    		return false;
		    	}
		    			    		
    		return true;        
    	}
     @Override
    	protected void onPreExecute() 
     {
    	 // Runs on the UI thread before doInBackground, so rotation is locked and the dialog is
    	 // showing before any request is sent.
    	 lockScreenOrientation();
    	 mDialog = new ProgressDialog(context);
    	 mDialog.setMessage("Saving Answer Please Wait");
         mDialog.show();
    	 super.onPreExecute();
    	 
    	}
     protected void onPostExecute(Boolean result)
     {
    	 // Unlocks before dismissing, so rotation is allowed again even if no dialog is showing.
    	 unlockScreenOrientation();
         if(mDialog != null && mDialog.isShowing()){
             mDialog.dismiss();
         }
        
        Toast.makeText(context, result ? "User answers saved!" : "User answers could not be saved.", Toast.LENGTH_SHORT).show();
     }
    }
	
/**
 * Writes every question's answers the same way as AsyncSaveAnswers, then records the survey as
 * complete only if the server says every question is answered. Returns true only on that
 * completion.
 */
protected class AsyncSubmitAnswers extends AsyncTask<Object,JSONObject, Boolean> 
{
	
 @Override
 protected Boolean doInBackground(Object... params) 
 {		 
	 PsychveyRestAPI m_api = new PsychveyRestAPI();        

	 try
	    	{        		
	    		for(int i=0;i<Globals.listOfQuestions.size();i++)
	    		{
	    			if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("Single Selection Multiple Choice (Customized)"))
	    			{
	    				SingleSelectionAnswerSurvey singleSelectionAnswerSurvey = (SingleSelectionAnswerSurvey)vfQuestions.getChildAt(i+1);
	    				
	    				for(int j=0;j<singleSelectionAnswerSurvey.listOfAnswers.size();j++)
	    				{
	    					if(singleSelectionAnswerSurvey.listOfAnswerRadioButton.get(j).isChecked())
	    					{
	    						m_api.DeleteUserAnswers(Globals.currentUser.userID, Globals.currentSurvey.surveyID, Globals.listOfQuestions.get(i).questionID);
	    						m_api.InsertUserAnswer(singleSelectionAnswerSurvey.listOfAnswers.get(j).answerID, Globals.listOfQuestions.get(i).questionID, Globals.currentSurvey.surveyID, Globals.currentUser.userID, singleSelectionAnswerSurvey.listOfAnswers.get(j).answerText);				    						
	    					}
	    				}
	    			} 
	    			else
	    			{
	    				if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("Multiple Selection Multiple Choice (Customized)"))
	    				{
	    					// As in the save task, clearing every box removes the stored answer
	    					// before any insert is attempted.
	    					m_api.DeleteUserAnswers(Globals.currentUser.userID, Globals.currentSurvey.surveyID, Globals.listOfQuestions.get(i).questionID);
	    					MultipleSelectionAnswerSurvey multipleSelectionAnswerSurvey = (MultipleSelectionAnswerSurvey)vfQuestions.getChildAt(i+1);
	    					String answerText = "";
	    					String answerID = "";
	    					for(int j=0;j<multipleSelectionAnswerSurvey.listOfAnswers.size();j++)
		    				{
	    						if(multipleSelectionAnswerSurvey.listOfAnswerCheckBox.get(j).isChecked())
		    					{
		    						answerID = multipleSelectionAnswerSurvey.listOfAnswers.get(j).answerID;
		    						answerText += (multipleSelectionAnswerSurvey.listOfAnswers.get(j).answerText+"|");
		    					}
		    				}
	    					
	    					if(answerText.length() > 0)
	    					{
	    						// Drops the trailing "|" so "A|C|" is stored as "A|C", under the
	    						// id of the last checked box.
	    						String finalAnswerText = answerText.substring(0, answerText.length()-1);
	    						m_api.InsertUserAnswer(answerID, Globals.listOfQuestions.get(i).questionID, Globals.currentSurvey.surveyID, Globals.currentUser.userID, finalAnswerText);
	    					}
	    				}
	    				else if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("Open Ended"))
	    				{
	    					OpenEndedAnswerSelection openEndedAnswerSelection = (OpenEndedAnswerSelection)vfQuestions.getChildAt(i+1);
	    					for(int j=0;j<openEndedAnswerSelection.listOfAnswers.size();j++)
	    					{
	    						m_api.DeleteUserAnswers(Globals.currentUser.userID, Globals.currentSurvey.surveyID, Globals.listOfQuestions.get(i).questionID);		    						
	    						// The typed text is stored once per answer entry; each pass
	    						// deletes first, so only the last insert remains.
	    						m_api.InsertUserAnswer(openEndedAnswerSelection.listOfAnswers.get(j).answerID, Globals.listOfQuestions.get(i).questionID, Globals.currentSurvey.surveyID, Globals.currentUser.userID,openEndedAnswerSelection.etAnswer.getText().toString());
	    					}		    							    					
	    				}
	    				else if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("True Or False")){
    						TrueOrFalseAnswerSurvey trueOrFalseAnswerSurvey = (TrueOrFalseAnswerSurvey)vfQuestions.getChildAt(i+1);
    						for(int j=0;j<trueOrFalseAnswerSurvey.listOfAnswers.size();j++)
    						{
    							if(trueOrFalseAnswerSurvey.listOfAnswerRadioButton.get(j).isChecked())
    							{
    								m_api.DeleteUserAnswers(Globals.currentUser.userID, Globals.currentSurvey.surveyID, Globals.listOfQuestions.get(i).questionID);
    								m_api.InsertUserAnswer(trueOrFalseAnswerSurvey.listOfAnswers.get(j).answerID, Globals.listOfQuestions.get(i).questionID, Globals.currentSurvey.surveyID, Globals.currentUser.userID,trueOrFalseAnswerSurvey.listOfAnswers.get(j).answerText);		    						
    							}
    						}
    					}
    					else if(Globals.listOfQuestions.get(i).typeOfQuestion.equals("Likert Question")){
    						LikertAnswerSurvey likertAnswerSurvey = (LikertAnswerSurvey)vfQuestions.getChildAt(i+1);
    						for(int j=0;j<likertAnswerSurvey.listOfAnswers.size();j++)
    						{
    							if(likertAnswerSurvey.listOfAnswerRadioButton.get(j).isChecked())
    							{
    								m_api.DeleteUserAnswers(Globals.currentUser.userID, Globals.currentSurvey.surveyID, Globals.listOfQuestions.get(i).questionID);
    								m_api.InsertUserAnswer(likertAnswerSurvey.listOfAnswers.get(j).answerID, Globals.listOfQuestions.get(i).questionID, Globals.currentSurvey.surveyID, Globals.currentUser.userID,likertAnswerSurvey.listOfAnswers.get(j).answerText);		    						
    							}
    						}
	    				}
	    			}
	    		}
	    		
	    		// The completion test trusts the server's count rather than the local widgets:
	    		// with 10 questions, a count of 10 completes the survey and a count of 9 returns
	    		// false.
	    		JSONObject countUserCompleteObj = m_api.countUserCompletedQuestions(Globals.currentUser.userID, Globals.currentSurvey.surveyID);
	    		JSONParser myParser = new JSONParser();		    				    		
	    		int countFromDB = myParser.parseInteger(countUserCompleteObj);
	    		Log.d("countUserComplete","JSON: " + countUserCompleteObj);
				Log.d("countUserComplete","Count: " + countFromDB);
				Log.d("countUserComplete","Count: " + Globals.currentUser.userID);
				Log.d("countUserComplete","Count: " + countFromDB);
				Log.d("countUserComplete","List of Qns: " + Globals.listOfQuestions.size());
	    		
	    		boolean isCompleted = false;
	    		
	    		if(countFromDB == Globals.listOfQuestions.size())
	    		{
	    			isCompleted = true;
	    			// Completion is inserted first, so the count fetched next includes this user;
	    			// that count is then written back as the survey's respondent total, converted
	    			// to a string.
	    			m_api.InsertUserCompleteSurvey(Globals.currentUser.userID, Globals.currentSurvey.surveyID);
	    			JSONObject userCountObj = m_api.GetCountUserCompleteSurvey(Globals.currentSurvey.surveyID);		    			
	    			int countUserCompleteSurvey = myParser.parseInteger(userCountObj);
	    			m_api.UpdateNoOfRespondents(Globals.currentSurvey.surveyID, countUserCompleteSurvey+"");
	    		}
	    		else
	    		{
	    			isCompleted = false;
	    		}
	    		return isCompleted;
	    	}
	    	catch(Exception exp)
	    	{
	    		
	    	}
	    			    		
		// Any exception from a cast, a request or parsing lands here, so a failed network call is
		// shown to the user as an incomplete survey.
		return false;        
	}
 @Override
	protected void onPreExecute() 
 {
	 lockScreenOrientation();
	 mDialog = new ProgressDialog(context);
	 // Same shared dialog field as the save task, created fresh for this run.
	 mDialog.setMessage("Loading Please Wait");
     mDialog.show();
	 super.onPreExecute();
	 
	}
 protected void onPostExecute(Boolean result)
 {
	 unlockScreenOrientation();
     if(mDialog != null && mDialog.isShowing()){
         mDialog.dismiss();
     }
     
     // doInBackground only returns a true or false literal, so unboxing the result here cannot
     // meet null.
     if(result == true)
     {
    	 AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    	 dialog.setTitle("Survey Complete");
    	 // Not cancelable, so the only way out is the button, which also leaves this activity.
    	 dialog.setMessage("Thank you for your participation.")
    	      .setCancelable(false)
    	      .setPositiveButton("Return Home", new DialogInterface.OnClickListener() {
    	          public void onClick(DialogInterface dialog, int id) {    	        	  
    	        	  // Anonymous users go back to MainActivity and account holders to
    	        	  // HomeActivity; finish removes the survey from the back stack in both cases.
    	        	  if(Globals.currentUser.accountTypeSelected.equals("Anonymous"))
    	        	  {
    	        	     Intent i = new Intent(AnswerSurveyActivity.this, MainActivity.class);              
    	                 startActivity(i);	                
    	             	 finish();
    	        	  }
    	        	  else
    	        	  {
    	        		  Intent i = new Intent(AnswerSurveyActivity.this, HomeActivity.class);              
	        	          startActivity(i);	                
	        	          finish();
    	        	  }
    	          }
    	      });
    	 
    	 AlertDialog alertDialog = dialog.create();
    	 alertDialog.show();
     }
     else
     {
    	 // Shown both when the server count falls short of the question count and when the submit
    	 // failed with an exception.
    	 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AnswerSurveyActivity.this);
         alertDialogBuilder.setTitle("Survey incomplete");
         alertDialogBuilder.setMessage("Please complete all the questions before submitting.");
         alertDialogBuilder.setPositiveButton("OK", null);    
      
         AlertDialog alertDialog = alertDialogBuilder.create();
         alertDialog.show();		    	 
     }
 }
}
}
