/*
 * Shows the no-connection screen. After the base onCreate runs, it titles the page and adds one
 * text view to the inherited content frame, holding the no-connection message and padded 32 pixels
 * on each side.
 */
package com.galnofen.tannatravels;

import android.os.Bundle;
import android.widget.TextView;

import com.galnofen.tannatravels.activitybase.BaseActivity;

/** Opened when the booking service gives an empty reply. */
public class InternetErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.internet_error_title);
        TextView message = new TextView(this);
        message.setText(R.string.nointernetconnection);
        message.setPadding(32, 32, 32, 32);
        contentFrame.addView(message);
    }
}
