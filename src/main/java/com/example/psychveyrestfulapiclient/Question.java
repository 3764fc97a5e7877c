/*
 * Holds one survey question as public strings, as read by the answer views.
 */
package com.example.psychveyrestfulapiclient;

public class Question {
	public String userID;
	public String questionID;
	public String typeOfQuestion;
	public String surveyID;
	public String questionsAsked;
	/**
	 * Kept as text and shown as-is in the "Question N(of M)" header.
	 */
	public String questionOrder;
	
	public Question() {
	}
	
	/**
	 * The parameter order differs from the field order: userID is fifth, after questionsAsked.
	 */
	public Question(String questionID, String typeOfQuestion, String surveyID, String questionsAsked,
					String userID, String questionOrder) {
		this.questionID = questionID;
		this.typeOfQuestion = typeOfQuestion;
		this.surveyID = surveyID;
		this.questionsAsked = questionsAsked;
		this.userID = userID;
		this.questionOrder = questionOrder;
	}
	

	

}
