/*
 * Lets the user pick a number from a dialog, spin a wheel, and claim coins when the wheel stops on
 * that number. onCreate wires up three pieces: a banner ad, a number dialog that stores the pick
 * in selectedNumber and re-enables the spin button, and the spin button that starts the wheel and
 * disables itself. When the wheel stops, onStopRotation loads an interstitial and shows the win or
 * lose dialog once that ad closes or has failed to load twice. Claiming a win runs AddPointsTask,
 * which posts the device id and coin amount to a server off the main thread and toasts the
 * outcome.
 */
package pribedor.developingpanda;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adefruandta.spinningwheel.SpinningWheelView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Random;

public class LuckySpinActivity extends AppCompatActivity implements SpinningWheelView.OnRotationListener {

    /**
     * Disabled while a spin is running. Picking a number or dismissing a result dialog enables it
     * again.
     */
    Button spinButton;
    Button chooseNumberButton;
    /**
     * Trimmed label of the last tapped dialog button. It stays null until a number is picked, and
     * then no wheel result can equal it, so a spin before any pick always ends in the lose dialog.
     */
    String selectedNumber;
    /**
     * deviceId is the secure ANDROID_ID and is sent as the wallet key when points are claimed.
     */
    String username, deviceId;
    /**
     * Read from shared preferences in onCreate. They fall back to an empty string when the keys
     * are absent.
     */
    String bannerAdUnitId, interstitialAdUnitId;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    /**
     * A separate interstitial for the number dialog, so it does not share an object with the one
     * created in onStopRotation.
     */
    InterstitialAd dialogInterstitialAd;
    AdView bannerAdView;
    /**
     * Shared by AddPointsTask, which creates it in onPreExecute and dismisses it in onPostExecute.
     */
    ProgressDialog progressDialog;
    Button numberButton5, numberButton10, numberButton7, numberButton12, numberButton19, numberButton20, numberButton22, numberButton25, numberButton30, numberButton35, numberButton40, numberButton45;
    private SpinningWheelView spinWheel;

