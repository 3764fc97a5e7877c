/*
 * Holds one stored user answer as public strings.
 */
package com.example.psychveyrestfulapiclient;

public class UserAnswer {
	public String answerID;
	public String questionID;
	public String surveyID;
	public String userID;
	/**
	 * For multiple-select questions this holds several answer texts joined by "|".
	 * MultipleSelectionAnswerSurvey.answerExists splits them apart again.
	 */
	public String answerText;

	public UserAnswer() {
	}
	
	public UserAnswer(String answerID, String questionID, String surveyID,
			String userID, String answerText) {
		this.answerID = answerID;
		this.questionID = questionID;
		this.surveyID = surveyID;
		this.userID = userID;
		this.answerText = answerText;
	}

}
