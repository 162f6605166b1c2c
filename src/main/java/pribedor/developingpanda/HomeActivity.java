/*
 * Binds each of eight home buttons to the screen it starts, and when the starting intent carries
 * "RegisterUser" under "RegisterActivity" it also runs RegisterUserTask once. That task shows a
 * non-cancelable progress dialog, then posts the device id, the signed-in Google account's name
 * and email, and the stored gender and entered refer code to the backend's register script off the
 * main thread. When the reply arrives, it stores the first user record of the reply in the app's
 * shared preferences and closes the dialog. The dialog field is shared by the task's steps, so its
 * creation must come before its dismissal.
 */
package pribedor.developingpanda;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The hub that Splash opens for a known device and RegisterActivity after verification: one
 * button for each earning screen. Opened from registration, it first tells the backend of the
 * new user and keeps the user data of the reply, as Splash does for a known device.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Set only in onPreExecute and dismissed in onPostExecute, so it stays null when no
     * registration runs.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Each call only attaches a click listener, so the order of these calls has no effect on
        // behaviour.
        open(R.id.luckyspin, LuckySpinActivity.class);
        open(R.id.spinthewheel, SpinTheWheelActivity.class);
        open(R.id.watchandearn, WatchAndEarnActivity.class);
        open(R.id.installandearn, InstallAndEarnActivity.class);
        open(R.id.redeem, RedeemActivity.class);
        open(R.id.referral, ReferralActivity.class);
        open(R.id.invitefriend, InviteFriendActivity.class);
        open(R.id.notification, NotificationActivity.class);
        // Comparing from the constant side keeps a missing extra (null) from throwing; it just
        // skips registration, as on every normal open from Splash.
        if ("RegisterUser".equals(getIntent().getStringExtra("RegisterActivity"))) {
            new RegisterUserTask().execute();
        }
    }

    private void open(int buttonId, final Class<?> screen) {
        // The lambda captures the target class, and the new screen is started from this activity
        // with no extras.
        findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }

    @SuppressLint("StaticFieldLeak")
    final class RegisterUserTask extends AsyncTask {

        /**
         * Read in the background step and written in onPostExecute; the initializer runs on the
         * main thread when the task is constructed in onCreate.
         */
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedpref_appname), MODE_PRIVATE);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HomeActivity.this);
            progressDialog.setMessage("Please Wait..\nWhile We Are Registering You...");
            progressDialog.show();
            // Made non-cancelable so the back key cannot close the dialog while the reply is still
            // pending.
            progressDialog.setCancelable(false);
        }

        @SuppressLint("HardwareIds")
        @Override
        protected Object doInBackground(Object[] params) {
            // Uses whatever account the earlier Google sign-in left behind on this device.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(HomeActivity.this);
            HashMap<String, String> data = new HashMap<>();
            // ANDROID_ID is the device key under which the backend later looks this user up.
            data.put("device", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            data.put("name", account.getDisplayName());
            data.put("email", account.getEmail());
            // Absent preferences are sent as empty strings.
            data.put("gender", sharedPreferences.getString("Gender", ""));
            data.put("refercode", sharedPreferences.getString("ReferCodeEntered", ""));
            // The reply comes back as raw text, which is whatever was read if the connection
            // fails, or "" when nothing was read.
            return HttpPoster.postData("http://203.0.113.10/service/register.php", data);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                // Expects a reply shaped like {"result":[{...}]} and keeps only the first record;
                // an empty or malformed reply throws here, so nothing is stored.
                JSONObject user = new JSONObject((String) result).getJSONArray("result").getJSONObject(0);
                editor.putString("ReferCode", user.getString("ReferCode").trim());
                editor.putString("Email", user.getString("Email").trim());
                editor.putString("Username", user.getString("Username").trim());
                // apply is chained only on the last put, so if any field above is missing the
                // exception skips apply and none of the four values are written.
                editor.putString("MobileNumber", user.getString("MobileNumber").trim()).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether parsing succeeded or not, so the screen is never left blocked by the
            // dialog.
            progressDialog.dismiss();
        }
    }
}
