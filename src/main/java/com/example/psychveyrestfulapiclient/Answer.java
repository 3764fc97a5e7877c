/*
 * Holds one answer choice for a survey question, keyed by answer, question, survey and user IDs.
 * Lists of these fill Globals.listOfAnswerArray.
 */
package com.example.psychveyrestfulapiclient;

public class Answer {

	public String answerID;
	public String questionID;
	public String surveyID;
	public String userID;
	public String answerText;
	
	public Answer() {
		
	}
	
	public Answer(String answerID, String questionID, String surveyID, String userID, String answerText)
	{
		this.answerID = answerID;
		this.questionID = questionID;
		this.surveyID = surveyID;
		this.userID = userID;
		this.answerText = answerText;
	}
}
