// Stand-in for Account Kit's phone-verification screen: it cannot verify, so it finishes cancelled.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.g;

public class AccountKitActivity extends Activity {
    /** Extra key of the configuration (a b). */
    public static final String r = "account_kit_configuration";

    /** Response type. */
    public enum a_2 {
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent().putExtra("account_kit_log_in_result", g.cancelled());
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
