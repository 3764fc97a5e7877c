/*
 * Holds a user's account fields as public strings; the login task fills one through the parser
 * into Globals.currentUser.
 */
package com.example.psychveyrestfulapiclient;

public class UserAccount {
	public String userID;
	public String username;
	public String password;
	public String retypePassword;
	public String email;
	public String expirationDateForPremium;
	public String accountTypeSelected;
	public String paymentStatus;
	public String userFullName;
	public String paymentID;
	public String receiptID;
	public String planID;
	public String age;
	public String gender;
	/**
	 * The constructor does not set this field, so it stays null unless it is assigned directly.
	 */
	public String checkAdministratorStatus;
	
	public UserAccount(){		
	}
	
	/**
	 * The userName parameter is stored in the username field; every other argument maps to the
	 * field of the same name.
	 */
	public UserAccount(String userID, String userName, String password, String retypePassword,
			String email, String expirationdateforpremium, String accountTypeSelected, String paymentStatus,
			String userFullName, String paymentID, String receiptID, String planID, String age, String gender) {
		this.userID = userID;
		this.username = userName;
		this.password = password;
		this.retypePassword = retypePassword;
		this.email = email;
		this.expirationDateForPremium = expirationdateforpremium;
		this.accountTypeSelected = accountTypeSelected;
		this.paymentStatus = paymentStatus;
		this.userFullName = userFullName;
		this.paymentID = paymentID;
		this.receiptID = receiptID;
		this.planID = planID;
		this.age = age;
		this.gender = gender;
	}
}
