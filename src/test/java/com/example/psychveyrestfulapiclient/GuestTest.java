package com.example.psychveyrestfulapiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seldarel.psychveyapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 7: a guest opens a survey without an account. */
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
		GuestUserLogin guest = guest();
		type(guest, R.id.etGuestEnterSurveyID, "PS_9");
		click(guest, R.id.btnguestEnter);
		assertEquals("SurveyID does not exist ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(guest).getNextStartedActivity());
	}
}
