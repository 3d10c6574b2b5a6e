package com.galnofen.tannatravels;

import android.os.Bundle;
import android.widget.TextView;

import com.galnofen.tannatravels.activitybase.BaseActivity;

/** Opened in place of a feature whose menu or redirection flag is "0". */
public class DisabledActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.feature_disabled_title);
        TextView message = new TextView(this);
        message.setText(R.string.feature_disabled);
        message.setPadding(32, 32, 32, 32);
        contentFrame.addView(message);
    }
}
