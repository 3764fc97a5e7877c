package com.example.psychveyrestfulapiclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Client of the survey REST server. Each method posts its arguments, form-encoded under the
 * server's column names, to <base URL>/<method name> and returns the server's JSON reply, whose
 * payload JSONParser reads from "Value". A failed request throws. The base URL is the system
 * property psychvey.api.url, by default the portal's service address.
 */
public class PsychveyRestAPI {

	private final String urlString = System.getProperty("psychvey.api.url", "http://survey-portal.example/api");

	public JSONObject UserLogin(String userName, String password) throws Exception {
		return call("UserLogin", "Username", userName, "Password", password);
	}

	public JSONObject GetUserByUserName(String userName) throws Exception {
		return call("GetUserByUserName", "Username", userName);
	}

	public JSONObject GetPublishSurveys() throws Exception {
		return call("GetPublishSurveys");
	}

	public JSONObject GetSurveyById(String surveyID) throws Exception {
		return call("GetSurveyById", "SurveyID", surveyID);
	}

	public JSONObject GetUserCompleteSurvey(String userID, String surveyID) throws Exception {
		return call("GetUserCompleteSurvey", "UserID", userID, "SurveyID", surveyID);
	}

	public JSONObject GetListOfQuestions(String surveyID, String userID) throws Exception {
		return call("GetListOfQuestions", "SurveyID", surveyID, "UserID", userID);
	}

	public JSONObject GetListOfAnswer(String surveyID, String userID, String questionID) throws Exception {
		return call("GetListOfAnswer", "SurveyID", surveyID, "UserID", userID, "QuestionID", questionID);
	}

	public JSONObject GetListOfUserAnswers(String surveyID, String userID, String questionID) throws Exception {
		return call("GetListOfUserAnswers", "SurveyID", surveyID, "UserID", userID, "QuestionID", questionID);
	}

	public JSONObject GetInformationConsentFormAndSheet(String surveyID) throws Exception {
		return call("GetInformationConsentFormAndSheet", "SurveyID", surveyID);
	}

	public JSONObject GetListOfConditions(String surveyID) throws Exception {
		return call("GetListOfConditions", "SurveyID", surveyID);
	}

	public JSONObject InsertUser(String userID, String userName, String password, String retypePassword,
			String email, String expirationDateForPremium, String accountTypeSelected, String paymentStatus,
			String userFullName, String paymentID, String receiptID, String planID, String age, String gender) throws Exception {
		return call("InsertUser", "UserID", userID, "Username", userName, "Password", password,
				"RetypePassword", retypePassword, "Email", email, "ExpirationDateForPremium", expirationDateForPremium,
				"AccountTypeSelected", accountTypeSelected, "PaymentStatus", paymentStatus, "UserFullName", userFullName,
				"PaymentID", paymentID, "ReceiptID", receiptID, "PlanID", planID, "Age", age, "Gender", gender);
	}

	public JSONObject DeleteUserAnswers(String userID, String surveyID, String questionID) throws Exception {
		return call("DeleteUserAnswers", "UserID", userID, "SurveyID", surveyID, "QuestionID", questionID);
	}

	public JSONObject InsertUserAnswer(String answerID, String questionID, String surveyID, String userID, String answerText) throws Exception {
		return call("InsertUserAnswer", "AnswerID", answerID, "QuestionID", questionID, "SurveyID", surveyID,
				"UserID", userID, "AnswerText", answerText);
	}

	public JSONObject countUserCompletedQuestions(String userID, String surveyID) throws Exception {
		return call("countUserCompletedQuestions", "UserID", userID, "SurveyID", surveyID);
	}

	public JSONObject InsertUserCompleteSurvey(String userID, String surveyID) throws Exception {
		return call("InsertUserCompleteSurvey", "UserID", userID, "SurveyID", surveyID);
	}

	public JSONObject GetCountUserCompleteSurvey(String surveyID) throws Exception {
		return call("GetCountUserCompleteSurvey", "SurveyID", surveyID);
	}

	public JSONObject UpdateNoOfRespondents(String surveyID, String noOfRespondents) throws Exception {
		return call("UpdateNoOfRespondents", "SurveyID", surveyID, "NoOfRespondents", noOfRespondents);
	}

	/**
	 * Posts the name/value pairs to the method's address; a null value is sent empty.
	 */
	private JSONObject call(String method, String... namesAndValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
			body.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(urlString + "/" + method).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(method + ": HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(reply.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
