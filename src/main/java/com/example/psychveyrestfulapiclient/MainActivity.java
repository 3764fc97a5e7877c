/*
 * Runs the login screen and starts the next screen once sign-in data is loaded. On creation it
 * wires the views and reads a saved-login flag from private shared preferences; if the flag is
 * set, it logs in at once with the stored credentials. The login button saves or clears those
 * credentials and then starts AsyncLogin, while the guest button starts AsyncGuestLogin. Both
 * tasks make API calls off the UI thread and fill static fields on Globals. Back on the UI thread
 * they dismiss the shared progress dialog and unlock the orientation, then open the next activity
 * or show a toast.
 */
package com.example.psychveyrestfulapiclient;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seldarel.psychveyapp.R;

import org.json.JSONObject;

public class MainActivity extends Activity {
	
	public Button btnLogin, btnSignup, btnGuestLogin, btnForgotPassword;
	public CheckBox saveLoginCheckBox;
	public TextView tvDisclaimer;
	/**
	 * Shared by both tasks: each onPreExecute replaces it with a new dialog, and onPostExecute
	 * dismisses whatever dialog it currently holds.
	 */
	private ProgressDialog mDialog;
	private SharedPreferences loginPreferences;
    private Boolean saveLogin;
    private SharedPreferences.Editor loginPrefsEditor;
    
	public EditText etUserName,etPassword;

	public Context context;
	
