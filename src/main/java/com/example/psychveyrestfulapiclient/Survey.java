/*
 * Holds one survey's metadata as public strings.
 */
package com.example.psychveyrestfulapiclient;

public class Survey {
	public String surveyID;
	public String title;
	public String dateCreated;
	public String dateModified;
	public String userID;
	public String typeOfSurvey;
	public String expirationDateOfSurvey;
	public String noOfRespondents;	
	
	public Survey() {
	}
	
	/**
	 * The parameter order differs from the field order: title comes first and surveyID sixth, so
	 * callers must pass arguments in this constructor's order.
	 */
	public Survey(String title, String dateCreated, String dateModified,
			String userID, String typeOfSurvey, String surveyID, 
			String expirationDateOfSurvey, String noOfRespondents){
		this.title = title;
		this.dateCreated = dateCreated;
		this.dateModified = dateModified;
		this.userID = userID;
		this.typeOfSurvey = typeOfSurvey;
		this.surveyID = surveyID;
		this.expirationDateOfSurvey = expirationDateOfSurvey;
		this.noOfRespondents = noOfRespondents;
	}
	
	
	
}
