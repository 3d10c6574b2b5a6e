/*
 * Shows the contact screen: after the base onCreate runs, it sets the inherited title to the
 * contact-us string.
 */
package com.galnofen.tannatravels;

import android.os.Bundle;

import com.galnofen.tannatravels.activitybase.BaseActivity;

/** The company's contact details. */
public class Activity_ContactUs extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.contact_us);
    }
}
