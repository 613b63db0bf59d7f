/*
 * Process-wide singleton holding the current user ID, persisted in SharedPreferences named after
 * the class, plus an in-memory database counter. The instance is built in the static initializer
 * from the application object, so the application must exist when the class is first loaded.
 */
package com.aldano.werewolfkilled.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import com.aldano.werewolfkilled.WereWolfKilledApplication;

public class UserProfile {

	private static final String TAG = UserProfile.class.getSimpleName();

	public static final String USERID_KEY = "userID";

	private static UserProfile sUserProfile = new UserProfile(WereWolfKilledApplication.getApp());

	private SharedPreferences mPreferences;

	private long mUserID = 0;
	private int mDatabaseID;

	private UserProfile(Context ctx) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// On Honeycomb and later, MODE_MULTI_PROCESS is added so that other processes see the
			// stored ID when the preferences are loaded again.
			mPreferences = ctx.getSharedPreferences(TAG, (Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE));
		} else {
			mPreferences = ctx.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		}
		mUserID = mPreferences.getLong(UserProfile.USERID_KEY, mUserID);
		// elapsedRealtime() % 100 gives a start value from 0 to 99, e.g. 123456 ms gives 56.
		mDatabaseID = (int) (SystemClock.elapsedRealtime() % 100);
	}


	public SharedPreferences getPreferences() {
		return mPreferences;
	}

	public static UserProfile getInstance() {
		return sUserProfile;
	}

	public long getUserID() {
		return mUserID;
	}

	public void setUserID(long userID) {
		// Writes only on change; commit is synchronous, so the new ID is on disk when the method
		// returns.
		if (userID != mUserID) {
			mUserID = userID;

			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong(UserProfile.USERID_KEY, mUserID);
			editor.commit();
		}
	}

	public int getDatabaseID() {
		return mDatabaseID;
	}

	public void nextDatabaseID() {
		// Increments in memory only, with no bound, and is not persisted.
		mDatabaseID++;
	}
}
