/*
 * Shows the cancellation screen: after the base onCreate runs, it sets the inherited title to the
 * cancellation string.
 */
package com.galnofen.tannatravels;

import android.os.Bundle;

import com.galnofen.tannatravels.activitybase.BaseActivity;

/** Ticket cancellation. */
public class CancellationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.cancellation);
    }
}
