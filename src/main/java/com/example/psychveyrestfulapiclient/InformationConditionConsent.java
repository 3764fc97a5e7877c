/*
 * Holds one consent condition of a survey, with its checkbox text and condition ID. Lists of these
 * fill Globals.infoConditionList.
 */
package com.example.psychveyrestfulapiclient;

public class InformationConditionConsent {

	public String surveyID;
	public String checkboxText;
	public String conditionID;
	
	public InformationConditionConsent() {
		
	}
	
	public InformationConditionConsent(String surveyID, String checkboxText, String conditionID) {
		this.surveyID = surveyID;
		this.checkboxText = checkboxText;
		this.conditionID = conditionID;
	}
}