    /**
     * nextInt(10000) yields 0..9999, so adding 1 gives a value in 1..10000. A fresh Random is
     * built on each call, and the value is passed only to spinWheel.rotate.
     */
    public static int generateSpinResult() {
        Random rand = new Random();
        return rand.nextInt(10000) + 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_spin);

        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // The preference file name comes from a string resource. Username and the ad unit ids are
        // only read here, so something else must have stored them.
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedpref_appname), Context.MODE_PRIVATE);
        username = sharedPreferences.getString("Username", ""); //Get the Username from local device
        interstitialAdUnitId = sharedPreferences.getString("interstitial1", "");
        bannerAdUnitId = sharedPreferences.getString("banner1", "");

        spinButton = (Button) findViewById(R.id.rotate);


        // The banner is built in code rather than in the layout because its ad unit id is only
        // known at runtime from preferences. It is then added into the layout's container.
        RelativeLayout bannerAdAdView = findViewById(R.id.bannerAdAdView);
        bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdUnitId(bannerAdUnitId);
        bannerAdAdView.addView(bannerAdView);

        adRequest = new AdRequest.Builder()

                .build();

        bannerAdView.loadAd(adRequest);


        chooseNumberButton = (Button) findViewById(R.id.chooseLuckyNumber);
        chooseNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, so the numberButton fields are reassigned to
                // the current dialog's views each time.
                final Dialog dialog = new Dialog(LuckySpinActivity.this);
                dialog.setContentView(R.layout.dialog);

                // This interstitial is shown as soon as it loads, on top of the number dialog.
                dialogInterstitialAd = new InterstitialAd(LuckySpinActivity.this);
                dialogInterstitialAd.setAdUnitId(interstitialAdUnitId);

                AdRequest adRequest = new AdRequest.Builder().build();
                dialogInterstitialAd.loadAd(adRequest);

                // Each listener instance has its own reloaded flag, so every opening of the dialog
                // gets one fresh retry.
                dialogInterstitialAd.setAdListener(new AdListener(){
                    // one reload after a failed load; a second failure gives up
                    boolean reloaded;

                    @Override
                    public void onAdLoaded() {
                        // show the interstitial
                        dialogInterstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        if (reloaded)
                            return;
                        reloaded = true;
                        AdRequest adRequest = new AdRequest.Builder().build();
                        dialogInterstitialAd.loadAd(adRequest);
                        // isLoaded is checked straight after loadAd. The ad is shown here only if
                        // it is already loaded; otherwise onAdLoaded shows it when loading
                        // finishes.
                        if (dialogInterstitialAd.isLoaded())
                            dialogInterstitialAd.show();
                    }
                });

                // Not cancelable, so the only way to close the dialog is to tap a number, which
                // also enables spinning.
                dialog.setCancelable(false);
                // Every number button below follows the same steps: store its trimmed label, toast
                // it, enable the spin button and close the dialog. For example, a label " 25 " is
                // stored as "25".
                numberButton45 = (Button) dialog.findViewById(R.id.btn45);

                numberButton45.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedNumber = numberButton45.getText().toString().trim();
                        Toast.makeText(LuckySpinActivity.this, selectedNumber, Toast.LENGTH_SHORT).show();
                        spinButton.setEnabled(true);
                        dialog.dismiss();
                    }
                });

                numberButton12 = (Button) dialog.findViewById(R.id.btn12);
                numberButton12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedNumber = numberButton12.getText().toString().trim();
                        Toast.makeText(LuckySpinActivity.this, selectedNumber, Toast.LENGTH_SHORT).show();
                        spinButton.setEnabled(true);
                        dialog.dismiss();
                    }
                });

                numberButton20 = (Button) dialog.findViewById(R.id.btn20);
                numberButton20.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedNumber = numberButton20.getText().toString().trim();
                        Toast.makeText(LuckySpinActivity.this, selectedNumber, Toast.LENGTH_SHORT).show();
                        spinButton.setEnabled(true);
                        dialog.dismiss();
                    }
                });

                numberButton22 = (Button) dialog.findViewById(R.id.btn22);
                numberButton22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedNumber = numberButton22.getText().toString().trim();
                        Toast.makeText(LuckySpinActivity.this, selectedNumber, Toast.LENGTH_SHORT).show();
                        spinButton.setEnabled(true);
                        dialog.dismiss();
                    }
                });

                numberButton25 = (Button) dialog.findViewById(R.id.btn25);
                numberButton25.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedNumber = numberButton25.getText().toString().trim();
                        Toast.makeText(LuckySpinActivity.this, selectedNumber, Toast.LENGTH_SHORT).show();
                        spinButton.setEnabled(true);
                        dialog.dismiss();
                    }
                });

                numberButton5 = (Button) dialog.findViewById(R.id.btn5);
                numberButton5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedNumber = numberButton5.getText().toString().trim();
                        Toast.makeText(LuckySpinActivity.this, selectedNumber, Toast.LENGTH_SHORT).show();
                        spinButton.setEnabled(true);
                        dialog.dismiss();
                    }
                });

                numberButton19 = (Button) dialog.findViewById(R.id.btn19);
                numberButton19.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedNumber = numberButton19.getText().toString().trim();
                        Toast.makeText(LuckySpinActivity.this, selectedNumber, Toast.LENGTH_SHORT).show();
                        spinButton.setEnabled(true);
                        dialog.dismiss();
                    }
                });

                numberButton10 = (Button) dialog.findViewById(R.id.btn10);
                numberButton10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedNumber = numberButton10.getText().toString().trim();
                        Toast.makeText(LuckySpinActivity.this, selectedNumber, Toast.LENGTH_SHORT).show();
                        spinButton.setEnabled(true);
                        dialog.dismiss();
                    }
                });

                numberButton40 = (Button) dialog.findViewById(R.id.btn40);
                numberButton40.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedNumber = numberButton40.getText().toString().trim();
                        Toast.makeText(LuckySpinActivity.this, selectedNumber, Toast.LENGTH_SHORT).show();
                        spinButton.setEnabled(true);
                        dialog.dismiss();
                    }
                });

                numberButton30 = (Button) dialog.findViewById(R.id.btn30);
                numberButton30.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedNumber = numberButton30.getText().toString().trim();
                        Toast.makeText(LuckySpinActivity.this, selectedNumber, Toast.LENGTH_SHORT).show();
                        spinButton.setEnabled(true);
                        dialog.dismiss();
                    }
                });

                numberButton7 = (Button) dialog.findViewById(R.id.btn7);
                numberButton7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedNumber = numberButton7.getText().toString().trim();
                        Toast.makeText(LuckySpinActivity.this, selectedNumber, Toast.LENGTH_SHORT).show();
                        spinButton.setEnabled(true);
                        dialog.dismiss();
                    }
                });

                numberButton35 = (Button) dialog.findViewById(R.id.btn35);
                numberButton35.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedNumber = numberButton35.getText().toString().trim();
                        Toast.makeText(LuckySpinActivity.this, selectedNumber, Toast.LENGTH_SHORT).show();
                        spinButton.setEnabled(true);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // The activity is the wheel's rotation listener, so the wheel calls onRotation and
        // onStopRotation below.
        spinWheel = findViewById(R.id.wheel);
        spinWheel.setOnRotationListener(this);

        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int spinResult = generateSpinResult();

                spinWheel.rotate(spinResult);
                // Disabling here blocks a second spin until the result dialog's button enables it
                // again.
                spinButton.setEnabled(false);

            }
        });


    }

    @Override
    public void onBackPressed(){
        // The ad SDK gets the back press first, then the default handling runs.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public final void onRotation() {
        // Only logs, and nothing else depends on it.
        Log.d("XXXX", "On Rotation");
    }

    @Override
    public final void onStopRotation(Object obj) {


        // The wheel hands back the stopped item as an Object. It is cast to String and compared
        // literally with selectedNumber, with no trimming.
        final String spinResult = (String) obj;

        // A new interstitial is created for every stop and overwrites the field. The result dialog
        // waits on this ad's callbacks.
        interstitialAd = new InterstitialAd(LuckySpinActivity.this);
        interstitialAd.setAdUnitId(interstitialAdUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener(){
            // one reload after a failed load; a second failure shows the result without the ad
            boolean reloaded;

            @Override
            public void onAdLoaded() {
                // show the interstitial
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // On the second failure onAdClosed is called directly, so the result dialog still
                // appears without an ad.
                if (reloaded) {
                    onAdClosed();
                    return;
                }
                reloaded = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
            }

            // the spin result is shown once the interstitial is done or has failed to load
            @Override
            public void onAdClosed() {
                // The three losing labels are checked first, so a wheel item "0" counts as a loss
                // even if it equalled the selected number.
                if (spinResult.equals("Sorry") || spinResult.equals("Oops") || spinResult.equals("0")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LuckySpinActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage("Sorry you Lose this time Try Again!");
                    builder.setPositiveButton("Ok!!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            spinButton.setEnabled(true);

                        }
                    });

                    AlertDialog mAlertDialog = builder.create();
                    mAlertDialog.show();
                } else if (spinResult.equals(selectedNumber)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LuckySpinActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage("Congratulation! Your Won " + spinResult + " Coins");
                    builder.setPositiveButton("Claim!!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The wheel label itself is sent as the point amount. The spin button
                            // is enabled right away, without waiting for the task to finish.
                            new AddPointsTask().execute(new String[]{deviceId, spinResult + ""});
                            spinButton.setEnabled(true);

                        }
                    });

                    AlertDialog mAlertDialog = builder.create();
                    mAlertDialog.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LuckySpinActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage("Sorry you Lose this time Try Again!");
                    builder.setPositiveButton("Ok!!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            spinButton.setEnabled(true);

                        }
                    });

                    AlertDialog mAlertDialog = builder.create();
                    mAlertDialog.show();
                }
            }

        });
    }

    /**
     * The task is an inner, non-static class so it can reach the activity context and the
     * progressDialog field. The lint warning about this is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    final class AddPointsTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] objArr) {
            // execute is given a String[], which varargs passes through as the array itself, so
            // this cast holds. Element 0 is the device id and element 1 is the points.
            String[] strArr = (String[]) objArr;
            return addWalletPoints(strArr);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            // A null result means the network request threw an IOException.
            String str = (String) obj;
            super.onPostExecute(str);

            progressDialog.dismiss();
            // Success here only means a response body was read. Its content is not checked.
            Toast.makeText(LuckySpinActivity.this, str == null ? "Points Not Added, Please Try Again" : "Points Added Successfully", Toast.LENGTH_LONG).show();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LuckySpinActivity.this);
            progressDialog.setMessage("Please Wait..\nWhile We Are Adding Your Points...");
            progressDialog.show();
            // The dialog is made non-cancelable right after it is shown, so the user cannot
            // dismiss it while the request runs.
            progressDialog.setCancelable(false);
        }

        /**
         * Returns the server's response body as a string, or null on an IOException.
         */
        private String addWalletPoints(String... strArr) {
            StringBuilder stringBuilder = new StringBuilder();
            String deviceId = strArr[0];
            String points = strArr[1];
            String str = "";
            try {
                // Builds a URL-encoded form body, deviceID=<id>&points=<n>. For example, points
                // "25" gives "&points=25".
                String data = URLEncoder.encode("deviceID", "UTF-8") + "=" + URLEncoder.encode(deviceId, "UTF-8");
                data += "&" + URLEncoder.encode("points", "UTF-8") + "=" + URLEncoder.encode(points, "UTF-8");
                // If encoding throws, str stays empty and an empty body is posted.
                str = data;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                URLConnection openConnection = new URL("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/addwallet.php").openConnection();
                // setDoOutput(true) lets the connection send a request body. For HTTP this makes
                // the request a POST.
                openConnection.setDoOutput(true);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openConnection.getOutputStream());
                outputStreamWriter.write(str);
                outputStreamWriter.flush();
                // Asking for the input stream completes the request and waits for the server's
                // reply.
                InputStream inputStream = openConnection.getInputStream();
                while (true) {
                    int read = inputStream.read();
                    if (read == -1) {
                        break;
                    }
                    // Each byte is cast straight to a char. ASCII comes through unchanged, but a
                    // multibyte UTF-8 character becomes several chars.
                    stringBuilder.append((char) read);
                }
                outputStreamWriter.close();
                inputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            }
            return stringBuilder.toString();
        }
    }


}
