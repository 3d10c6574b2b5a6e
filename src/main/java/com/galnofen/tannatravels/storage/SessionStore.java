/*
 * Wraps the private "session" SharedPreferences file with typed getters and setters over a fixed
 * set of keys. Every getter reads the file on each call and falls back to a default (empty string,
 * 0, false, or a full list of enabled flags), so none returns null unless null was stored. Grouped
 * setters put several keys in one editor and apply() them together. setLoginState, setProfileState
 * and saveSession all write the same user name key, so the one called last decides what
 * getUserName returns.
 */
package com.galnofen.tannatravels.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's session and the app's settings, kept in SharedPreferences. Every value has one key,
 * so what one screen saves the next one reads back.
 */
public class SessionStore {

    public static final String PREFS_NAME = "session";

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_EMAIL = "email";
    /**
     * Written by saveSession together with the user name and PNR number, and read back by
     * getPassword.
     */
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_PNR_NO = "pnrNo";
    public static final String KEY_LOGGED_IN = "loggedIn";
    public static final String KEY_PROFILE_SAVED = "profileSaved";
    public static final String KEY_REMEMBER_ME = "rememberMe";
    public static final String KEY_TICKET_PRINT_URL = "ticketPrintUrl";
    public static final String KEY_LATEST_VERSION_CODE = "latestVersionCode";
    public static final String KEY_DOWNLOAD_TYPE = "downloadType";
    public static final String KEY_SURCHARGE = "surcharge";
    public static final String KEY_DISPLAY_FLAG = "displayFlag";
    public static final String KEY_WHATS_NEW = "whatsNew";
    public static final String KEY_UPLOADING_FLAG = "uploadingFlag";
    public static final String KEY_UPLOADING_MESSAGE = "uploadingMessage";
    public static final String KEY_SURCHARGE_FLAG = "surchargeFlag";
    /**
     * These three comma-separated lists fall back to the DEFAULT_ strings below when the key is
     * absent.
     */
    public static final String KEY_MENU_FLAGS = "menuFlags";
    public static final String KEY_REDIRECTION_TYPES = "redirectionTypes";
    public static final String KEY_SETTINGS = "settings";
    /**
     * Stored as an int and defaulting to 0 until setTripStage writes it.
     */
    public static final String KEY_TRIP_STAGE = "tripStage";
    public static final String KEY_JOURNEY_SEARCH_TYPE = "journeySearchType";
    public static final String KEY_ONWARD_JOURNEY_DATE = "onwardJourneyDate";
    public static final String KEY_ONWARD_JOURNEY_DAY = "onwardJourneyDay";
    public static final String KEY_RETURN_JOURNEY_DATE = "returnJourneyDate";
    public static final String KEY_RETURN_JOURNEY_DAY = "returnJourneyDay";
    public static final String KEY_MY_BOOKINGS = "myBookings";

    /** Every menu entry enabled: 17 flags, since index 16 is read. */
    static final String DEFAULT_MENU_FLAGS = "1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1";
    /** Both redirections enabled. */
    static final String DEFAULT_REDIRECTION_TYPES = "1,1";
    /** 14 fields: dropping points shown (field 11) and no gender prompt (field 13). */
    static final String DEFAULT_SETTINGS = "1,1,1,1,1,1,1,1,1,1,1,1,1,1";

    /**
     * Opened once per instance; SharedPreferences hands every caller in the process the same
     * object for a given name, so separate SessionStore instances see each other's writes.
     */
    private final SharedPreferences preferences;

    public SessionStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getUserId() {
        // Reads 0 when no id has been stored, and also when 0 itself was stored.
        return preferences.getInt(KEY_USER_ID, 0);
    }

    public void setUserId(int userId) {
        preferences.edit().putInt(KEY_USER_ID, userId).apply();
    }

    public String getUserName() {
        return preferences.getString(KEY_USER_NAME, "");
    }

    public String getMobile() {
        return preferences.getString(KEY_MOBILE, "");
    }

