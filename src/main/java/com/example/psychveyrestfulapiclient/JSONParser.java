/*
 * Converts server JSON responses into the app's model objects and primitives. Every method reads
 * the payload under the key "Value". The scalar parsers read it as a boolean, string or int; the
 * record parsers read it as an array of objects, taking element 0 for one record or walking every
 * element for a list. On a JSON error each method returns a default instead of throwing: false, an
 * empty string, 0, or an object or list holding whatever was filled in before the error.
 */
package com.example.psychveyrestfulapiclient;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Returns the boolean under "Value"; if it is missing or not a boolean, the JSONException is
	 * logged and false is returned, so a malformed response looks the same as false. Only
	 * JSONException is caught, so json must not be null.
	 */
	public boolean parseUserLogin(JSONObject json) {
		boolean userAuth = false;
		try {
			userAuth = json.getBoolean("Value");
		} catch (JSONException e) {
			Log.d("JSONParser => parseUserAuth", e.getMessage());
		}
		return userAuth;
	}

	/**
	 * Returns the string under "Value", or an empty string when it is missing, so callers must
	 * treat an empty result as the failure case.
	 */
	public String parseEmailExistence(JSONObject json) {
		String randomGeneratedPassword = "";
		try {
			randomGeneratedPassword = json.getString("Value");
		} catch (JSONException e) {
			Log.d("JSONParser => parseUserAuth", e.getMessage());
		}
		return randomGeneratedPassword;
	}

	/**
	 * Builds a UserAccount from the first element of the "Value" array. Fields are copied in
	 * order, so a missing key stops the copy at that point. The returned account keeps the fields
	 * set so far, leaves the rest at their defaults, and is never null.
	 */
	public UserAccount parseUserAccount(JSONObject json) {
		UserAccount user = new UserAccount();
		Log.d("AsyncLogin", "got into the parser.");
		// the response holds the password, so only its presence is logged
		Log.d("AsyncLogin", "Json object received: " + (json != null));
		try {
			JSONObject jsonObj = json.getJSONArray("Value").getJSONObject(0);
			if (jsonObj == null) {
				Log.d("AsyncLogin", "jsonObj inside parser = null");
			} else {
				Log.d("AsyncLogin", "jsonObj inside parser not null");
			}
			user.userID = jsonObj.getString("UserID");
			user.username = jsonObj.getString("Username");
			user.password = jsonObj.getString("Password");
			user.retypePassword = jsonObj.getString("RetypePassword");
			user.email = jsonObj.getString("Email");
			user.expirationDateForPremium = jsonObj
					.getString("ExpirationDateForPremium");
			user.accountTypeSelected = jsonObj.getString("AccountTypeSelected");
			user.userFullName = jsonObj.getString("UserFullName");
			user.paymentID = jsonObj.getString("PaymentID");
			user.receiptID = jsonObj.getString("ReceiptID");
			user.planID = jsonObj.getString("PlanID");
		} catch (Exception e) {
			Log.d("AsyncLogin", "There is exception.");
			Log.d("AsyncLogin", e.getMessage());
		}
		return user;
	}

	/**
	 * Uses the same first-element pattern for a Survey, but any exception is dropped without
	 * logging, so an empty or partly filled Survey comes back.
	 */
	public Survey parseSurvey(JSONObject json) {
		Survey survey = new Survey();
		try {
			JSONObject jsonObj = json.getJSONArray("Value").getJSONObject(0);
			survey.title = jsonObj.getString("Title");
			survey.dateCreated = jsonObj.getString("DateCreated");
			survey.dateModified = jsonObj.getString("DateModified");
			survey.userID = jsonObj.getString("UserID");
			survey.typeOfSurvey = jsonObj.getString("TypeOfSurvey");
			survey.surveyID = jsonObj.getString("SurveyID");
			survey.expirationDateOfSurvey = jsonObj
					.getString("ExpirationDateOfSurvey");
			survey.noOfRespondents = jsonObj.getString("NoOfRespondents");

		} catch (Exception e) {

		}
		return survey;
	}

	public Answer parseAnswer(JSONObject json) {
		Answer answer = new Answer();
		try {
			JSONObject jsonObj = json.getJSONArray("Value").getJSONObject(0);
			answer.answerID = jsonObj.getString("AnswerID");
			answer.questionID = jsonObj.getString("QuestionID");
			answer.surveyID = jsonObj.getString("SurveyID");
			answer.userID = jsonObj.getString("UserID");
			answer.answerText = jsonObj.getString("AnswerText");
		} catch (Exception e) {

		}
		return answer;
	}

	/**
	 * Builds one Survey per array element from five of its keys. A record missing any key ends the
	 * loop through break, so only the records before the first bad one are returned. For example,
	 * if element 2 of 5 lacks "SurveyID", elements 0 and 1 are returned. A missing "Value" array
	 * gives an empty list.
	 */
	public ArrayList<Survey> parseListOfSurveys(JSONObject json) {
		ArrayList<Survey> listOfSurveys = new ArrayList<Survey>();
		Survey survey = new Survey();
		try {
			for (int i = 0; i < json.getJSONArray("Value").length(); i++) {
				JSONObject jsonObj = json.getJSONArray("Value").getJSONObject(i);
				// A fresh Survey per element is needed because the list stores references; reusing
				// one object would make every entry hold the last record.
				survey = new Survey();
				try {
					survey.title = jsonObj.getString("Title");
					survey.dateCreated = jsonObj.getString("DateCreated");
					survey.dateModified = jsonObj.getString("DateModified");
					survey.typeOfSurvey = jsonObj.getString("TypeOfSurvey");
					survey.surveyID = jsonObj.getString("SurveyID");
					listOfSurveys.add(survey);
				} catch (Exception e) {
					break;
				}
			}
		} catch (Exception e) {

		}
		return listOfSurveys;
	}

	/**
	 * Follows the parseListOfSurveys pattern for questions; questionOrder is kept as the string
	 * the server sent, not converted to a number.
	 */
	public ArrayList<Question> parseListOfQuestions(JSONObject json) {
		ArrayList<Question> listOfQuestions = new ArrayList<Question>();
		Question question = new Question();
		try {
			for (int i = 0; i < json.getJSONArray("Value").length(); i++) {
				JSONObject jsonObj = json.getJSONArray("Value").getJSONObject(i);
				question = new Question();
				try {
					question.questionID = jsonObj.getString("QuestionID");
					question.typeOfQuestion = jsonObj
							.getString("TypeOfQuestion");
					question.surveyID = jsonObj.getString("SurveyID");
					question.questionsAsked = jsonObj
							.getString("QuestionsAsked");
					question.userID = jsonObj.getString("UserID");
					question.questionOrder = jsonObj.getString("QuestionOrder");
					listOfQuestions.add(question);
				} catch (Exception e) {
					break;
				}
			}
		} catch (Exception e) {

		}
		return listOfQuestions;
	}

	/**
	 * Applies the same stop-at-first-bad-record rule, here building Answer objects.
	 */
	public ArrayList<Answer> parseListOfAnswers(JSONObject json) {
		ArrayList<Answer> listOfAnswers = new ArrayList<Answer>();
		Answer answer = new Answer();
		try {
			for (int i = 0; i < json.getJSONArray("Value").length(); i++) {
				JSONObject jsonObj = json.getJSONArray("Value").getJSONObject(i);
				answer = new Answer();
				try {
					answer.answerID = jsonObj.getString("AnswerID");
					answer.userID = jsonObj.getString("UserID");
					answer.surveyID = jsonObj.getString("SurveyID");
					answer.questionID = jsonObj.getString("QuestionID");
					answer.answerText = jsonObj.getString("AnswerText");
					listOfAnswers.add(answer);
				} catch (Exception e) {
					break;
				}
			}
		} catch (Exception e) {

		}
		return listOfAnswers;
	}

	/**
	 * Reads the same five keys as parseListOfAnswers but into UserAnswer objects;
	 * LikertAnswerSurvey.answerExists compares against their answerID.
	 */
	public ArrayList<UserAnswer> parseListOfUserAnswers(JSONObject json) {
		ArrayList<UserAnswer> listOfUserAnswers = new ArrayList<UserAnswer>();
		UserAnswer userAnswer = new UserAnswer();
		try {
			for (int i = 0; i < json.getJSONArray("Value").length(); i++) {
				JSONObject jsonObj = json.getJSONArray("Value").getJSONObject(i);
				userAnswer = new UserAnswer();
				try {
					userAnswer.answerID = jsonObj.getString("AnswerID");
					userAnswer.userID = jsonObj.getString("UserID");
					userAnswer.surveyID = jsonObj.getString("SurveyID");
					userAnswer.questionID = jsonObj.getString("QuestionID");
					userAnswer.answerText = jsonObj.getString("AnswerText");
					listOfUserAnswers.add(userAnswer);
				} catch (Exception e) {
					break;
				}
			}
		} catch (Exception e) {

		}
		return listOfUserAnswers;
	}

	/**
	 * Returns the int under "Value", or 0 when it is absent or not convertible, so 0 also serves
	 * as the error value.
	 */
	public int parseInteger(JSONObject json) {
		int intNumber = 0;
		try {
			intNumber = json.getInt("Value");
		} catch (JSONException e) {
			Log.d("JSONParser => parseUserCompletedQuestion", e.getMessage());
		}
		return intNumber;
	}

	/**
	 * Works like parseUserLogin without logging; a missing or non-boolean "Value" yields false.
	 */
	public boolean parseGetUserCompleteSurvey(JSONObject json) {
		boolean result = false;
		try {
			result = json.getBoolean("Value");
		} catch (JSONException e) {

		}
		return result;
	}

	/**
	 * Takes both texts from the first "Value" element. If InformationSheetText is missing, neither
	 * field is set; if only InformationConsentForm is missing, the sheet text is kept.
	 */
	public InformationConsentAndSheet parseInformationConsentFormAndSheet(
			JSONObject json) {
		InformationConsentAndSheet infoConsentAndSheet = new InformationConsentAndSheet();
		try {
			JSONObject jsonObj = json.getJSONArray("Value").getJSONObject(0);
			infoConsentAndSheet.informationSheetText = jsonObj
					.getString("InformationSheetText");
			infoConsentAndSheet.informationConsentForm = jsonObj
					.getString("InformationConsentForm");
		} catch (Exception e) {

		}
		return infoConsentAndSheet;
	}

	/**
	 * Builds InformationConditionConsent entries, the type whose checkboxText
	 * InformationSheetActivity shows. A bad element cuts the list short at that point instead of
	 * raising an error.
	 */
	public ArrayList<InformationConditionConsent> parseListOfConditions(JSONObject json){
		ArrayList<InformationConditionConsent> listOfConditions = new ArrayList<InformationConditionConsent>();
		InformationConditionConsent informationConditionConsent = new InformationConditionConsent();
		try {
			for (int i = 0; i < json.getJSONArray("Value").length(); i++) {
				JSONObject jsonObj = json.getJSONArray("Value").getJSONObject(i);
				informationConditionConsent = new InformationConditionConsent();
				try {
					informationConditionConsent.surveyID = jsonObj.getString("SurveyID");
					informationConditionConsent.checkboxText = jsonObj.getString("CheckboxText");
					informationConditionConsent.conditionID = jsonObj.getString("ConditionID");
					listOfConditions.add(informationConditionConsent);
				} catch (Exception e) {
					break;
				}
			}
		} catch (Exception e) {

		}
		return listOfConditions;
	}
}
