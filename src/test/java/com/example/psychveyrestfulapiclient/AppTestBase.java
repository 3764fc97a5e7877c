package com.example.psychveyrestfulapiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.seldarel.psychveyapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.SurveyServer;

/**
 * Starts the survey server stand-in with its seed data for each test, points the app at it, and
 * drives the screens from MainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected SurveyServer server;

	@Before
	public void startServer() throws Exception {
		server = SurveyServer.start(0, "stubs/seed.tsv");
		System.setProperty("psychvey.api.url", "http://127.0.0.1:" + server.port());
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the view and lets the task it starts finish. */
	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the screen that the activity started last, checking which one it is. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	/** Presses the positive button of the dialog shown last. */
	protected static void pressDialogButton() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static MainActivity login(String username, String password, boolean saveLogin) {
		MainActivity main = start();
		type(main, R.id.et_username, username);
		type(main, R.id.et_password, password);
		main.saveLoginCheckBox.setChecked(saveLogin);
		click(main, R.id.btn_Login);
		return main;
	}

	protected static HomeActivity signIn(String username, String password) {
		return next(login(username, password, false), HomeActivity.class);
	}

	protected static GuestUserLogin guest() {
		MainActivity main = start();
		click(main, R.id.btn_GuestLogin);
		return next(main, GuestUserLogin.class);
	}

	/** Types the survey ID on the home or guest screen and presses Enter. */
	protected static void enter(Activity surveys, String surveyID) {
		boolean home = surveys instanceof HomeActivity;
		type(surveys, home ? R.id.etEnterSurveyID : R.id.etGuestEnterSurveyID, surveyID);
		click(surveys, home ? R.id.btnEnter : R.id.btnguestEnter);
	}

	protected static InformationSheetActivity open(Activity surveys, String surveyID) {
		enter(surveys, surveyID);
		return next(surveys, InformationSheetActivity.class);
	}

	/** Enters the survey ID and checks that the survey is reported as not found and not opened. */
	protected static void assertNotFound(Activity surveys, String surveyID) {
		enter(surveys, surveyID);
		assertEquals("SurveyID does not exist ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(surveys).getNextStartedActivity());
	}

	/** Ticks every box of the information sheet and proceeds. */
	protected static AnswerSurveyActivity consent(InformationSheetActivity sheet) {
		sheet.cbxConsent.setChecked(true);
		sheet.cbxCondition1.setChecked(true);
		sheet.cbxCondition2.setChecked(true);
		for (CheckBox box : sheet.dynamicCheckBoxes) {
			box.setChecked(true);
		}
		click(sheet, R.id.btn_Proceed);
		return next(sheet, AnswerSurveyActivity.class);
	}

	/** Signs in, opens the survey and consents to it. */
	protected static AnswerSurveyActivity answer(String username, String password, String surveyID) {
		return consent(open(signIn(username, password), surveyID));
	}
}
