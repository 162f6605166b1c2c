/*
 * Runs a daily spin-the-wheel reward screen that keeps spin counts and point balances on a remote
 * server and shows banner and interstitial ads. Every server step is an AsyncTask whose
 * onPostExecute starts the next one. At startup the chain is unblock, then task data, then either
 * the completion update and balance fetch or a balance refresh. Each claimed spin runs add points,
 * increment spin, reload spin count, then show balance. The tasks share the activity's fields:
 * spinsDone, the identifiers read in onCreate, and the two progress dialogs that each chain opens
 * first and dismisses last.
 */
package pribedor.developingpanda;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adefruandta.spinningwheel.SpinningWheelView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

/**
 * Registers itself as the wheel's rotation listener, so onStopRotation receives the item the wheel
 * lands on after each spin.
 */
public class SpinTheWheelActivity extends AppCompatActivity implements SpinningWheelView.OnRotationListener {

    private SpinningWheelView wheel;
    /**
     * Shared by both chains: UnblockTasksTask or AddPointsTask creates it, and the last task of
     * that chain dismisses it.
     */
    private ProgressDialog loadingDialog;
    private String interstitialAdUnitId;
    /**
     * Used only by the completion path: UpdateCompletedTask shows it and FetchBalanceTask
     * dismisses it.
     */
    private ProgressDialog updatingDialog;

