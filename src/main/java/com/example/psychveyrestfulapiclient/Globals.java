/*
 * Holds static state shared across activities: the signed-in user, the survey being taken, its
 * questions, answer choices, earlier answers and consent data. The survey loaders replace these
 * fields before starting the information sheet screen, so later screens read the most recently
 * loaded survey.
 */
package com.example.psychveyrestfulapiclient;

import android.widget.TextView;

import java.util.ArrayList;

public class Globals { 
   
    public static String currentUserName="";
    public static String currentUserPass="";
    public static UserAccount currentUser;
    public static Survey currentSurvey = new Survey();
    public static ArrayList<Question> listOfQuestions = new ArrayList<Question>();
    public static ArrayList<TextView> listOfQuestionsTextView = new ArrayList<TextView>();
    /**
     * Index i holds the answer choices of listOfQuestions item i, and listOfUserAnswerArray uses
     * the same indexing.
     */
    public static ArrayList<ArrayList<Answer>> listOfAnswerArray = new ArrayList<ArrayList<Answer>>();
    public static ArrayList<ArrayList<UserAnswer>> listOfUserAnswerArray = new ArrayList<ArrayList<UserAnswer>>();
    
    public static InformationConsentAndSheet infoConsentAndSheet = new InformationConsentAndSheet();
    public static ArrayList<InformationConditionConsent> infoConditionList = new ArrayList<InformationConditionConsent>();
    
    public static ArrayList<Survey> listOfSurveys = new ArrayList<Survey>();
    
    public void reinitialize()
    {
   	 	
    }
    
    
   
}
