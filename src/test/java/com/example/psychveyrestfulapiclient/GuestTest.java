package com.example.psychveyrestfulapiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.seldarel.psychveyapp.R;

import org.junit.Test;

/** Job 7: a guest opens a survey without an account, with that survey's data alone. */
public class GuestTest extends AppTestBase {

	@Test
	public void guestOpensASurveyAsAnAnonymousUser() throws Exception {
		GuestUserLogin guest = guest();
		assertEquals(2, guest.listOfSurveyIDs.size());
		assertEquals("PS_1", guest.listOfSurveyIDs.get(0).getText().toString());
		guest.listOfSurveyIDs.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		InformationSheetActivity sheet = next(guest, InformationSheetActivity.class);
		assertEquals("PS_1", text(sheet, R.id.surveyIDTextView));
		assertTrue(Globals.currentUser.userID.startsWith("PSUser_Anonymous_PS_1_"));
		UserAccount registered = new JSONParser().parseUserAccount(new PsychveyRestAPI().GetUserByUserName("Anonymous"));
		assertEquals(Globals.currentUser.userID, registered.userID);
		assertEquals("Anonymous", registered.accountTypeSelected);
	}

	@Test
	public void unknownSurveyIDIsRefused() {
		assertNotFound(guest(), "PS_9");
	}

	@Test
	public void surveyWhoseGuestIsNotRegisteredIsNotOpened() {
		server.fail("InsertUser");
		assertNotFound(guest(), "PS_1");
	}

	@Test
	public void guestAfterASignedInUserSeesNoneOfTheirAnswers() {
		answer("alice", "alice123", "PS_1");
		AnswerSurveyActivity answer = consent(open(guest(), "PS_1"));
		SingleSelectionAnswerSurvey single = (SingleSelectionAnswerSurvey) answer.vfQuestions.getChildAt(1);
		assertEquals(-1, single.rdGroup.getCheckedRadioButtonId());
		MultipleSelectionAnswerSurvey multiple = (MultipleSelectionAnswerSurvey) answer.vfQuestions.getChildAt(2);
		for (CheckBox box : multiple.listOfAnswerCheckBox) {
			assertFalse(box.isChecked());
		}
		assertEquals("", ((OpenEndedAnswerSelection) answer.vfQuestions.getChildAt(3)).etAnswer.getText().toString());
	}

	@Test
	public void guestSheetShowsTheSurveysSheetConsentFormAndConditions() {
		open(signIn("alice", "alice123"), "PS_2");
		InformationSheetActivity sheet = open(guest(), "PS_1");
		assertTrue(text(sheet, R.id.informationSheetText).startsWith("This survey asks about your sleep"));
		assertEquals("Your answers are kept confidential and used only for this study.", text(sheet, R.id.informationConsentForm));
		assertEquals(2, sheet.dynamicCheckBoxes.size());
		assertEquals("I agree that my anonymous answers may be published", sheet.dynamicCheckBoxes.get(1).getText().toString());
	}
}
