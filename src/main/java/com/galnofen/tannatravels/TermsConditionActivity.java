/*
 * Shows the terms screen: after the base onCreate runs, it sets the inherited title to the
 * terms-and-conditions string.
 */
package com.galnofen.tannatravels;

import android.os.Bundle;

import com.galnofen.tannatravels.activitybase.BaseActivity;

/** The terms and conditions. */
public class TermsConditionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.terms_conditions);
    }
}
