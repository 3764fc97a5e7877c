package com.example.psychveyrestfulapiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ViewFlipper;

import com.seldarel.psychveyapp.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 to 14: opening, consenting to, answering, saving and submitting a survey. */
public class SurveyTest extends AppTestBase {

	private static ArrayList<UserAnswer> savedAnswers(String userID, String questionID) throws Exception {
		return new JSONParser().parseListOfUserAnswers(new PsychveyRestAPI().GetListOfUserAnswers("PS_1", userID, questionID));
	}

	private static String latestDialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private static void jumpTo(AnswerSurveyActivity answer, String number) {
		shadowOf(answer).clickMenuItem(R.id.action_jumpto);
		JumpToDialog dialog = (JumpToDialog) ShadowDialog.getLatestDialog();
		dialog.etJumpTo.setText(number);
		dialog.btnJumpToOk.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signedInUserOpensASurveyWithItsSheetAndConditions() {
		HomeActivity home = signIn("alice", "alice123");
		home.listOfSurveyIDs.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		InformationSheetActivity sheet = next(home, InformationSheetActivity.class);
		assertTrue(home.isFinishing());
		assertEquals("PS_1", text(sheet, R.id.surveyIDTextView));
		assertTrue(text(sheet, R.id.informationSheetText).startsWith("This survey asks about your sleep"));
		assertEquals("Your answers are kept confidential and used only for this study.", text(sheet, R.id.informationConsentForm));
		assertEquals(2, sheet.dynamicCheckBoxes.size());
		assertEquals("I am 18 years of age or older", sheet.dynamicCheckBoxes.get(0).getText().toString());
	}

	@Test
	public void completedSurveyIsNotOpenedAgain() {
		HomeActivity home = signIn("bob", "bob123");
		enter(home, "PS_2");
		assertEquals("Survey have already been completed.", latestDialogMessage());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void unknownSurveyIDOpensNothing() {
		assertNotFound(signIn("alice", "alice123"), "PS_9");
	}

	@Test
	public void proceedNeedsEveryBoxTicked() {
		InformationSheetActivity sheet = open(signIn("bob", "bob123"), "PS_1");
		sheet.cbxConsent.setChecked(true);
		sheet.cbxCondition1.setChecked(true);
		sheet.cbxCondition2.setChecked(true);
		click(sheet, R.id.btn_Proceed);
		assertEquals("Please tick all the checkboxes to proceed", latestDialogMessage());
		assertNull(shadowOf(sheet).getNextStartedActivity());
		consent(sheet);
	}

	@Test
	public void pagesShowEveryKindOfQuestionWithEarlierAnswers() {
		AnswerSurveyActivity answer = answer("alice", "alice123", "PS_1");
		ViewFlipper pages = answer.vfQuestions;
		assertEquals(6, pages.getChildCount());
		assertEquals(0, pages.getDisplayedChild());
		click(answer, R.id.btnNext);
		assertEquals(1, pages.getDisplayedChild());
		click(answer, R.id.btnPrevious);
		assertEquals(0, pages.getDisplayedChild());

		SingleSelectionAnswerSurvey single = (SingleSelectionAnswerSurvey) pages.getChildAt(1);
		assertTrue(single.listOfAnswerRadioButton.get(1).isChecked());
		MultipleSelectionAnswerSurvey multiple = (MultipleSelectionAnswerSurvey) pages.getChildAt(2);
		assertTrue(multiple.listOfAnswerCheckBox.get(0).isChecked());
		assertFalse(multiple.listOfAnswerCheckBox.get(1).isChecked());
		assertTrue(multiple.listOfAnswerCheckBox.get(2).isChecked());
		assertEquals("Reading before bed", ((OpenEndedAnswerSelection) pages.getChildAt(3)).etAnswer.getText().toString());
		assertEquals("True", ((TrueOrFalseAnswerSurvey) pages.getChildAt(4)).listOfAnswerRadioButton.get(0).getText().toString());
		assertEquals(5, ((LikertAnswerSurvey) pages.getChildAt(5)).listOfAnswerRadioButton.size());
	}

	@Test
	public void jumpToShowsTheQuestionOrSaysTheNumberIsInvalid() {
		AnswerSurveyActivity answer = answer("bob", "bob123", "PS_1");
		jumpTo(answer, "3");
		assertEquals(3, answer.vfQuestions.getDisplayedChild());
		jumpTo(answer, "three");
		assertEquals("Invalid number.", latestDialogMessage());
		assertEquals(3, answer.vfQuestions.getDisplayedChild());
	}

	@Test
	public void saveWritesTheAccountHoldersAnswers() throws Exception {
		AnswerSurveyActivity answer = answer("bob", "bob123", "PS_1");
		((SingleSelectionAnswerSurvey) answer.vfQuestions.getChildAt(1)).listOfAnswerRadioButton.get(2).setChecked(true);
		((OpenEndedAnswerSelection) answer.vfQuestions.getChildAt(3)).etAnswer.setText("Lights out at ten");
		click(answer, R.id.btnSave);
		assertEquals("User answers saved!", ShadowToast.getTextOfLatestToast());
		assertEquals("More than 8", savedAnswers("PSUser_2", "PSQ_1").get(0).answerText);
		assertEquals("Lights out at ten", savedAnswers("PSUser_2", "PSQ_3").get(0).answerText);
	}

	@Test
	public void failedSaveIsNotReportedAsSaved() {
		AnswerSurveyActivity answer = answer("bob", "bob123", "PS_1");
		((SingleSelectionAnswerSurvey) answer.vfQuestions.getChildAt(1)).listOfAnswerRadioButton.get(2).setChecked(true);
		server.fail("InsertUserAnswer");
		click(answer, R.id.btnSave);
		assertEquals("User answers could not be saved.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void multipleSelectionIsSavedAsJoinedTextsAndComesBackChecked() throws Exception {
		AnswerSurveyActivity answer = answer("bob", "bob123", "PS_1");
		MultipleSelectionAnswerSurvey multiple = (MultipleSelectionAnswerSurvey) answer.vfQuestions.getChildAt(2);
		multiple.listOfAnswerCheckBox.get(1).setChecked(true);
		multiple.listOfAnswerCheckBox.get(2).setChecked(true);
		click(answer, R.id.btnSave);
		ArrayList<UserAnswer> saved = savedAnswers("PSUser_2", "PSQ_2");
		assertEquals(1, saved.size());
		assertEquals("Afternoon|Evening", saved.get(0).answerText);

		multiple = (MultipleSelectionAnswerSurvey) answer("bob", "bob123", "PS_1").vfQuestions.getChildAt(2);
		assertFalse(multiple.listOfAnswerCheckBox.get(0).isChecked());
		assertTrue(multiple.listOfAnswerCheckBox.get(1).isChecked());
		assertTrue(multiple.listOfAnswerCheckBox.get(2).isChecked());
	}

	@Test
	public void guestsCannotSave() throws Exception {
		InformationSheetActivity sheet = open(guest(), "PS_1");
		AnswerSurveyActivity answer = consent(sheet);
		((SingleSelectionAnswerSurvey) answer.vfQuestions.getChildAt(1)).listOfAnswerRadioButton.get(0).setChecked(true);
		click(answer, R.id.btnSave);
		assertEquals("Feature not available", latestDialogTitle());
		assertTrue(savedAnswers(Globals.currentUser.userID, "PSQ_1").isEmpty());
	}

	@Test
	public void submitRecordsACompleteSurveyAndItsRespondentCount() throws Exception {
		AnswerSurveyActivity answer = answer("alice", "alice123", "PS_1");
		click(answer, R.id.btnSubmit);
		assertEquals("Survey incomplete", latestDialogTitle());

		((TrueOrFalseAnswerSurvey) answer.vfQuestions.getChildAt(4)).listOfAnswerRadioButton.get(0).setChecked(true);
		((LikertAnswerSurvey) answer.vfQuestions.getChildAt(5)).listOfAnswerRadioButton.get(3).setChecked(true);
		click(answer, R.id.btnSubmit);
		assertEquals("Survey Complete", latestDialogTitle());
		assertEquals("1", new JSONParser().parseSurvey(new PsychveyRestAPI().GetSurveyById("PS_1")).noOfRespondents);

		pressDialogButton();
		assertTrue(answer.isFinishing());
		HomeActivity home = next(answer, HomeActivity.class);
		enter(home, "PS_1");
		assertEquals("Survey have already been completed.", latestDialogMessage());
	}

	@Test
	public void failedSubmitIsNotReportedAsComplete() throws Exception {
		AnswerSurveyActivity answer = answer("alice", "alice123", "PS_1");
		((TrueOrFalseAnswerSurvey) answer.vfQuestions.getChildAt(4)).listOfAnswerRadioButton.get(0).setChecked(true);
		((LikertAnswerSurvey) answer.vfQuestions.getChildAt(5)).listOfAnswerRadioButton.get(3).setChecked(true);
		server.fail("countUserCompletedQuestions");
		click(answer, R.id.btnSubmit);
		assertEquals("Survey incomplete", latestDialogTitle());
		assertFalse(new JSONParser().parseGetUserCompleteSurvey(new PsychveyRestAPI().GetUserCompleteSurvey("PSUser_1", "PS_1")));
	}

	@Test
	public void guestReturnsToTheLoginScreenAfterSubmitting() throws Exception {
		AnswerSurveyActivity answer = consent(open(guest(), "PS_2"));
		((TrueOrFalseAnswerSurvey) answer.vfQuestions.getChildAt(1)).listOfAnswerRadioButton.get(1).setChecked(true);
		click(answer, R.id.btnSubmit);
		assertEquals("2", new JSONParser().parseSurvey(new PsychveyRestAPI().GetSurveyById("PS_2")).noOfRespondents);
		pressDialogButton();
		next(answer, MainActivity.class);
	}

	@Test
	public void backGoesToTheScreenBefore() {
		HomeActivity home = signIn("alice", "alice123");
		home.onBackPressed();
		assertFalse(home.isFinishing());
		AnswerSurveyActivity answer = answer("alice", "alice123", "PS_1");
		answer.onBackPressed();
		InformationSheetActivity sheet = next(answer, InformationSheetActivity.class);
		sheet.onBackPressed();
		next(sheet, HomeActivity.class);

		GuestUserLogin guest = guest();
		sheet = open(guest, "PS_1");
		sheet.onBackPressed();
		next(sheet, GuestUserLogin.class);
		guest.onBackPressed();
		next(guest, MainActivity.class);
	}
}