    public String getEmail() {
        return preferences.getString(KEY_EMAIL, "");
    }

    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, "");
    }

    public String getPnrNo() {
        return preferences.getString(KEY_PNR_NO, "");
    }

    public boolean isLoggedIn() {
        // False until setLoggedIn, setLoginState or saveSession stores true.
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    /**
     * Writes only the flag, leaving the name, mobile and email as they were.
     */
    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public void setLoginState(boolean loggedIn, String userName, String mobile, String email) {
        // Writes the same three profile keys as setProfileState; the two differ only in the flag,
        // logged-in here and profile-saved there.
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).putString(KEY_USER_NAME, userName)
                .putString(KEY_MOBILE, mobile).putString(KEY_EMAIL, email).apply();
    }

    public void setProfileState(boolean profileSaved, String userName, String mobile, String email) {
        preferences.edit().putBoolean(KEY_PROFILE_SAVED, profileSaved).putString(KEY_USER_NAME, userName)
                .putString(KEY_MOBILE, mobile).putString(KEY_EMAIL, email).apply();
    }

    public void setRememberMe(boolean rememberMe) {
        preferences.edit().putBoolean(KEY_REMEMBER_ME, rememberMe).apply();
    }

    public void saveSession(boolean loggedIn, String userName, String password, String pnrNo) {
        // Also overwrites the user name kept by the login and profile setters, and sets the
        // logged-in flag in the same edit.
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).putString(KEY_USER_NAME, userName)
                .putString(KEY_PASSWORD, password).putString(KEY_PNR_NO, pnrNo).apply();
    }

    public String getTicketPrintUrl() {
        return preferences.getString(KEY_TICKET_PRINT_URL, "");
    }

    public void saveVersionInfo(int latestVersionCode, int downloadType, int surcharge) {
        // Three ints applied together. This surcharge is an int under its own key, apart from the
        // string under KEY_SURCHARGE_FLAG.
        preferences.edit().putInt(KEY_LATEST_VERSION_CODE, latestVersionCode)
                .putInt(KEY_DOWNLOAD_TYPE, downloadType).putInt(KEY_SURCHARGE, surcharge).apply();
    }

    public void saveAppStatus(int displayFlag, String whatsNew, int uploadingFlag,
                              String uploadingMessage, String surchargeFlag) {
        preferences.edit().putInt(KEY_DISPLAY_FLAG, displayFlag).putString(KEY_WHATS_NEW, whatsNew)
                .putInt(KEY_UPLOADING_FLAG, uploadingFlag)
                .putString(KEY_UPLOADING_MESSAGE, uploadingMessage)
                .putString(KEY_SURCHARGE_FLAG, surchargeFlag).apply();
    }

    public String getSurchargeFlag() {
        // The only string getter here with a non-empty default: it reads "0" until saveAppStatus
        // stores a value.
        return preferences.getString(KEY_SURCHARGE_FLAG, "0");
    }

    public String getMenuFlags() {
        // Any stored list is returned as it is, even one with fewer entries than the default.
        return preferences.getString(KEY_MENU_FLAGS, DEFAULT_MENU_FLAGS);
    }

    public String getRedirectionTypes() {
        return preferences.getString(KEY_REDIRECTION_TYPES, DEFAULT_REDIRECTION_TYPES);
    }

    public String getSettings() {
        return preferences.getString(KEY_SETTINGS, DEFAULT_SETTINGS);
    }

    public int getTripStage() {
        return preferences.getInt(KEY_TRIP_STAGE, 0);
    }

    public void setTripStage(int tripStage) {
        preferences.edit().putInt(KEY_TRIP_STAGE, tripStage).apply();
    }

    public int getJourneySearchType() {
        // Reads 0 when no search type has been stored.
        return preferences.getInt(KEY_JOURNEY_SEARCH_TYPE, 0);
    }

    public String getOnwardJourneyDate() {
        return preferences.getString(KEY_ONWARD_JOURNEY_DATE, "");
    }

    public String getOnwardJourneyDay() {
        return preferences.getString(KEY_ONWARD_JOURNEY_DAY, "");
    }

    public String getReturnJourneyDate() {
        return preferences.getString(KEY_RETURN_JOURNEY_DATE, "");
    }

    public String getReturnJourneyDay() {
        return preferences.getString(KEY_RETURN_JOURNEY_DAY, "");
    }

    /** Keeps the last Fetch_MyBookings reply. */
    public void setMyBookings(String reply) {
        // Stores the reply text unchanged, replacing any earlier one; nothing here parses it.
        preferences.edit().putString(KEY_MY_BOOKINGS, reply).apply();
    }
}
