package com.example.psychveyrestfulapiclient;

/**
 * The information sheet and consent form for one survey, loaded by HomeActivity or GuestUserLogin
 * into Globals.infoConsentAndSheet.
 */
public class InformationConsentAndSheet {

	public String surveyID;
	public String imageURL;
	public String informationSheetText;
	public String informationConsentForm;
	
	public InformationConsentAndSheet() 
	{
		
	}
	
	public InformationConsentAndSheet(String surveyID, String imageURL, String informationSheetText, String informationConsentForm)
	{
		this.surveyID = surveyID;
		this.imageURL = imageURL;
		this.informationSheetText = informationSheetText;
		this.informationConsentForm = informationConsentForm;
	}
}
