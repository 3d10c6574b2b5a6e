package com.galnofen.tannatravels.util;

import android.content.Context;

import com.galnofen.tannatravels.soap.ApiClient;
import com.galnofen.tannatravels.soap.SoapRequestBuilder;
import com.galnofen.tannatravels.storage.SessionStore;

/**
 * Refreshes the user's bookings once a ticket has been issued: Fetch_MyBookings runs off the main
 * thread and its reply is kept in the session store.
 */
public class ActivityTracker {

    private final SessionStore sessionStore;

    public ActivityTracker(Context context) {
        sessionStore = new SessionStore(context);
    }

    public void sync() {
        final String request = new SoapRequestBuilder().buildMyBookingsRequest(
                sessionStore.getUserId(), sessionStore.getUserName(), sessionStore.getPassword());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = new ApiClient().callService("Fetch_MyBookings", request);
                if (!reply.equals("")) {
                    sessionStore.setMyBookings(reply);
                }
            }
        }).start();
    }
}