    /**
     * Server-reported spin count, overwritten after each taskdata reply; IncrementSpinTask sends
     * it plus one, so it must be loaded before a claim is posted.
     */
    int spinsDone;
    /**
     * Key for the add-points and balance requests, while the task requests are keyed by userEmail.
     */
    String deviceId;
    String userEmail;
    String bannerAdUnitId;
    AdView adView;
    AdRequest adRequest;
    TextView pointsView;
    InterstitialAd interstitialAd;
    /**
     * Holds the server's SpinCompleted flag; only the value "Yes" disables the rotate button.
     */
    String spinCompleted;

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_the_wheel);

        // ANDROID_ID is per device, so balances follow the device rather than the email account.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Missing keys fall back to empty strings, so ad unit ids and the email are never null
        // when they are passed on later.
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedpref_appname), Context.MODE_PRIVATE);
        interstitialAdUnitId = sharedPreferences.getString("interstitial1","");
        bannerAdUnitId = sharedPreferences.getString("banner1","");
        userEmail = sharedPreferences.getString("Email","");

        // Sets a minimum gap of 60 seconds between the ad library's automatic interstitials.
        AutoInterstitialPreferences pref = new AutoInterstitialPreferences()
                .setSecondsBetweenAds(60);
        StartAppAd.setAutoInterstitialPreferences(pref);

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if(isConnected) {

            // Starts the startup chain; its onPreExecute shows loadingDialog before any request is
            // sent.
            new UnblockTasksTask().execute(new String[]{userEmail});

            RelativeLayout bannerAdView = findViewById(R.id.bannerAdAdView);
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(bannerAdUnitId);
            bannerAdView.addView(adView);
            handleAds();

            // Load existing wheel items from resources and set to wheel
            wheel = (SpinningWheelView) findViewById(R.id.wheel);
            // The item the wheel stops on is cast to String in onStopRotation, so this array must
            // hold strings.
            wheel.setItems(R.array.dummy);
            wheel.setOnRotationListener(this);

            Button rotateButton = (Button) findViewById(R.id.rotate);
            rotateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes a random value from 1 to 10000 to rotate; the points awarded come
                    // from the item the wheel lands on, not from this number.
                    wheel.rotate(randomPoints());
                }
            });
        }
        else {
            Toast.makeText(this,"Please On Your Internet Connection and Open App again",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * nextInt(10000) gives 0 to 9999, and adding 1 shifts the range to 1 to 10000.
     */
    public static int randomPoints() {
        Random point = new Random();
        int points = point.nextInt(10000) + 1;
        return points;
    }

    @Override
    public void onBackPressed() {
        // Lets the ad library handle the back press before the activity closes.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public final void onStopRotation(Object item) {
        // The landed item's text becomes the points string that is shown in the dialog and posted
        // to the server.
        final String points = (String) item;


        // A new interstitial is built on every stop and replaces the field, so the listener
        // callbacks use the latest instance.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            // one reload after a failed load; a second failure gives up
            boolean reloaded;

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                // The ad appears as soon as it finishes loading, on top of the claim dialog.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (reloaded) {
                    return;
                }
                reloaded = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

        // Requests the other ad network's ad on every stop as well, independent of the
        // interstitial above.
        StartAppAd.showAd(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the only way out is the Claim button, which starts the points chain.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Congratulation! Your Won " + points + " Points");
        builder.setPositiveButton("Claim!!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the device id and the landed points as two strings, which AddPointsTask
                // unpacks in that order.
                new AddPointsTask().execute(new String[]{deviceId, ""+points});
            }
        });
        AlertDialog alert  = builder.create();
        alert.show();
    }

    @Override
    public final void onRotation() {
        Log.d("XXXX","On Rotation");
    }

    /**
     * Loads the banner created in onCreate; call it only after adView has been set up.
     */
    private void handleAds() {
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @SuppressLint("StaticFieldLeak")
    final class AddPointsTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            // The cast succeeds because execute received a String array, which becomes the varargs
            // array itself.
            String[] args = (String[]) params;
            return postAddPoints(args);
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Null means postAddPoints hit an IOException; any non-null reply, even an error body
            // from the server, is treated as success.
            if (result == null) {
                loadingDialog.dismiss();
                Toast.makeText(SpinTheWheelActivity.this, "Points Not Added, Please Try Again", Toast.LENGTH_LONG).show();
                return;
            }
            // Starts the spin-count chain, which dismisses loadingDialog in ShowBalanceTask.
            new IncrementSpinTask().execute();
            Toast.makeText(SpinTheWheelActivity.this, "Points Added Successfully", Toast.LENGTH_LONG).show();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared loadingDialog, so the dialog from the startup chain must already
            // be dismissed.
            loadingDialog = new ProgressDialog(SpinTheWheelActivity.this);
            loadingDialog.setMessage("Please Wait..\nWhile We Are Adding Your Points...");
            loadingDialog.show();
            loadingDialog.setCancelable(false);
        }

        /**
         * Builds a form-encoded body, for example deviceID=abc&points=250, posts it, and returns
         * the raw reply or null on an I/O failure.
         */
        private String postAddPoints(String... args) {
            StringBuilder builder = new StringBuilder();
            String device = args[0];
            String points = args[1];
            String postData = "";
            try {
                // UTF-8 is a charset Java guarantees, so the catch below is not reached and
                // postData is set here.
                postData = URLEncoder.encode("deviceID", "UTF-8") + '=' + URLEncoder.encode(device, "UTF-8") + '&' + URLEncoder.encode("points", "UTF-8") + '=' + URLEncoder.encode(points, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                URL url = new URL("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/addwallet.php");
                URLConnection connection = url.openConnection();
                // Enabling output makes the HttpURLConnection send a POST carrying the written
                // body.
                connection.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(postData);
                writer.flush();

                // Opening the input stream completes the request; the reply is read one byte at a
                // time until read returns -1.
                InputStream inputStream = connection.getInputStream();
                while(true) {
                    int read  = inputStream.read();
                    if (read == -1) {
                        break;
                    }
                    builder.append((char)read);
                }
                writer.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Returning null here is the failure signal that onPostExecute checks.
                return null;
            }

            return builder.toString();
        }
    }

    @SuppressLint("StaticFieldLeak")
    final class IncrementSpinTask extends AsyncTask {

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            new LoadSpinCountTask().execute();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            HashMap params = new HashMap();
            params.put("email", userEmail);
            // For example, with spinsDone 49 this posts "50", and the following reload then reads
            // 50 back.
            params.put("spinsdone", ""+(spinsDone + 1));
            params.put("spinscompleted", "No");

            HttpPoster poster = new HttpPoster();
            // The reply is not checked; onPostExecute moves on regardless.
            return poster.post("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/updatetask.php",params);
        }
    }

    @SuppressLint("StaticFieldLeak")
    final class LoadSpinCountTask extends AsyncTask {

        @Override
        @SuppressLint("SetTextI18n")
        protected final void onPostExecute(Object result) {
            String response = (String) result;
            super.onPostExecute(response);
            try {
                // Expects a reply shaped as {"result":[{...}]} and reads only the first element;
                // any parse failure leaves the view and spinsDone unchanged.
                JSONObject data = (new JSONObject(response)).getJSONArray("result").getJSONObject(0);
                TextView spinLeftView = findViewById(R.id.spinleft);
                spinLeftView.setText("Spins Completed: " + data.getString("SpinsDone").trim());
                // Updates the count that ShowBalanceTask compares with 50 and that the next
                // increment adds one to.
                spinsDone = Integer.parseInt(data.getString("SpinsDone").trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when parsing failed, so the chain always reaches the task that dismisses
            // loadingDialog.
            new ShowBalanceTask().execute();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            HashMap params = new HashMap();
            params.put("email", userEmail);

            HttpPoster poster = new HttpPoster();
            return poster.post("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/taskdata.php",params);
        }
    }

    @SuppressLint("StaticFieldLeak")
    final class ShowBalanceTask extends AsyncTask {

        @Override
        @SuppressLint("SetTextI18n")
        protected final void onPostExecute(Object result) {
            String response = (String) result;
            super.onPostExecute(response);
            try {
                JSONObject data = (new JSONObject(response)).getJSONArray("result").getJSONObject(0);
                pointsView = findViewById(R.id.points);
                pointsView.setText(data.getString("CurrentBalance").trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The limit dialog appears only when the count equals exactly 50; with 49 before the
            // claim, the increment and reload make it 50 and the dialog shows.
            if(spinsDone == 50) {
                // Dismisses the claim chain's dialog before the non-cancelable limit dialog takes
                // over.
                loadingDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(SpinTheWheelActivity.this);
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage("Your Today's Spins Are Completed\nPlease Come Back Tomorrow");
                builder.setPositiveButton("OK!!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the limit dialog marks the day as completed on the server.
                        new UpdateCompletedTask().execute();
                    }
                });
                AlertDialog alert  = builder.create();
                alert.show();
            }
            else {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            HashMap params = new HashMap();
            params.put("device", deviceId);

            HttpPoster poster = new HttpPoster();
            return poster.post("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/displaybalance.php",params);
        }
    }

    @SuppressLint("StaticFieldLeak")
    final class LoadTaskDataTask extends AsyncTask {

        @SuppressLint("SetTextI18n")
        @Override
        protected final void onPostExecute(Object result) {
            String response = (String) result;
            super.onPostExecute(response);
            try {
                JSONObject data = (new JSONObject(response)).getJSONArray("result").getJSONObject(0);
                TextView spinLeftView = findViewById(R.id.spinleft);
                spinLeftView.setText("Spins Completed: "+data.getString("SpinsDone").trim());
                spinsDone = Integer.parseInt(data.getString("SpinsDone").trim());
                spinCompleted = data.getString("SpinCompleted").trim();

                // A day already marked "Yes" keeps the button disabled, even if UnblockTasksTask
                // just enabled it.
                if(spinCompleted.equals("Yes")) {
                    findViewById(R.id.rotate).setEnabled(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // At exactly 50 spins the startup chain ends in the limit dialog instead of the
            // balance refresh.
            if(spinsDone == 50) {
                loadingDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(SpinTheWheelActivity.this);
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage("Your Today's Spins Are Completed\nPlease Come Back Tomorrow");
                builder.setPositiveButton("OK!!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new UpdateCompletedTask().execute();
                    }
                });
                AlertDialog alert  = builder.create();
                alert.show();
            }
            else {
                // The refresh is what dismisses the startup loadingDialog on this branch.
                new RefreshBalanceTask().execute();
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            HashMap params = new HashMap();
            params.put("email", userEmail);

            HttpPoster poster = new HttpPoster();
            return poster.post("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/taskdata.php",params);
        }
    }

    @SuppressLint("StaticFieldLeak")
    final class RefreshBalanceTask extends AsyncTask {

        @SuppressLint("SetTextI18n")
        @Override
        protected final void onPostExecute(Object result) {
            String response = (String) result;
            super.onPostExecute(response);
            try {
                JSONObject data = (new JSONObject(response)).getJSONArray("result").getJSONObject(0);
                pointsView = findViewById(R.id.points);
                pointsView.setText(data.getString("CurrentBalance").trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog.dismiss();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            HashMap params = new HashMap();
            params.put("device", deviceId);

            HttpPoster poster = new HttpPoster();
            return poster.post("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/displaybalance.php",params);
        }
    }

    @SuppressLint("StaticFieldLeak")
    final class UpdateCompletedTask extends AsyncTask {

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Runs whatever the reply, so FetchBalanceTask always disables the button and
            // dismisses updatingDialog.
            new FetchBalanceTask().execute();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            updatingDialog = new ProgressDialog(SpinTheWheelActivity.this);
            updatingDialog.setMessage("Please Wait..\nWe Are Updating Your Task...");
            updatingDialog.show();
            updatingDialog.setCancelable(false);
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            HashMap params = new HashMap();
            params.put("email", userEmail);
            // Sends spinsDone unchanged, unlike IncrementSpinTask, because the day's spins are
            // already counted.
            params.put("spinsdone", String.valueOf(spinsDone));
            params.put("spinscompleted", "Yes");

            HttpPoster poster = new HttpPoster();
            return poster.post("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/updatetask.php",params);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class UnblockTasksTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            String[] args = (String[]) params;
            return requestUnblock(args);
        }

        @Override
        protected final void onPostExecute(Object result) {
            String response = (String) result;
            super.onPostExecute(response);
            // A reply starting with '1' enables the rotate button
            if(!response.isEmpty() && response.charAt(0) == '1') {
                findViewById(R.id.rotate).setEnabled(true);
            }
            // Task data loads whatever the unblock reply was, so the startup chain always
            // continues.
            new LoadTaskDataTask().execute();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(SpinTheWheelActivity.this);
            loadingDialog.setMessage("Please Wait..\nWhile We Are Fetching You Data From Server...");
            loadingDialog.show();
            loadingDialog.setCancelable(false);
        }

        /**
         * Posts email=<encoded email> and returns the reply, which is empty or partial after an
         * I/O failure and never null.
         */
        private String requestUnblock(String... args) {
            StringBuilder builder = new StringBuilder();
            String email = args[0];
            String postData = "";
            try {
                postData = URLEncoder.encode("email", "UTF-8") + '=' + URLEncoder.encode(email, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                URL url = new URL("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/unblocktasks.php");
                URLConnection connection = url.openConnection();
                connection.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(postData);
                writer.flush();

                InputStream inputStream = connection.getInputStream();
                while (true) {
                    int read  = inputStream.read();
                    if (read == -1) {
                        break;
                    }
                    builder.append((char) read);
                }
                writer.close();
                inputStream.close();
            } catch (IOException e) {
                // Unlike postAddPoints, failure still returns the collected text, and the empty
                // check in onPostExecute relies on that.
                e.printStackTrace();
            }

            return builder.toString();
        }
    }

    @SuppressLint("StaticFieldLeak")
    final class FetchBalanceTask extends AsyncTask {

        @SuppressLint("SetTextI18n")
        @Override
        protected final void onPostExecute(Object result) {
            String response = (String) result;
            super.onPostExecute(response);
            try {
                JSONObject data = (new JSONObject(response)).getJSONArray("result").getJSONObject(0);
                pointsView = findViewById(R.id.points);
                pointsView.setText(data.getString("CurrentBalance").trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Disables the button whether or not the balance parsed, so no spins are possible
            // after completion.
            findViewById(R.id.rotate).setEnabled(false);
            updatingDialog.dismiss();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            HashMap params = new HashMap();
            params.put("device", deviceId);

            HttpPoster poster = new HttpPoster();
            return poster.post("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/displaybalance.php",params);
        }
    }
}
