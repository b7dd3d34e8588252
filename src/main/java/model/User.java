/*
 * Base bean that holds only a password, with a plain getter and setter for subclasses such as
 * Patient to inherit.
 */
package model;

/**
 * The signed-in user kept by AppContext.setCurrentUser. LoginInfo extends it and keeps its own
 * password field, overriding these accessors.
 */
public class User {
	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