	/**
	 * Pins the activity to its current orientation so that a rotation does not recreate it while a
	 * task and its dialog are running. Any orientation other than portrait, including an undefined
	 * one, maps to landscape.
	 */
	private void lockScreenOrientation() {		
		int currentOrientation = getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	
	private void unlockScreenOrientation() {
		// Hands the choice of orientation back to the device sensor after a task ends.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		
		etUserName = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		
		btnLogin = (Button) findViewById(R.id.btn_Login);
		btnSignup = (Button) findViewById(R.id.btn_SignUp);
		btnGuestLogin = (Button) findViewById(R.id.btn_GuestLogin);
		btnForgotPassword = (Button) findViewById(R.id.btnForgotPassword);
		
		// The "loginPrefs" file holds three keys: "saveLogin", "username" and "password". They are
		// written by the login button and read here at startup.
		loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
	    loginPrefsEditor = loginPreferences.edit();
	    saveLoginCheckBox = (CheckBox) findViewById(R.id.saveLoginCheckBox);
		
		//link to disclaimer
		tvDisclaimer = (TextView) findViewById(R.id.tvDisclaimer); 
		String data = "<a href='http://survey-portal.example/Disclaimer.aspx'>Disclaimer</a>";
		
		tvDisclaimer.setText(Html.fromHtml(data));
		tvDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());
		
		// The flag defaults to false when the key is absent, so a first launch or a cleared file
		// never logs in on its own.
		saveLogin = loginPreferences.getBoolean("saveLogin", false);
		if (saveLogin == true) {
			String username = loginPreferences.getString("username", "");
			String pass = loginPreferences.getString("password", "");
			Log.d("AsyncLogin",username);
			// The auto-login starts before the button listeners are attached. It uses the same
			// task and success path as a manual login.
			new AsyncLogin().execute(username,pass);			
		}
		
		/***@desc: call sign up page*/
		btnSignup.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://survey-portal.example/Signup.aspx"));
				startActivity(browserIntent);
			}
		});
		
		/***@desc: log in, saving or clearing the credentials*/
		btnLogin.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				String username = etUserName.getText().toString();
				String pass = etPassword.getText().toString();
				
				if(saveLoginCheckBox.isChecked())
		        {
		           // Stores the flag and both fields together; commit writes them to disk before
		           // the task starts.
		           loginPrefsEditor.putBoolean("saveLogin", true);
		           loginPrefsEditor.putString("username", username);
		           loginPrefsEditor.putString("password", pass);
		           loginPrefsEditor.commit();
		        } 
		        else 
		        {
		           // clear removes every key in the file, including "saveLogin", so the next
		           // launch shows the empty form instead of logging in.
		           loginPrefsEditor.clear();
		           loginPrefsEditor.commit();
		        }
				Log.d("AsyncLogin",username);
				// A new task is created on each tap because an AsyncTask instance can only be
				// executed once.
				new AsyncLogin().execute(username,pass);			
			}
		});
		
		/***@desc: guest login*/
		btnGuestLogin.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The empty string argument is never read by AsyncGuestLogin.doInBackground.
				new AsyncGuestLogin().execute("");	
			}
		});
		
		/***@desc: call forgot password page*/
		btnForgotPassword.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://survey-portal.example/ForgotPassword.aspx"));
				startActivity(browserIntent);
			}
		});	
}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() 
	{
		// getActionBar is only called on API level 11 and above, where the action bar exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	//Button back to exit the app
	@Override
	public void onBackPressed() {
	    // Asks for confirmation before leaving. "Yes" finishes every activity in the task and then
	    // ends the process, while "No" passes a null listener, so it only closes the dialog.
	    new AlertDialog.Builder(this)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle("Exit")
	        .setMessage("Are you sure you want to exit?")
	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	finishAffinity();
	            	System.exit(1);
	            }
	
	        })
	        .setNegativeButton("No", null)
	        .show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();
			// Only the about-us item opens a screen. Every item, handled or not, is still passed
			// to super, whose result is returned.
			if (id == R.id.btn_aboutus) {
				Intent i = new Intent(this, AboutUs.class);
				startActivity(i);
			}
			
			
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Loads the published surveys for a guest session without any authentication. doInBackground
	 * returns false on any exception, so the UI thread only sees success or failure.
	 */
	protected class AsyncGuestLogin extends AsyncTask<String, JSONObject, Boolean>
	{
		public UserAccount user;
		public String userName = null;
			
		@Override
		protected Boolean doInBackground(String... params) {
			PsychveyRestAPI api =new PsychveyRestAPI();
			
			try
			{	
				//get published surveys
				JSONObject jsonObj = api.GetPublishSurveys();			
				JSONParser parser = new JSONParser();			
				// Overwrites the static survey list that later screens read.
				Globals.listOfSurveys = parser.parseListOfSurveys(jsonObj);	
			}
			catch(Exception e)
			{
				Log.d("AsyncLogin", e.toString());
				return false;
			}
			return true;   
		}

		@Override
		protected void onPreExecute() {
			lockScreenOrientation();
			mDialog = new ProgressDialog(context);
			mDialog.setMessage("Loading Please Wait");
			mDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			unlockScreenOrientation();
			if(mDialog!=null && mDialog.isShowing())  
				mDialog.dismiss();
			if(result)
			{
					Intent i = new Intent(MainActivity.this, GuestUserLogin.class);	
					startActivity(i);
			}
			else
			{
				Toast.makeText(context, "Not valid username/password ",Toast.LENGTH_SHORT).show();
			}
		}	
	}
	
	/**
	 * Logs a user in with params[0] as the username and params[1] as the password. Only after the
	 * server confirms them does it fetch the user's details and the published surveys into
	 * Globals. onPostExecute opens HomeActivity on true or shows a toast on false.
	 */
	protected class AsyncLogin extends AsyncTask<String, JSONObject, Boolean>
	{
		public UserAccount user;
		public String userName = null;
		public String params0 = "";
		public String params1 = "";
			
		@Override
		protected Boolean doInBackground(String... params) {
			// Stays false unless the parser confirms the login. Any exception later resets it to
			// false, even if Globals was already partly filled.
			boolean userAuth = false;
			PsychveyRestAPI api =new PsychveyRestAPI();
			
			try{
				//reference the username and password
				params0 = params[0];
				params1 = params[1];
				
				JSONObject jsonObj = api.UserLogin(params[0], params[1]);
					
				//JSON Parser for userauth true or false
				JSONParser parser = new JSONParser();
				userAuth = parser.parseUserLogin(jsonObj);
				
				Log.d("AsyncLogin1","print jsonObj1 = "+ jsonObj);    
				
				// The three steps run in order, and a failure in any of them aborts the rest. For
				// example, if the survey fetch throws, currentUserName, currentUserPass and
				// currentUser stay set, but the task still returns false.
				if(userAuth) {
					Globals.currentUserName = params[0];
					Globals.currentUserPass = params[1];
					
					//get user details by username
					jsonObj = api.GetUserByUserName(params[0]);
					Log.d("AsyncLogin1","user details json object: "+ jsonObj);
					Globals.currentUser = parser.parseUserAccount(jsonObj);
					
					//get published surveys
					jsonObj = api.GetPublishSurveys();			
					Globals.listOfSurveys = parser.parseListOfSurveys(jsonObj);		
				}
			}
			catch(Exception e)
			{
				Log.d("AsyncLogin", e.toString());
				userAuth = false;
			}
			return userAuth;
		}

		@Override
		protected void onPreExecute() {
			mDialog = new ProgressDialog(context);
			mDialog.setMessage("Loading Please Wait");
			mDialog.show();
			lockScreenOrientation();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			unlockScreenOrientation();
			if(mDialog!=null && mDialog.isShowing())  
				mDialog.dismiss();
			Log.d("AsyncLogin", "Hello1");
			// result is never null here because doInBackground returns a primitive boolean that is
			// autoboxed.
			Log.d("AsyncLogin", "Login result: " + result.toString());
			if(result)
			{
					Intent i = new Intent(MainActivity.this, HomeActivity.class);
					Log.d("AsyncLogin", "Here1");
					startActivity(i);
			}
			else
			{
				Toast.makeText(context, "Not valid username/password ",Toast.LENGTH_SHORT).show();
			}
		}	
	}
}
