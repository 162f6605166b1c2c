/*
 * Runs the launch sequence: when a network is connected it waits one second, asks the server
 * whether this device's Android ID is registered, downloads data into shared preferences, then
 * opens the next screen. The background tasks run one after another, each starting the next from
 * its onPostExecute: DevicePresenceChecker, then UserDataFetcher only for a known device, then
 * TaskDataFetcher, then AdCodeFetcher. The fields deviceId, devicePresent and progressDialog are
 * shared by all of them. The first task shows the dialog; it is dismissed on an unexpected
 * presence reply or by the last task, which uses devicePresent to choose HomeActivity or
 * SignInActivity.
 */
package pribedor.developingpanda;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Created in DevicePresenceChecker.onPreExecute and dismissed at the end of the chain, so it
     * stays null when no task was started.
     */
    ProgressDialog progressDialog;
    /**
     * Set to 1 only when the server echoes this device's ID; AdCodeFetcher reads it to choose the
     * next screen, 1 for HomeActivity and 0 for SignInActivity.
     */
    int devicePresent = 0;
    /**
     * Filled in onCreate before the delayed task is posted; three of the tasks send it as their
     * request key.
     */
    String deviceId;
    @SuppressLint("HardwareIds")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised with the app ID from string resources before the layout is set.
        StartAppSDK.init(this,getString(R.string.startApp_App_ID), true);
        setContentView(R.layout.activity_splash_screen);
        StartAppSDK.setUserConsent (this, "pas", System.currentTimeMillis(), false);
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and the null check
        // short-circuits before isConnected is called.
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected){
            // A String[] is passed so that doInBackground can cast its params back to String[]
            new Handler().postDelayed(() -> new DevicePresenceChecker().execute(new String[]{deviceId}), 1000);
        }
        else {
            // No task is started on this path, so no dialog exists and the splash layout stays
            // until the user reopens the app.
            Toast.makeText(this,"Please On Your Internet Connection and Open App again",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * First link of the chain; it opens the progress dialog that the later tasks leave on screen.
     */
    @SuppressLint("StaticFieldLeak")
    public final class DevicePresenceChecker extends AsyncTask{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable so the back button cannot dismiss the dialog while the chain is still
            // running.
            progressDialog = new ProgressDialog(SplashScreenActivity.this);
            progressDialog.setMessage("Please Wait..\nWhile We Are Fetching Your Data From Server...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        @Override
        protected Object doInBackground(Object[] params) {
            // params is the String[] built in onCreate, so the cast holds; passing any other array
            // type would throw ClassCastException.
            return queryDevicePresence((String[]) params);
        }
        @Override
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);
            String response = (String)s;
            // Three outcomes: an exact echo of the ID marks a known device and fetches user data;
            // the literal not-present text skips user data; anything else, including the empty
            // string from a failed request, ends the chain. The comparison does no trimming, so
            // for an ID "9f3c" a reply of "9f3c\n" falls to the last branch.
            if (response.equals(deviceId)){
                devicePresent = 1;
                new UserDataFetcher().execute();
            }
            else if (response.equals("Device ID Is Not Present")){
                new TaskDataFetcher().execute();
            }
            else {
                progressDialog.dismiss();
                Toast.makeText(SplashScreenActivity.this,"Please On Your Internet Connection and Open App again",Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * Sends the ID as a form-encoded POST and returns the raw reply body, or whatever was read
         * before an IOException.
         */
        private String queryDevicePresence(String... params){
            StringBuilder response1 = new StringBuilder();
            String deviceid = params[0];
            String data = "";
            try {
                // For an ID "9f3c" the body becomes "DeviceId=9f3c"; if encoding threw, data would
                // stay empty and an empty body would be posted.
                data = URLEncoder.encode("DeviceId","UTF-8") + "=" + URLEncoder.encode(deviceid,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                URL url = new URL("http://203.0.113.10/service/isUserPresent.php");
                URLConnection conn = url.openConnection();
                // Enabling output makes the HTTP connection send a POST with the body written
                // below.
                conn.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
                writer.write(data);
                writer.flush();
                // Asking for the input stream after the body is flushed sends the request and
                // waits for the reply.
                InputStream inputStream = conn.getInputStream();
                int ch;
                // Reads until -1, turning each byte into one char, so the whole body is collected
                // unbuffered.
                while ((ch = inputStream.read()) != -1) {
                    response1.append((char) ch);
                }
                writer.close();
                inputStream.close();
            }catch (IOException e){
                // After a failure the partial or empty text is still returned, which onPostExecute
                // treats as the unexpected-reply case.
                e.printStackTrace();
            }
            return response1.toString();
        }
    }
    /**
     * Runs only for a registered device and stores profile fields before handing on to
     * TaskDataFetcher.
     */
    @SuppressLint("StaticFieldLeak")
    final class UserDataFetcher extends AsyncTask{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Object doInBackground(Object[] params) {
            HashMap<String ,String> data = new HashMap<>();
            data.put("device",deviceId);
            String result;
            String url = "http://203.0.113.10/service/alldata.php";
            HttpPoster httpPoster = new HttpPoster();
            result = httpPoster.post(url,data);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String response = (String)result;
            // apply is called after each put, so every key is written as soon as it is read, and a
            // failure on a later key leaves the earlier ones stored.
            SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.sharedpref_appname),MODE_PRIVATE).edit();
            try {
                JSONObject jsonObject = new JSONObject (response);
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Only the first element of the "result" array is used; an empty array throws and
                // is caught below.
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                editor.putString("ReferCode",(jsonObject1.getString("ReferCode").trim())).apply();
                editor.putString("Email", (jsonObject1.getString("Email").trim())).apply();
                editor.putString("Username", (jsonObject1.getString("Username").trim())).apply();
                editor.putString("MobileNumber", (jsonObject1.getString("MobileNumber").trim())).apply();
            } catch (Exception e){
                e.printStackTrace();
            }
            // Runs whether or not parsing succeeded, so on a bad reply the preferences keep
            // whatever values they held before.
            new TaskDataFetcher().execute();
        }
    }
    /**
     * Stores eighteen integers, an impression, click and install count for each of six tasks, then
     * starts AdCodeFetcher.
     */
    @SuppressLint("StaticFieldLeak")
    final class TaskDataFetcher extends AsyncTask{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Object doInBackground(Object[] params) {
            HashMap<String ,String> data = new HashMap<>();
            data.put("device",deviceId);
            String result;
            String url = "http://203.0.113.10/service/alltask.php";
            HttpPoster httpPoster = new HttpPoster();
            result = httpPoster.post(url,data);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String response = (String)result;
            SharedPreferences.Editor editor1 = getSharedPreferences(getString(R.string.sharedpref_appname),MODE_PRIVATE).edit();
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                // Values arrive as strings and are trimmed before parsing, so " 25 " is stored as
                // 25; a non-numeric value throws NumberFormatException, caught below, which skips
                // every later key.
                editor1.putInt("TaskOneImpression",Integer.parseInt(jsonObject1.getString("TaskOneImpression").trim())).apply();
                editor1.putInt("TaskOneClick", Integer.parseInt(jsonObject1.getString("TaskOneClick").trim())).apply();
                editor1.putInt("TaskOneInstall", Integer.parseInt(jsonObject1.getString("TaskOneInstall").trim())).apply();
                editor1.putInt("TaskTwoImpression", Integer.parseInt(jsonObject1.getString("TaskTwoImpression").trim())).apply();
                editor1.putInt("TaskTwoClick", Integer.parseInt(jsonObject1.getString("TaskTwoClick").trim())).apply();
                editor1.putInt("TaskTwoInstall", Integer.parseInt(jsonObject1.getString("TaskTwoInstall").trim())).apply();
                editor1.putInt("TaskThreeImpression", Integer.parseInt(jsonObject1.getString("TaskThreeImpression").trim())).apply();
                editor1.putInt("TaskThreeClick", Integer.parseInt(jsonObject1.getString("TaskThreeClick").trim())).apply();
                editor1.putInt("TaskThreeInstall", Integer.parseInt(jsonObject1.getString("TaskThreeInstall").trim())).apply();
                editor1.putInt("TaskFourImpression", Integer.parseInt(jsonObject1.getString("TaskFourImpression").trim())).apply();
                editor1.putInt("TaskFourClick", Integer.parseInt(jsonObject1.getString("TaskFourClick").trim())).apply();
                editor1.putInt("TaskFourInstall", Integer.parseInt(jsonObject1.getString("TaskFourInstall").trim())).apply();
                editor1.putInt("TaskFiveImpression", Integer.parseInt(jsonObject1.getString("TaskFiveImpression").trim())).apply();
                editor1.putInt("TaskFiveClick", Integer.parseInt(jsonObject1.getString("TaskFiveClick").trim())).apply();
                editor1.putInt("TaskFiveInstall", Integer.parseInt(jsonObject1.getString("TaskFiveInstall").trim())).apply();
                editor1.putInt("TaskSixImpression", Integer.parseInt(jsonObject1.getString("TaskSixImpression").trim())).apply();
                editor1.putInt("TaskSixClick", Integer.parseInt(jsonObject1.getString("TaskSixClick").trim())).apply();
                editor1.putInt("TaskSixInstall", Integer.parseInt(jsonObject1.getString("TaskSixInstall").trim())).apply();
            } catch (Exception e){
                e.printStackTrace();
            }
            // Started even when parsing failed, so the chain always reaches the navigation step.
            new AdCodeFetcher().execute();
        }
    }
    /**
     * Keyed by the app name from resources rather than the device, so every device gets the same
     * ad unit IDs.
     */
    @SuppressLint("StaticFieldLeak")
    final class AdCodeFetcher extends AsyncTask{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Object doInBackground(Object[] params) {
            HashMap<String ,String> data = new HashMap<>();
            data.put("app",getString(R.string.app_name));
            String result;
            String url = "http://203.0.113.10/service/adcodedisplay.php";
            HttpPoster httpPoster = new HttpPoster();
            result = httpPoster.post(url,data);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String response = (String)result;
            SharedPreferences.Editor editor2 = getSharedPreferences(getString(R.string.sharedpref_appname),MODE_PRIVATE).edit();
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                // WatchAndEarnActivity later reads interstitial1 and banner1 from these keys.
                editor2.putString("banner1", jsonObject1.getString("banner1").trim()).apply();
                editor2.putString("banner2", jsonObject1.getString("banner2").trim()).apply();
                editor2.putString("interstitial1", jsonObject1.getString("interstitial1").trim()).apply();
                editor2.putString("interstitial2", jsonObject1.getString("interstitial2").trim()).apply();
                editor2.putString("admobappid", jsonObject1.getString("admobappid").trim()).apply();
            } catch (Exception e){
                e.printStackTrace();
            }
            // The dialog opened by DevicePresenceChecker is closed here before navigating away.
            progressDialog.dismiss();
            if (devicePresent == 1){
                Intent intent = new Intent(SplashScreenActivity.this,HomeActivity.class);
                startActivity(intent);
                // finishAffinity closes this activity and those below it in the task, so back does
                // not return to the splash screen.
                finishAffinity();
            }
            else if (devicePresent == 0){
                Intent intent = new Intent(SplashScreenActivity.this,SignInActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        }
    }
}
