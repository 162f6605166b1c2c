/*
 * Shows the user's wallet balances and sends withdrawal requests, with banner and interstitial ads
 * around them. On create it reads ad unit ids and account fields from shared preferences.
 * WalletBlockTask then asks the server which payment options are open, enables or disables the two
 * radio buttons and chains into BalanceTask, which fills the three balance views and closes the
 * waiting dialog. The redeem button checks the account and amount for the chosen option and runs
 * RedeemTask, which posts the request, toasts the server's reply and chains into BalanceTask
 * again. The shared field redeemRequested tells BalanceTask which of the two progress dialogs to
 * dismiss.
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
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity fields double as shared state for the nested AsyncTasks: views and dialogs are touched
 * from their main-thread callbacks, while androidId, username and email feed the request bodies.
 */
public class RedeemActivity extends AppCompatActivity {

    /**
     * Assigned only when onCreate finds a network connection; its listener shows the ad as soon as
     * it loads.
     */
    InterstitialAd interstitialAd;
    AdRequest adRequest_redeem;
    /**
     * Read once in onCreate. androidId identifies the device to the balance endpoint, the two ad
     * ids come from shared preferences, and username and email go into each redeem request.
     */
    String androidId, interstitialId, bannerId,
            email, username;
    /**
     * RedeemTask creates redeemDialog and WalletBlockTask creates balanceDialog; BalanceTask
     * dismisses one of them depending on redeemRequested.
     */
    ProgressDialog redeemDialog, balanceDialog;
    RadioButton paytmButton, upiButton;
    // 1 once a redeem was sent, so the balance refresh closes the redeem dialog
    int redeemRequested = 0;
    TextView currentBalanceView, incomeBalanceView, withdrawView;
    TextView accountNumberView, amountView;
    ImageView paymentLogoView;
    RadioGroup paymentGroup;
    AdView bannerAdView;

