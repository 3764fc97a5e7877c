package com.example.psychveyrestfulapiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.seldarel.psychveyapp.R;

import org.junit.Test;

/** Jobs 1, 4, 5 and 6: the login screen, the portal pages, About and Exit. */
public class LoginScreenTest extends AppTestBase {

	private static URLSpan disclaimerLink(MainActivity main) {
		Spanned text = (Spanned) main.tvDisclaimer.getText();
		return text.getSpans(0, text.length(), URLSpan.class)[0];
	}

	@Test
	public void startShowsTheLoginScreen() {
		MainActivity main = start();
		assertEquals("Login", text(main, R.id.btn_Login));
		assertEquals("Sign up", text(main, R.id.btn_SignUp));
		assertEquals("Guest login", text(main, R.id.btn_GuestLogin));
		assertEquals("Forgot password", text(main, R.id.btnForgotPassword));
		assertNotNull(main.etUserName);
		assertNotNull(main.etPassword);
		assertNotNull(main.saveLoginCheckBox);
		assertEquals("Disclaimer", main.tvDisclaimer.getText().toString());
		assertEquals("http://survey-portal.example/Disclaimer.aspx", disclaimerLink(main).getURL());
	}

	private static void assertBrowserOpens(MainActivity main, String page) {
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://survey-portal.example/" + page + ".aspx", browser.getDataString());
	}

	@Test
	public void portalPagesOpenInABrowser() {
		MainActivity main = start();
		click(main, R.id.btn_SignUp);
		assertBrowserOpens(main, "Signup");
		click(main, R.id.btnForgotPassword);
		assertBrowserOpens(main, "ForgotPassword");
		disclaimerLink(main).onClick(main.tvDisclaimer);
		assertBrowserOpens(main, "Disclaimer");
	}

	@Test
	public void aboutUsOpensFromTheLoginAndHomeMenus() {
		MainActivity main = start();
		shadowOf(main).clickMenuItem(R.id.btn_aboutus);
		AboutUs about = next(main, AboutUs.class);
		assertNotNull(about.bii.getDrawable());

		HomeActivity home = signIn("alice", "alice123");
		shadowOf(home).clickMenuItem(R.id.btn_aboutus);
		next(home, AboutUs.class);
	}

	@Test
	public void backAsksBeforeExiting() {
		MainActivity main = start();
		main.onBackPressed();
		assertEquals("Are you sure you want to exit?", latestDialogMessage());
	}
}
