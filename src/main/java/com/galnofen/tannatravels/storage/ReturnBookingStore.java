package com.galnofen.tannatravels.storage;

import android.content.Context;

/** The return leg of the journey being booked. */
public class ReturnBookingStore extends BookingStore {

    public static final String PREFS_NAME = "returnBooking";

    public ReturnBookingStore(Context context) {
        super(context, PREFS_NAME);
    }

    /** The return leg's route is the one this store keeps. */
    public void loadReturnRoute() {
        loadRoute();
    }
}
