// Stand-in for Account Kit's phone-verification screen: it cannot verify, so it finishes cancelled.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccountKitLoginResult;

public class AccountKitActivity extends Activity {
    /** Extra key of the configuration (an AccountKitConfiguration). */
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "account_kit_configuration";

    public enum ResponseType {
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent().putExtra("account_kit_log_in_result", AccountKitLoginResult.cancelled());
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
