/*
 * Shows the user's referral earnings for five levels and links to the list of first-level
 * referrals. onCreate wires the button to ReferralLevelOneDisplayActivity, reads the stored
 * ReferCode and starts ReferralTask. That task shows a blocking dialog, posts the code and writes
 * the five income values into their views.
 */
package pribedor.developingpanda;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferralActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    /**
     * Read from shared preferences before ReferralTask starts, since doInBackground posts this
     * field; it is empty when no ReferCode is stored.
     */
    String referCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);
        findViewById(R.id.level1joiningbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        new Intent(ReferralActivity.this, ReferralLevelOneDisplayActivity.class));
            }
        });
        SharedPreferences spref = getSharedPreferences(getString(R.string.sharedpref_appname), MODE_PRIVATE);
        referCode = spref.getString("ReferCode", "");
        new ReferralTask().execute();
    }

    @Override
    public void onBackPressed() {
        // The StartApp SDK handles the back press before the activity finishes.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @SuppressLint("StaticFieldLeak")
    final class ReferralTask extends AsyncTask {

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                // Reads only the first element of result. The keys FirstReferralIncome through
                // FifthReferralIncome map in order to earn1 through earn5, trimmed. A missing key
                // stops filling at that view and leaves the earlier views set.
                JSONObject jsonObject = new JSONObject(o.toString());
                JSONArray resultArray = jsonObject.getJSONArray("result");
                JSONObject resultObject = resultArray.getJSONObject(0);
                TextView earn1View = findViewById(R.id.earn1);
                earn1View.setText(resultObject.getString("FirstReferralIncome").trim());
                TextView earn2View = findViewById(R.id.earn2);
                earn2View.setText(resultObject.getString("SecondReferralIncome").trim());
                TextView earn3View = findViewById(R.id.earn3);
                earn3View.setText(resultObject.getString("ThirdReferralIncome").trim());
                TextView earn4View = findViewById(R.id.earn4);
                earn4View.setText(resultObject.getString("FourthReferralIncome").trim());
                TextView earn5View = findViewById(R.id.earn5);
                earn5View.setText(resultObject.getString("FifthReferralIncome").trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the dialog closes even when the reply cannot be parsed.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ReferralActivity.this);
            progressDialog.setMessage("Please Wait..\nWhile We Are Fetching Your Referrals...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            HashMap<String, String> dataToSend = new HashMap<String, String>();
            dataToSend.put("refercode", referCode);
            HttpPoster httpParser = new HttpPoster();
            return httpParser.postData("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/referralsdisplay.php", dataToSend);
        }
    }
}
