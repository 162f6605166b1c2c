/*
 * Lists the users who joined with the stored referral code, each row showing a name and a
 * registration date, with pull-to-refresh. LevelOneReferralTask posts the code, turns each result
 * entry into a map for a SimpleAdapter, and switches between the list and a no-data view. The
 * swipe handler starts the same task again.
 */
package pribedor.developingpanda;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferralLevelOneDisplayActivity extends AppCompatActivity {
    /**
     * Each LevelOneReferralTask run replaces this in onPreExecute; onPostExecute dismisses
     * whichever dialog the field holds at that time.
     */
    ProgressDialog progressDialog;
    ListView referralListView;
    String referCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_level_one_display);
        SharedPreferences spref = getSharedPreferences(getString(R.string.sharedpref_appname), MODE_PRIVATE);
        referCode = spref.getString("ReferCode", "");
        referralListView = findViewById(R.id.listView);
        new LevelOneReferralTask().execute();
        final SwipeRefreshLayout swipeContainer = findViewById(R.id.swipeContainer);
        // A refresh starts a new task. On a fixed 2000 ms timer that does not depend on the task,
        // it shows the toast and stops the spinner; the task's own progress dialog closes when its
        // reply arrives.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer.setRefreshing(true);
                new LevelOneReferralTask().execute();
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ReferralLevelOneDisplayActivity.this, "Refresh Completed", Toast.LENGTH_SHORT).show();
                        swipeContainer.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    final class LevelOneReferralTask extends AsyncTask {

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            List<Map<String, String>> referralUserList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(o.toString());
                JSONArray resultArray = jsonObject.getJSONArray("result");
                // An empty result array shows the noData view and hides the list; the adapter
                // below is still set, with no rows.
                if (resultArray.length() == 0) {
                    findViewById(R.id.noData).setVisibility(View.VISIBLE);
                    findViewById(R.id.listView).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(R.id.noData).setVisibility(View.INVISIBLE);
                    findViewById(R.id.listView).setVisibility(View.VISIBLE);
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject resultObject = resultArray.getJSONObject(i);
                        // Each entry becomes a map keyed Username and Date. The date is the
                        // trimmed DateOfReg with "Date: " in front, so DateOfReg " x " becomes
                        // "Date: x".
                        String name = resultObject.getString("Username").trim();
                        String date = "Date: ".concat(resultObject.getString("DateOfReg").trim());
                        Map<String, String> resultMap = new HashMap<>();
                        resultMap.put("Username", name);
                        resultMap.put("Date", date);
                        referralUserList.add(resultMap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The key array and the id array pair by position: Username goes to R.id.name and Date
            // to R.id.date in each referral_list row. Built after the catch, so a parse failure
            // still sets an adapter holding the rows added before it.
            SimpleAdapter simpleAdapter = new SimpleAdapter(
                    ReferralLevelOneDisplayActivity.this,
                    referralUserList,
                    R.layout.referral_list,
                    new String[]{"Username", "Date"},
                    new int[]{R.id.name, R.id.date}
            );
            referralListView.setAdapter(simpleAdapter);
            // Dismissed even after a failed reply, which releases the non-cancelable dialog.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ReferralLevelOneDisplayActivity.this);
            progressDialog.setMessage("Please Wait..\nWhile We Are Fetching Your Referrals...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            HashMap<String, String> dataToSend = new HashMap<>();
            dataToSend.put("refercode", referCode);
            HttpPoster httpParser = new HttpPoster();
            return httpParser.postData(
                    "http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/levelonereferraldisplay.php",
                    dataToSend
            );
        }
    }
}
