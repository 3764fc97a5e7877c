/*
 * Builds the view for a multiple-select question: a header with the question number and text, then
 * one checkbox per answer, all inside a ScrollView. A checkbox starts checked when its answer text
 * appears in the user's stored answer. listOfAnswerCheckBox keeps the checkboxes in the same order
 * as listOfAnswers, so a caller can pair them by index to read the selections.
 */
package com.example.psychveyrestfulapiclient;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/** @desc: Multiple-select questions */

public class MultipleSelectionAnswerSurvey extends LinearLayout{

	public ScrollView parentScrollView;
	public LinearLayout scrollViewLL;
	public ArrayList<CheckBox> listOfAnswerCheckBox;
	public ArrayList<Answer> listOfAnswers;
	public ArrayList<UserAnswer> listOfUserAnswers;
	
	public MultipleSelectionAnswerSurvey(Context context, UserAccount user, Survey survey, Question question,
			ArrayList<Answer> listOfAnswers, ArrayList<UserAnswer> listOfUserAnswers) 
	{
		super(context);	
		this.listOfAnswers = listOfAnswers;
		this.listOfUserAnswers = listOfUserAnswers;
		this.setOrientation(LinearLayout.VERTICAL);
    	parentScrollView = new ScrollView(context);	
    	
    	scrollViewLL = new LinearLayout(context);
    	scrollViewLL.setOrientation(LinearLayout.VERTICAL);
    	
		LinearLayout multipleSelectionSubLL = new LinearLayout(context);
    	multipleSelectionSubLL.setOrientation(LinearLayout.VERTICAL);
    	
    	//display question no of no of questions
		TextView tvQuestionNo = new TextView(context);
		// The total comes from Globals.listOfQuestions, which must be loaded before this view is
		// built.
		tvQuestionNo.setText("Question "+question.questionOrder+"(of "+Globals.listOfQuestions.size()+"): ");
		tvQuestionNo.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Large);
		 
		//get question text
		TextView tvQuestionText = new TextView(context);
		tvQuestionText.setText(question.questionsAsked);
		tvQuestionText.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Large);
		
		multipleSelectionSubLL.addView(tvQuestionNo);
    	multipleSelectionSubLL.addView(tvQuestionText);
    	scrollViewLL.addView(multipleSelectionSubLL);
    	
    	listOfAnswerCheckBox = new ArrayList<CheckBox>();
    	
    	LinearLayout multipleSelectionSubLL2 = new LinearLayout(context);
    	multipleSelectionSubLL2.setOrientation(LinearLayout.VERTICAL);
    	
    	for (int i=0; i<listOfAnswers.size();i++)
    	{
    		//display checkbox
    		CheckBox cbx = new CheckBox(context);
    		listOfAnswerCheckBox.add(cbx);
    		cbx.setText(listOfAnswers.get(i).answerText);
    		cbx.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Medium);
    		// Answers are matched by their text here, not by ID as in the single-selection view.
    		if (answerExists(listOfAnswers.get(i).answerText)){
    			cbx.setChecked(true);
    		}
    		multipleSelectionSubLL2.addView(cbx);
    	}
    	scrollViewLL.addView(multipleSelectionSubLL2);
    	
    	parentScrollView.addView(scrollViewLL);
    	this.addView(parentScrollView);	
    	
	}
	/**
	 * Only the first stored user answer is consulted, and its text is split on a literal "|". The
	 * pipe is escaped because split takes a regex. For example, with the stored text "Red|Blue",
	 * "Blue" returns true and "Green" returns false. The match is exact and case-sensitive, and an
	 * empty list returns false.
	 */
	public boolean answerExists(String answerText) {
		boolean outcome = false;
	
		if (listOfUserAnswers.size() > 0) {
			// the selected answers are stored as one "|"-separated text
			String[] answerTexts = listOfUserAnswers.get(0).answerText.split("\\|");
			Log.d("Answer","listOfUserAnswers.get(0)= "+listOfUserAnswers.get(0).answerText);
			Log.d("Answer","answerText= "+answerText);
			String st = "";
			// The loop does not stop at a match because it also builds the log string st.
			for (int i = 0; i< answerTexts.length;i++) {
				st += answerTexts[i]+", ";
				if (answerTexts[i].equals(answerText)) {
					outcome = true;
				}
			}
			
			Log.d("Answer","answerTexts= "+st);		
		}
		
		return outcome;
	}

}
