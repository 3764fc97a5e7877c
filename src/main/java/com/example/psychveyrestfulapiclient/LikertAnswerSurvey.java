/*
 * Builds the view for one survey question: a header with its position and text, then one radio
 * button per possible answer inside a single RadioGroup. Buttons whose answer ID appears in the
 * user's earlier answers start checked, so earlier choices appear selected.
 */
package com.example.psychveyrestfulapiclient;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class LikertAnswerSurvey extends LinearLayout{
	
	// shows the question number, the question text and its answers as radio buttons
	public LikertAnswerSurvey(Context context, UserAccount user, Survey survey, Question question, ArrayList<Answer> listOfAnswers, ArrayList<UserAnswer> listOfUserAnswers){
		super(context);
		this.listOfAnswers = listOfAnswers;
		// Must be assigned before the loop below because answerExists reads it; a null list would
		// fail there.
		this.listOfUserAnswers = listOfUserAnswers;
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout likertLL = new LinearLayout(context);
		likertLL.setOrientation(LinearLayout.VERTICAL);
		
		TextView tvQuestionNo = new TextView(context);
		// Shows, for example, "Question 3(of 10): " when questionOrder is "3" and
		// Globals.listOfQuestions holds 10 questions.
		tvQuestionNo.setText("Question " + question.questionOrder +"(of "+Globals.listOfQuestions.size()+"): ");
		tvQuestionNo.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Large);

		TextView tvQuestionText = new TextView(context);
		tvQuestionText.setText(question.questionsAsked);
		tvQuestionText.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Large);

		likertLL.addView(tvQuestionNo);
		likertLL.addView(tvQuestionText);

		this.addView(likertLL);

		listOfAnswerRadioButton = new ArrayList<RadioButton>();
		rdGroup = new RadioGroup(context);
		RadioGroup.LayoutParams p = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

		for(int i=0;i<listOfAnswers.size();i++){
			RadioButton rdbtn = new RadioButton(context);
			rdbtn.setText(listOfAnswers.get(i).answerText);
			rdbtn.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Medium);
			listOfAnswerRadioButton.add(rdbtn);
			rdGroup.addView(rdbtn);
			if(answerExists(listOfAnswers.get(i).answerID)){
				rdbtn.setChecked(true);
			}
		}

		this.addView(rdGroup, p);
	}

	public RadioGroup rdGroup;
	public ArrayList<RadioButton> listOfAnswerRadioButton;
	public ArrayList<Answer> listOfAnswers;
	public ArrayList<UserAnswer> listOfUserAnswers;
	
	/**
	 * Scans every user answer with no early exit and returns true if any entry's answerID equals
	 * the argument. Each entry's answerID must be non-null, since equals is called on it.
	 */
	public boolean answerExists(String answerID){
		boolean outcome = false;
		for(int i=0;i<this.listOfUserAnswers.size();i++){
			if(this.listOfUserAnswers.get(i).answerID.equals(answerID)){
				outcome = true;
			}
		}
		return outcome;
	}
}
