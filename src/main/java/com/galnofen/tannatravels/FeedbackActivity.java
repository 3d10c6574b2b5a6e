/*
 * Shows the feedback screen: after the base onCreate runs, it sets the inherited title to the
 * feedback string.
 */
package com.galnofen.tannatravels;

import android.os.Bundle;

import com.galnofen.tannatravels.activitybase.BaseActivity;

/** The feedback form. */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.feedback);
    }
}
