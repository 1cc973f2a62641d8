/*
 * Stores and reads login tokens, an id, a wizard flag and a share counter in the private
 * SharedPreferences file "Roommates". Each setter writes one key with commit(). Each getter
 * returns a fixed default until that key has been written.
 */
package com.sytanex.roommates.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	
	/**
	 * No method in this class reads or writes this key.
	 */
	public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer3";
	
	public static void storeAuthenticationToken(Context context, String accessToken) {
		SharedPreferences sharedPref = context.getSharedPreferences("Roommates", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("access_token", accessToken);
		// commit() writes the change synchronously on the calling thread.
		editor.commit();
	}

	public static String getAuthenticationToken(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("Roommates", Context.MODE_PRIVATE);
        // Null means no token has been stored yet.
        return sharedPref.getString("access_token", null);
	}
	
	public static void storeFacebookToken(Context context, String accessToken) {
		SharedPreferences sharedPref = context.getSharedPreferences("Roommates", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("facebook_token", accessToken);
		editor.commit();
	}

	public static String getFacebookToken(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("Roommates", Context.MODE_PRIVATE);
        // Null until storeFacebookToken has saved a value.
        return sharedPref.getString("facebook_token", null);
	}
	
	public static void storeFacebookId(Context context, String facebookId) {
		SharedPreferences sharedPref = context.getSharedPreferences("Roommates", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("facebook_id", facebookId);
		editor.commit();
	}

	public static String getFacebookId(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("Roommates", Context.MODE_PRIVATE);
        // Null until storeFacebookId has saved a value.
        return sharedPref.getString("facebook_id", null);
	}

	public static boolean hasWizardOpen(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("Roommates", Context.MODE_PRIVATE);
		// False until storeWizardOpen has saved a value.
		return sharedPref.getBoolean("wizardOpen", false);
	}

	public static void storeWizardOpen(Context context, boolean wizardOpened) {
		SharedPreferences sharedPref = context.getSharedPreferences("Roommates", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("wizardOpen", wizardOpened);
		editor.commit();
	}

	public static void setNextShare(Context context, int nextShare) {
		SharedPreferences sharedPref = context.getSharedPreferences("Roommates", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("nextShare", nextShare);
		editor.commit();

	}

	public static int getNextShare(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("Roommates", Context.MODE_PRIVATE);
		// Returns 10 until setNextShare has stored a value.
		return sharedPref.getInt("nextShare", 10);
	}


}
