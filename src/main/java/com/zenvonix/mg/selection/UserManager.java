/*
 * Holds the signed-in user for the whole app in a singleton that is created on first use, and runs
 * the account flows against the server. Each request method passes one of four handlers to a
 * network request. The handler then calls back here to update the static currentUser and loggedIn
 * state, to save or clear the user in SharedPreferences, and to notify one of two listener lists.
 * SelectionListener receives sign-in and profile events, and CountListener receives sign-out and
 * session errors.
 */
package com.zenvonix.mg.selection;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.callback.CountListener;
import com.zenvonix.mg.callback.SelectionListener;
import com.zenvonix.mg.database.UserDataDao;
import com.zenvonix.mg.entity.InterfaceLoginEntity;
import com.zenvonix.mg.network.DataSyncDownRequest;
import com.zenvonix.mg.network.ServerResponseHandler;
import com.zenvonix.mg.network.SignOutUserRequest;
import com.zenvonix.mg.network.SignUpRequest;
import com.zenvonix.mg.network.UserAccountRequest;
import com.zenvonix.mg.util.LogUtils;
import com.zenvonix.mg.util.PhotoStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
	private static UserManager instance = null;
	/**
	 * These are static, so they outlive any single use of the instance. loggedIn becomes true on a
	 * restored or new sign-in and false only in onLogout.
	 */
	private static boolean loggedIn = false;
	private static UserInfo currentUser = null;
	private List<SelectionListener> userListeners = new ArrayList<SelectionListener>();
	private List<CountListener> sessionListeners = new ArrayList<CountListener>();
	/**
	 * Stays null until signInFromActivity or downloadRecords sets it. SyncHandler and
	 * clearSavedUser read it later.
	 */
	Activity activity;
	/**
	 * Each handler keeps a reference back to this manager. signUp and signInWithToken also use
	 * signInCallback.
	 */
	private ServerResponseHandler signInCallback = new SignInHandler(this);
	private ServerResponseHandler updateCallback = new UpdateHandler(this);
	private ServerResponseHandler syncCallback = new SyncHandler(this);
	private ServerResponseHandler logoutCallback = new LogoutHandler(this);

	private UserManager() {
	}

	public static UserManager getInstance() {
		if (null == instance) {
			instance = new UserManager();
		}
		return instance;
	}

	/**
	 * Restores the user saved by an earlier sign-in or update without notifying listeners. A
	 * missing or blanked entry leaves the state unchanged, and text that cannot be parsed is only
	 * logged.
	 */
	public void restoreSession(SharedPreferences pref) {
		try {
			String user = pref.getString(UserInfo.DATA_PREF_KEY, "");
			if (!TextUtils.isEmpty(user)) {
				setUser(new JSONObject(user), false);
				loggedIn = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * clearSavedUser blanks only the user data, so after a logout this still returns the last
	 * saved email, or "" if none was saved.
	 */
	public String getSavedEmail() {
		SharedPreferences pref = InitApplication.getInstance().getPreferences();
		return pref.getString(UserInfo.EMAIL_PREF_KEY, "");
	}

	/**
	 * Shares the sign-in handler, so a 200 reply that carries user data signs the user in the same
	 * way a login does.
	 */
	public void signUp(String email, String pass) {
		new SignUpRequest().signUp(signInCallback, email, pass);
	}

	public void signInFromActivity(Activity act, String email, String pass) {
		this.activity = act;
		new UserAccountRequest().login(signInCallback, email, pass);
	}

	public void downloadRecords(Activity act, long userId, String number) {
		this.activity = act;
		new DataSyncDownRequest().download(syncCallback, userId, number);
	}

	public void signInWithToken(String type, String entityJson, InterfaceLoginEntity entity) {
		new UserAccountRequest().openPlatformLogin(signInCallback, type, entityJson, entity.getToken());
	}

	/**
	 * The new values are sent without touching currentUser, which changes only when the server
	 * accepts them (onUpdateSuccess). Without a current user this does nothing.
	 */
	public void updateProfile(String username, String gender, int age, File avatar) {
		if (null != currentUser) {
			UserInfo user = new UserInfo();
			user.id = currentUser.id;
			user.username = username;
			// For example, "female" or "女" gives "F", "MALE" gives "M", and "" or "other" gives
			// "N".
			user.gender = currentUser.normalizeGender(gender);
			user.age = age;
			user.avatar = avatar;
			if (null == user.avatar)
				new UserAccountRequest().updateUser(updateCallback, user);
			else
				new UserAccountRequest().updateUserWithAvatar(updateCallback, user);
		}
	}

	public void signOut() {
		if (null != currentUser) {
			// Sends the current user's id. currentUser is cleared only when LogoutHandler receives
			// status 200.
			new SignOutUserRequest().signOutUser(logoutCallback, getUserId());
		}
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Returns 0 when no user is set, for example after a logout.
	 */
	public long getUserId() {
		return (null == currentUser ? 0 : currentUser.id);
	}

	public UserInfo getCurrentUser() {
		return currentUser;
	}

	/**
	 * Duplicates are ignored, so each listener hears an event once. The remove methods check
	 * membership first, so removing an absent listener does nothing.
	 */
	public void addUserListener(SelectionListener listener) {
		if (!userListeners.contains(listener)) {
			userListeners.add(listener);
		}
	}

	public void addSessionListener(CountListener listener) {
		if (!sessionListeners.contains(listener)) {
			sessionListeners.add(listener);
		}
	}

	public void removeUserListener(SelectionListener listener) {
		if (userListeners.contains(listener)) {
			userListeners.remove(listener);
		}
	}

	public void removeSessionListener(CountListener listener) {
		if (sessionListeners.contains(listener)) {
			sessionListeners.remove(listener);
		}
	}

	public void clearListeners() {
		userListeners.clear();
		sessionListeners.clear();
	}

	/**
	 * Returns true when no user is set. Otherwise it is false if the username is empty, the gender
	 * is "N" in any case, or the age is 0. For example, "ann", "F" and 0 give false.
	 */
	public boolean isProfileComplete() {
		boolean result = true;
		if (currentUser != null) {
			if (TextUtils.isEmpty(currentUser.username))
				result = false;
			if ("N".equalsIgnoreCase(currentUser.gender))
				result = false;
			if (0 == currentUser.age)
				result = false;
		}
		return result;
	}

	/**
	 * Takes the user as the server holds it, whose avatar is the photo's address. The avatar is
	 * committed and the data persisted before listeners are told.
	 */
	final void onUpdateSuccess(JSONObject json) {
		// setUser is called without saving, and toJson(currentUser) is saved afterwards, so only
		// the seven known fields are kept, not the whole server reply.
		setUser(json, false);
		PhotoStorage.commitTempAvatar(currentUser.id);
		saveUserData(toJson(currentUser), currentUser.email);
		LogUtils.d("11111", "in manager update ok");
		notifyUserUpdated();
	}

	final void onLogout() {
		// Memory is cleared first, then storage, then the session listeners are told. The saved
		// email stays.
		currentUser = null;
		loggedIn = false;
		clearSavedUser();
		notifyLogout();
	}

	private void notifyUserLoaded() {
		if (!userListeners.isEmpty()) {
			for (SelectionListener listener : userListeners) {
				listener.onSignedIn(currentUser);
			}
		}
	}

	private void notifyUserUpdated() {
		
		LogUtils.d("11111", "in manager update ok 02");
		if (!userListeners.isEmpty()) {
			for (SelectionListener listener : userListeners) {
				LogUtils.d("11111", "in manager update ok 03");
				listener.onUserUpdated(currentUser);
			}
		}
	}

	/**
	 * Sign-in and profile failures go to the user listeners. Logout and sync failures go to the
	 * session listeners through notifySessionError.
	 */
	void notifyUserError(int errCode) {
		if (!userListeners.isEmpty()) {
			for (SelectionListener listener : userListeners) {
				listener.onSignInFailed(errCode);
			}
		}
	}

	void notifyUpdateError(int errCode) {
		if (!userListeners.isEmpty()) {
			for (SelectionListener listener : userListeners) {
				listener.onUpdateFailed(errCode);
			}
		}
	}

	private void notifyLogout() {
		if (!sessionListeners.isEmpty()) {
			for (CountListener listener : sessionListeners) {
				listener.onSignedOut();
			}
		}
	}

	final void notifySessionError(int errCode) {
		if (!sessionListeners.isEmpty()) {
			for (CountListener listener : sessionListeners) {
				listener.onSessionError(errCode);
			}
		}
	}

	private void saveUserData(JSONObject userData, String email) {
		SharedPreferences pref = InitApplication.getInstance().getPreferences();
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(UserInfo.DATA_PREF_KEY, userData.toString());
		edit.putString(UserInfo.EMAIL_PREF_KEY, email);
		// commit writes synchronously, and its boolean result is not checked.
		edit.commit();
	}

	private void clearSavedUser() {
		// Closes the database through the activity last stored here, then blanks the saved user
		// data.
		UserDataDao.getInstance(activity).close();
		SharedPreferences pref = InitApplication.getInstance().getPreferences();
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(UserInfo.DATA_PREF_KEY, "");
		edit.commit();

	}

	/**
	 * Builds a fresh UserInfo rather than editing the old one, so objects already handed to
	 * listeners keep their values. Missing keys fall back to id 0, email "", gender "N", status
	 * "", age 0 and avatar File(""). When saveLocal is true, the raw reply is saved with all of
	 * its keys.
	 */
	private void setUser(JSONObject json, boolean saveLocal) {
		currentUser = new UserInfo();
		currentUser.id = json.optLong("id", 0);
		currentUser.username = json.optString("username");
		currentUser.email = json.optString("email", "");
		currentUser.gender = json.optString("gender", "N");
		currentUser.status = json.optString("status", "");
		currentUser.age = json.optInt("age", 0);
		currentUser.avatar = new File(json.optString("avatar", ""));
		if (saveLocal) {
			saveUserData(json, currentUser.email);
		}
	}

	/**
	 * Reads currentUser, not the argument.
	 */
	private JSONObject toJson(UserInfo userInfo) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", currentUser.id);
			json.put("username", currentUser.username);
			json.put("email", currentUser.email);
			json.put("gender", currentUser.gender);
			json.put("status", currentUser.status);
			json.put("age", currentUser.age);
			json.put("avatar", currentUser.avatar.getPath());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * A null reply is ignored. Otherwise the user is persisted and listeners get onSignedIn.
	 */
	void handleSignIn(JSONObject json) {
		if (null != json) {
			setUser(json, true);
			loggedIn = true;
			notifyUserLoaded();
		}
	}

	/**
	 * This is a non-static inner class with a private constructor, so only UserManager's instance
	 * methods create users.
	 */
	public class UserInfo {
		public static final String DATA_PREF_KEY = "cos_signin_user_data";
		public static final String EMAIL_PREF_KEY = "cos_signin_user_email";

		/**
		 * setUser always fills id and age from optLong and optInt, so both are non-null on the
		 * users it builds.
		 */
		public Long id;
		public String email;
		public String username;
		public String gender;
		public String status;
		public Integer age;
		public File avatar;

		private UserInfo() {
		}

		public String normalizeGender(String gender) {
			String mf = "N";
			if (TextUtils.isEmpty(gender))
				return mf;
			else if (gender.equalsIgnoreCase("Female") || gender.equalsIgnoreCase("女"))
				mf = "F";
			else if (gender.equalsIgnoreCase("Male") || gender.equalsIgnoreCase("男"))
				mf = "M";
			return mf;
		}
	}
}
