/*
 * Builds the view for an open-ended question: a header with the question number and text, then a
 * single EditText, all inside a ScrollView. The EditText is prefilled from the first stored user
 * answer, and etAnswer is public so a caller can read the typed text.
 */
package com.example.psychveyrestfulapiclient;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class OpenEndedAnswerSelection extends LinearLayout{
	public ScrollView parentScrollView;
	public LinearLayout scrollViewLL;
	public EditText etAnswer;
	public ArrayList<Answer> listOfAnswers;
	public ArrayList<UserAnswer> listOfUserAnswers;
	
	public OpenEndedAnswerSelection(Context context, UserAccount user, Survey survey, Question question,
			ArrayList<Answer> listOfAnswers, ArrayList<UserAnswer> listOfUserAnswers) 
	{
		super(context);	
		this.listOfAnswers = listOfAnswers;
		this.listOfUserAnswers = listOfUserAnswers;
		this.setOrientation(LinearLayout.VERTICAL);
    	parentScrollView = new ScrollView(context);	
    	
    	scrollViewLL = new LinearLayout(context);
    	scrollViewLL.setOrientation(LinearLayout.VERTICAL);
    		
		LinearLayout openEndedLL = new LinearLayout(context);
		openEndedLL.setOrientation(LinearLayout.VERTICAL);
    	
    	//display question no of no of questions
		TextView tvQuestionNo = new TextView(context);
		// The total comes from Globals.listOfQuestions, which must be loaded before construction.
		tvQuestionNo.setText("Question "+question.questionOrder+"(of "+Globals.listOfQuestions.size()+"): ");
		tvQuestionNo.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Large);
		 
		//get question text
		TextView tvQuestionText = new TextView(context);
		tvQuestionText.setText(question.questionsAsked);
		tvQuestionText.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Large);
		
		openEndedLL.addView(tvQuestionNo);
    	openEndedLL.addView(tvQuestionText);
    	scrollViewLL.addView(openEndedLL);
    	
    	//display text box for answer
    	LinearLayout openEndedLL2 = new LinearLayout(context);
    	openEndedLL2.setOrientation(LinearLayout.VERTICAL);
    	
    	etAnswer = new EditText(context);

    	// The box is prefilled only when there is at least one stored answer and its text is
    	// non-empty; otherwise it starts blank.
    	if (listOfUserAnswers.size() > 0 && !listOfUserAnswers.get(0).answerText.equals("")){
    		etAnswer.setText(listOfUserAnswers.get(0).answerText);
    	}
    	
    	openEndedLL2.addView(etAnswer);
    	scrollViewLL.addView(openEndedLL2);
    	
    	parentScrollView.addView(scrollViewLL);
    	this.addView(parentScrollView);
	}
}
