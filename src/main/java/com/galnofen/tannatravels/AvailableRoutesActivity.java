package com.galnofen.tannatravels;

import android.os.Bundle;

import com.galnofen.tannatravels.activitybase.BaseActivity;

/** The routes for the journey searched; the return leg's list after the onward seats are saved. */
public class AvailableRoutesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.available_routes);
    }
}
