/*
 * Shows the bookings screen: after the base onCreate runs, it sets the inherited title to the
 * my-bookings string.
 */
package com.galnofen.tannatravels;

import android.os.Bundle;

import com.galnofen.tannatravels.activitybase.BaseActivity;

/** The user's bookings. */
public class MyBookingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.my_bookings);
    }
}