    @Override
    @SuppressLint("HardwareIds")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        // ANDROID_ID is the device key that BalanceTask posts to look up the balance; the
        // HardwareIds lint warning is suppressed for this read.
        androidId = Settings.Secure.getString(
                getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
        // StartApp's automatic interstitials are spaced at least 60 seconds apart.
        AutoInterstitialPreferences preferences = new AutoInterstitialPreferences();
        com.startapp.android.publish.adsCommon.StartAppAd.setAutoInterstitialPreferences(
                preferences.setSecondsBetweenAds(60)
        );
        // Every preference falls back to an empty string, so a missing key yields an empty ad id
        // or an empty Username or Email in the redeem request, not null.
        SharedPreferences mPrefs = getSharedPreferences(getString(R.string.sharedpref_appname), MODE_PRIVATE);
        interstitialId = mPrefs.getString("interstitial1", "");
        bannerId = mPrefs.getString("banner1", "");
        email = mPrefs.getString("Email", "");
        username = mPrefs.getString("Username", "");
        // Started before the connectivity check, so the waiting dialog and the request chain begin
        // on every open, connected or not.
        new WalletBlockTask().execute();
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, so the null test comes
        // first. Without a connection no ads, views or listeners are set up and only a toast is
        // shown.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            interstitialAd = new InterstitialAd(RedeemActivity.this);
            interstitialAd.setAdUnitId(interstitialId);
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // The listener is attached after loadAd is called; onAdLoaded shows the ad as soon as
            // it is ready.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                // one reload after a failed load; a second failure gives up
                boolean reloaded;

                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // The reloaded flag lives in this listener instance, so the retry happens at
                    // most once per activity creation: the first failure sets it and reloads, and
                    // a second failure returns.
                    if (reloaded) {
                        return;
                    }
                    reloaded = true;
                    interstitialAd.loadAd(
                            new AdRequest.Builder()
                                    .build()
                    );
                    // Shows the ad at once only if the reload has already finished; otherwise a
                    // successful reload reaches onAdLoaded above, which shows it.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
            RelativeLayout bannerContainer =
                    findViewById(
                            R.id.bannerAdAdView
                    );
            // The banner is built in code with the stored unit id and added to the bannerAdAdView
            // container before it loads.
            bannerAdView = new AdView(this);
            bannerAdView.setAdSize(AdSize.BANNER);
            bannerAdView.setAdUnitId(
                    bannerId
            );
            bannerContainer.addView(
                    bannerAdView
            );
            adRequest_redeem = new AdRequest.Builder()
                    .build();
            bannerAdView.loadAd(
                    adRequest_redeem
            );
            paytmButton = findViewById(R.id.rediobtnpaytm);
            upiButton = findViewById(R.id.radiobtnUPI);
            currentBalanceView = findViewById(R.id.currentbal);
            incomeBalanceView = findViewById(R.id.incomebal);
            withdrawView = findViewById(R.id.withdraw);
            accountNumberView = findViewById(R.id.editTextPaytmnum);
            amountView = findViewById(R.id.editTextAmount);
            paymentLogoView = findViewById(R.id.image);
            paymentGroup = findViewById(R.id.radiogroup);
            // Switching options only changes the logo and the hint of the shared account field,
            // and any typed text is kept. Validation happens at submit time, based on which button
            // is checked.
            paymentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                    switch (selectedId) {
                        case R.id.rediobtnpaytm:
                            paymentLogoView.setImageResource(R.drawable.paytmlogo);
                            accountNumberView.setHint("Enter Number");
                            break;
                        case R.id.radiobtnUPI:
                            paymentLogoView.setImageResource(R.drawable.upi);
                            accountNumberView.setHint("Enter UPI ID");
                            break;
                    }
                }
            }
            );
            // Validation depends on the checked radio button. With paytmButton checked, 9876543210
            // (10 chars) passes and 98765 fails. With upiButton checked, abc@de (6 chars) passes
            // and ab@cd (5) fails. An empty amount stops either path before any request is sent.
            findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paytmButton.isChecked()) {
                        if (accountNumberView.getText().toString().length() != 10 || accountNumberView.getText().toString().isEmpty()) {
                            accountNumberView.setError("Enter Valid PayTM Number");
                            return;
                        }
                        if (amountView.getText().toString().isEmpty()) {
                            amountView.setError("Enter Amount");
                            return;
                        }
                        // Set before the task starts, so the BalanceTask chained after the redeem
                        // closes redeemDialog instead of balanceDialog. It stays 1 for the rest of
                        // this activity's life.
                        redeemRequested = 1;
                        // The array order (username, amount, account, option label, email) is the
                        // order in which submitRedeem reads by index.
                        new RedeemTask().execute(new String[]{username, amountView.getText().toString(), accountNumberView.getText().toString(), "Paytm", email});
                    } else if (upiButton.isChecked()) {
                        if (accountNumberView.getText().toString().length() > 5 && !accountNumberView.getText().toString().isEmpty()) {
                            if (amountView.getText().toString().isEmpty()) {
                                amountView.setError("Enter Amount");
                                return;
                            }
                            redeemRequested = 1;
                            new RedeemTask().execute(new String[]{username, amountView.getText().toString(), accountNumberView.getText().toString(), "UPI", email});
                        } else {
                            accountNumberView.setError("Enter Valid UPI ID");
                        }
                    } else {
                        // With no option checked, a non-cancelable alert asks for a choice; its OK
                        // handler does nothing beyond closing the dialog.
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(RedeemActivity.this);
                        builder.setCancelable(false);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage("Please Select Any Wallet Option");
                        builder.setPositiveButton("OK!!", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        android.support.v7.app.AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
            );
        } else {
            Toast.makeText(RedeemActivity.this, "Please On Your Internet Connection and Open App again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The StartApp SDK gets the back press first, then the activity finishes normally.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @SuppressLint("StaticFieldLeak")
    final class WalletBlockTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            HashMap<String, String> dataToSend = new HashMap<String, String>();
            dataToSend.put("app", getString(R.string.app_name));
            HttpPoster httpParser = new HttpPoster();
            // Runs off the main thread; onPostExecute parses the text of the returned object as
            // JSON.
            return httpParser.postData("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/walletblock.php", dataToSend);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                // Expects {"result":[{...}]} and reads only the first element. A missing key or
                // malformed reply throws into the catch below.
                JSONObject jsonObject = new JSONObject(o.toString());
                JSONArray resultArray = jsonObject.getJSONArray("result");
                JSONObject resultObject = resultArray.getJSONObject(0);
                // The paytm and upi values are each compared after trim: block disables the
                // button, unblock enables it and sets hint and logo, and any other value changes
                // nothing. When both are unblock, the upi branch runs last, so the UPI hint and
                // logo win.
                if (
                        resultObject
                                .getString("paytm")
                                .trim()
                                .equals(
                                        "block"
                                )
                ) {
                    paytmButton.setEnabled(false);
                } else if (
                        resultObject
                                .getString("paytm")
                                .trim()
                                .equals(
                                        "unblock"
                                )
                ) {
                    paytmButton.setEnabled(true);
                    accountNumberView.setHint("Enter Your Paytm Number");
                    paymentLogoView.setImageResource(R.drawable.paytmlogo);
                }
                if (
                        resultObject
                                .getString("upi")
                                .trim()
                                .equals(
                                        "block"
                                )
                ) {
                    upiButton.setEnabled(false);
                } else if (
                        resultObject
                                .getString("upi")
                                .trim()
                                .equals(
                                        "unblock"
                                )
                ) {
                    upiButton.setEnabled(true);
                    accountNumberView.setHint("Enter UPI ID");
                    paymentLogoView.setImageResource(R.drawable.upi);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the catch, so the balance refresh and the dialog dismissal happen even
            // when the block reply could not be parsed.
            new BalanceTask().execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            balanceDialog = new ProgressDialog(RedeemActivity.this);
            balanceDialog.setMessage("Please Wait..\nWhile We Are Fetching You Data From Server...");
            balanceDialog.show();
            // Non-cancelable, so the user waits until BalanceTask dismisses it.
            balanceDialog.setCancelable(false);
        }
    }

    @SuppressLint("StaticFieldLeak")
    final class BalanceTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            HashMap<String, String> dataToSend = new HashMap<String, String>();
            dataToSend.put("device", androidId);
            HttpPoster httpParser = new HttpPoster();
            return httpParser.postData("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/displaybalance.php", dataToSend);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                // Uses the same one-element result shape. CurrentBalance, LifeTimeEarned and
                // BalWithdrawed are shown as trimmed text, with no number parsing.
                JSONObject jsonObject = new JSONObject(o.toString());
                JSONArray resultArray = jsonObject.getJSONArray("result");
                JSONObject resultObject = resultArray.getJSONObject(0);
                currentBalanceView.setText(resultObject.getString("CurrentBalance").trim());
                incomeBalanceView.setText(resultObject.getString("LifeTimeEarned").trim());
                withdrawView.setText(resultObject.getString("BalWithdrawed").trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissal runs after the catch, so a bad reply still releases the user.
            // redeemRequested == 1 means a redeem was sent, so redeemDialog is the open one.
            if (redeemRequested == 1) {
                redeemDialog.dismiss();
            } else {
                balanceDialog.dismiss();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class RedeemTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            // execute received a String[] as its whole varargs array, so objects is that same
            // array and the cast holds.
            return submitRedeem((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Shows an empty string when the request failed or the server sent nothing, since
            // submitRedeem returns "" in those cases.
            Toast.makeText(RedeemActivity.this, (String) o, Toast.LENGTH_SHORT).show();
            new BalanceTask().execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            redeemDialog = new ProgressDialog(RedeemActivity.this);
            redeemDialog.setMessage("Please Wait..\nWhile We Are Fetching You Data From Server...");
            redeemDialog.show();
            redeemDialog.setCancelable(false);
        }

        /**
         * Sends a form-encoded POST and returns the response body read as UTF-8 text.
         */
        private String submitRedeem(String... params) {
            String response = "", parameters = "";
            StringBuilder stringBuilder = new StringBuilder();
            String username = params[0];
            String amount = params[1];
            String upiOrMobile = params[2];
            String paymentOption = params[3];
            String email = params[4];
            try {
                // Each key and value is URL-encoded as UTF-8 and joined with = and &. For example,
                // username a b and amount 50 give Username=a+b&Amount=50&..., because URLEncoder
                // turns spaces into +. The result is plain ASCII.
                parameters = URLEncoder.encode("Username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8") + "&" +
                        URLEncoder.encode("Amount", "UTF-8") + "=" + URLEncoder.encode(amount, "UTF-8") + "&" +
                        URLEncoder.encode("UpiOrMobile", "UTF-8") + "=" + URLEncoder.encode(upiOrMobile, "UTF-8") + "&" +
                        URLEncoder.encode("PaymentOption", "UTF-8") + "=" + URLEncoder.encode(paymentOption, "UTF-8") + "&" +
                        URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                URL url = new URL("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/redeem.php");
                URLConnection urlConnection = url.openConnection();
                // setDoOutput(true) lets a body be written; on an HTTP connection this sends the
                // request as a POST.
                urlConnection.setDoOutput(true);
                OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream());
                osw.write(parameters);
                // Flushed before getInputStream, which sends the request and waits for the reply.
                osw.flush();
                InputStreamReader inputStream = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
                // Reads one char at a time until -1. response is rebuilt from stringBuilder at
                // each step, so it holds the full text at the end and stays empty when the body is
                // empty.
                int next = inputStream.read();
                while (next != -1) {
                    response = stringBuilder
                            .append(
                                    (char) next
                            )
                            .toString();
                    next = inputStream.read();
                }
                osw.close();
                inputStream.close();
            } catch (IOException e) {
                // A network or stream failure is only printed; response keeps whatever was read
                // before it, often nothing.
                e.printStackTrace();
            }
            return response;
        }
    }
}
