/*
 * Shows the home screen: after the base onCreate runs, it sets the inherited title to the home
 * string.
 */
package com.galnofen.tannatravels;

import android.os.Bundle;

import com.galnofen.tannatravels.activitybase.BaseActivity;

/** The home screen. */
public class SelectJourneyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.home);
    }
}
