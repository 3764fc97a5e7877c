package com.example.psychveyrestfulapiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.seldarel.psychveyapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: signing in, and the saved login. */
public class SignInTest extends AppTestBase {

	private static String cell(TableLayout table, int row, int column) {
		return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
	}

	@Test
	public void signInShowsTheUserAndThePublishedSurveys() {
		HomeActivity home = signIn("alice", "alice123");
		assertEquals("alice", text(home, R.id.tvUserName));
		assertEquals("Alice Tan", text(home, R.id.tvFullName));
		assertEquals("alice@example.com", text(home, R.id.tvEmail));
		TableLayout table = home.tlSurveyDetails;
		assertEquals(3, table.getChildCount());
		assertEquals("Title", cell(table, 0, 0));
		assertEquals("Sleep and Mood", cell(table, 1, 0));
		assertEquals("PS_1", cell(table, 1, 1));
		assertEquals("Study Habits", cell(table, 2, 0));
		assertEquals("PS_2", cell(table, 2, 1));
	}

	@Test
	public void wrongPasswordIsRefused() {
		MainActivity main = login("alice", "wrong", false);
		assertEquals("Not valid username/password ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void failureAfterTheLoginIsAcceptedKeepsTheLoginScreen() {
		server.fail("GetUserByUserName");
		MainActivity main = login("alice", "alice123", false);
		assertEquals("Not valid username/password ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void savedLoginSignsInByItselfUntilSignOut() {
		next(login("bob", "bob123", true), HomeActivity.class);
		HomeActivity home = next(start(), HomeActivity.class);
		assertEquals("bob", text(home, R.id.tvUserName));

		shadowOf(home).clickMenuItem(R.id.btn_signout);
		pressDialogButton();
		assertTrue(home.isFinishing());
		assertNull(shadowOf(start()).getNextStartedActivity());
	}

	@Test
	public void untickedBoxClearsTheSavedLogin() {
		next(login("bob", "bob123", true), HomeActivity.class);
		MainActivity main = login("bob", "bob123", false);
		next(main, HomeActivity.class);
		// the start before the click still signed in by itself
		next(main, HomeActivity.class);
		assertNull(shadowOf(start()).getNextStartedActivity());
	}
}
