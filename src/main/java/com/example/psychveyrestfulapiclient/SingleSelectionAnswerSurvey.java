/*
 * Builds the view for a single-selection question: a header with the question number and text,
 * then a RadioGroup with one button per answer, inside a ScrollView. A button starts checked when
 * its answer ID matches any stored user answer. listOfAnswerRadioButton mirrors listOfAnswers by
 * index.
 */
package com.example.psychveyrestfulapiclient;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class SingleSelectionAnswerSurvey extends LinearLayout{
	
	public ScrollView parentScrollView;
	public LinearLayout scrollViewLL;
	public RadioGroup rdGroup;
	public ArrayList<RadioButton> listOfAnswerRadioButton;
	public ArrayList<Answer> listOfAnswers;
	public ArrayList<UserAnswer> listOfUserAnswers;
	
	public SingleSelectionAnswerSurvey(Context context, UserAccount user, Survey survey, Question question,
			ArrayList<Answer> listOfAnswers, ArrayList<UserAnswer> listOfUserAnswers) 
	{
		super(context);	
		this.listOfAnswers = listOfAnswers;
		this.listOfUserAnswers = listOfUserAnswers;
		this.setOrientation(LinearLayout.VERTICAL);
    	parentScrollView = new ScrollView(context);	
    	
    	scrollViewLL = new LinearLayout(context);
    	scrollViewLL.setOrientation(LinearLayout.VERTICAL);
    	
    	LinearLayout singleSelectionSubLL = new LinearLayout(context);
    	singleSelectionSubLL.setOrientation(LinearLayout.VERTICAL);
    	
    	//display question no of no of questions
		TextView tvQuestionNo = new TextView(context);
		tvQuestionNo.setText("Question "+question.questionOrder+"(of "+Globals.listOfQuestions.size()+"): ");
		tvQuestionNo.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Large);
		 
		//get question text
		TextView tvQuestionText = new TextView(context);
		tvQuestionText.setText(question.questionsAsked);
		tvQuestionText.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Large);
		
		singleSelectionSubLL.addView(tvQuestionNo);
    	singleSelectionSubLL.addView(tvQuestionText);
    	scrollViewLL.addView(singleSelectionSubLL);
    	
    	listOfAnswerRadioButton = new ArrayList<RadioButton>();
    	
    	//display radiobutton
    	rdGroup = new RadioGroup(context);
    	// The group spans the full width and wraps its height when it is added to scrollViewLL.
    	RadioGroup.LayoutParams p = new RadioGroup.LayoutParams(    	  
    	  RadioGroup.LayoutParams.MATCH_PARENT,
    	  RadioGroup.LayoutParams.WRAP_CONTENT);
    	
    	for (int i=0; i<listOfAnswers.size();i++)
    	{
    		RadioButton rdbtn = new RadioButton(context);
    		rdbtn.setText(listOfAnswers.get(i).answerText);
    		rdbtn.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Medium);
    		// Each button is added to the group before setChecked, so the group keeps only one
    		// checked. If several stored answers match, the later button wins.
    		rdGroup.addView(rdbtn);
    		listOfAnswerRadioButton.add(rdbtn);
    		if (answerExists(listOfAnswers.get(i).answerID)){
    			rdbtn.setChecked(true);
    		}
    	}
    	scrollViewLL.addView(rdGroup,p);
    	parentScrollView.addView(scrollViewLL);
    	this.addView(parentScrollView);
	
	}

	/**
	 * Scans every stored user answer for an exact ID match; an empty list gives false.
	 */
	public boolean answerExists(String answerID) {
		boolean outcome = false;
		for (int i = 0; i < listOfUserAnswers.size(); i++) {
			if (listOfUserAnswers.get(i).answerID.equals(answerID)) {
				outcome = true;
			}
		}
		return outcome;
	}

}
