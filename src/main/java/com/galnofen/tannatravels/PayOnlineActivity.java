/*
 * Shows the payment screen: after the base onCreate runs, it sets the inherited title to the
 * pay-online string.
 */
package com.galnofen.tannatravels;

import android.os.Bundle;

import com.galnofen.tannatravels.activitybase.BaseActivity;

/** Online payment. */
public class PayOnlineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.pay_online);
    }
}
