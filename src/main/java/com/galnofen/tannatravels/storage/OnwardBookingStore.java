package com.galnofen.tannatravels.storage;

import android.content.Context;

/** The onward leg of the journey being booked. */
public class OnwardBookingStore extends BookingStore {

    public static final String PREFS_NAME = "onwardBooking";

    public OnwardBookingStore(Context context) {
        super(context, PREFS_NAME);
    }
}
