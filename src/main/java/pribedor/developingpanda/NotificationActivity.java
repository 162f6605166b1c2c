/*
 * Fetches notifications from a server and lists each one's title, description and date, with
 * pull-to-refresh. FetchNotificationsTask posts through HttpPoster on a background thread, then
 * parses the JSON reply on the main thread into maps that a SimpleAdapter binds to the list rows.
 * Each fetch shows a blocking progress dialog, held in the shared progressDialog field, and
 * dismisses it after the adapter is set. An empty result array swaps the list for a no-data view.
 */
package pribedor.developingpanda;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    ListView notificationList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        notificationList = (ListView) findViewById(R.id.listView);
        new FetchNotificationsTask().execute();
        // Automatic interstitials from the ad SDK are spaced at least 60 seconds apart.
        StartAppAd.setAutoInterstitialPreferences(
                new AutoInterstitialPreferences()
                        .setSecondsBetweenAds(60));

        final SwipeRefreshLayout refreshLayout = findViewById(R.id.swipeContainer);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // A refresh starts a brand-new fetch task, which shows its own progress dialog.
                new FetchNotificationsTask().execute();
                Handler handler = new Handler();
                // The refresh spinner is stopped after a fixed 2000 ms, whether or not the fetch
                // has finished by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NotificationActivity.this, "Refresh Completed", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }
    @Override
    public void onBackPressed(){
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
    @SuppressLint("StaticFieldLeak")
    final class FetchNotificationsTask extends AsyncTask {


        @Override
        protected final Object doInBackground(Object[] objects) {

            String link = "http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/notification.php";
            HashMap<String, String> data = new HashMap<>();
            data.put("Name", "Sam");
            // HttpPoster.postData sends the map as the request data. Its string return value
            // becomes the result handed to onPostExecute.
            String result = HttpPoster.postData(link, data);

            return result;
        }

        @Override
        protected final void onPostExecute(Object obj) {
            String result = (String) obj;
            super.onPostExecute(result);
            ArrayList<HashMap<String, String>> list = new ArrayList<>();

            try {
                // The reply is expected to be a JSON object whose "result" key holds an array of
                // notification objects.
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // An empty array hides the list and shows the noData view, and the adapter then
                // binds an empty list.
                if (jsonArray.length() == 0) {
                    findViewById(R.id.noData).setVisibility(View.VISIBLE);
                    findViewById(R.id.listView).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(R.id.noData).setVisibility(View.INVISIBLE);
                    findViewById(R.id.listView).setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        String title = object.getString("Title").trim();
                        String desc = object.getString("Description").trim();
                        // Date and Time are joined with a space. For example, Date "x" and Time
                        // "y" give "Date: x y".
                        String date = "Date: " + object.getString("Date").trim() + " " + object.getString("Time").trim();

                        HashMap<String, String> map = new HashMap<>();
                        map.put("Title", title);
                        map.put("Description", desc);
                        map.put("Date", date);
                        list.add(map);
                    }
                }
            } catch (Exception e) {
                // Any parse error leaves list holding only the entries read before it, and the
                // adapter is still set below.
                e.printStackTrace();
            }
            // The keys map by position to the row views: Title to title, Description to message
            // and Date to date.
            SimpleAdapter simpleAdapter = new SimpleAdapter(NotificationActivity.this, list, R.layout.noti_list,
                    new String[]{"Title", "Description", "Date"}, new int[]{R.id.title, R.id.message, R.id.date});
            notificationList.setAdapter(simpleAdapter);
            // The dialog is dismissed on every path, including after a parse failure.
            progressDialog.dismiss();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The field is overwritten for each fetch, so onPostExecute dismisses whichever dialog
            // was created last.
            progressDialog = new ProgressDialog(NotificationActivity.this);
            progressDialog.setMessage("Please Wait..\nWhile We Are Fetching Notifications...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }

}
