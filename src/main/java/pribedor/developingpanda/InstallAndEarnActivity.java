/*
 * Runs an install-for-reward screen. On creation it sends the device's ANDROID_ID to a server to
 * ask whether an install task is offered, and enables the install button only if the reply is
 * exactly "INSTALL TASK IS PRESENT". It also loads a banner ad and an interstitial ad, whose unit
 * ids come from shared preferences. Tapping install opens a configured link and enables the
 * complete button. Tapping complete looks for one fixed package among the installed apps; if it is
 * found, it starts two background posts, one crediting 1500 points and one marking the task done,
 * and then disables both buttons. The three AsyncTask inner classes share the progressDialog
 * field, each replacing or dismissing whichever dialog is stored there at the time.
 */
package pribedor.developingpanda;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

public class InstallAndEarnActivity extends AppCompatActivity {

    /**
     * The server reply sets installbtn's first enabled state; completebtn is enabled by the
     * install click; a detected install disables both.
     */
    Button installbtn, completebtn;

    AdView bannerAdView;
    AdRequest bannerAdRequest;
    InterstitialAd interstitialAd;

    String bannerAdUnitId;
    String interstitialAdUnitId;

    /**
     * Shared by all three tasks: InstallCheckTask and AddPointsTask each store a new dialog here,
     * and InstallCompleteTask dismisses whatever dialog is stored here when it finishes.
     */
    ProgressDialog progressDialog;

    String username;


    /**
     * ANDROID_ID string sent as the identifier in all three server posts.
     */
    String deviceId;
    /**
     * Read by AddPointsTask to decide whether to dismiss the dialog; only the value 1 triggers
     * that dismiss, and it starts at 0.
     */
    int taskState =0;
    @SuppressLint("HardwareIds")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_and_earn);

        // Must be read before the check task starts, because that task takes it as its only
        // argument.
        deviceId = Settings.Secure.getString(InstallAndEarnActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);

        // onPostExecute runs on the main thread, so it cannot fire before onCreate returns and
        // installbtn is assigned below.
        new InstallCheckTask().execute(deviceId);

        // Missing keys fall back to empty strings, so an absent ad unit id is passed on as "".
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedpref_appname),MODE_PRIVATE);
        username = sharedPreferences.getString("Username","");
        interstitialAdUnitId = sharedPreferences.getString("interstitial1","");
        bannerAdUnitId = sharedPreferences.getString("banner1","");

        RelativeLayout adContainer = findViewById(R.id.bannerAdAdView);

        // The banner is built in code and added to the layout container rather than declared in
        // the layout.
        bannerAdView  = new AdView(this);

        //Set Ad Size
        bannerAdView.setAdSize(AdSize.BANNER);
        //Set Banner Ad Unit Id
        bannerAdView.setAdUnitId(bannerAdUnitId);
        //Add Banner Ad To Container
        adContainer.addView(bannerAdView);
        //Load Ad Request To AdView
        bannerAdRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(bannerAdRequest);

        //Create Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        //Set Interstitial Ad Unit Id
        interstitialAd.setAdUnitId(interstitialAdUnitId);
        //Load Ad Request To Ad
        interstitialAd.loadAd(new AdRequest.Builder().build());
        //Set Ad Listener: shows the ad, or reloads it once on failure
        interstitialAd.setAdListener(new AdListener() {
            // Per-listener flag that limits onAdFailedToLoad to one reload; any later failure just
            // returns.
            boolean reloaded;

            @Override
            public void onAdLoaded() {
                // Shows the interstitial as soon as a load succeeds, including a retried load.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (reloaded)
                    return;
                reloaded = true;
                // If this retried load completes later, onAdLoaded shows the ad.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
            }
        });

        installbtn = findViewById(R.id.installbtn);
        installbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse(getString(R.string.install_apk_link));
                Intent gotoWebsite = new Intent(Intent.ACTION_VIEW, uri);
                // The document-style flags need API 21; together they open the link in a separate
                // task that is kept out of history.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    gotoWebsite.addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    );
                }
                startActivity(gotoWebsite);

                // Complete becomes usable only after the link has been opened from this screen
                // instance.
                completebtn.setEnabled(true);
            }
        });

        completebtn = findViewById(R.id.completebtn);
        completebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager packageManager = getPackageManager();
                // Flags value 0 asks for basic info on each installed application.
                List<ApplicationInfo> list = packageManager.getInstalledApplications(0);
                boolean isInstalled = false;

                for (ApplicationInfo applicationInfo : list) {
                    // Exact match against one fixed package name; the loop stops at the first hit.
                    if (applicationInfo.packageName.equals("com.sevenupsevendown")) {
                        isInstalled = true;
                        break;
                    }
                }

                if (isInstalled) {
                    // Passed as a string because the task's parameters are Strings and it is
                    // URL-encoded as is.
                    String amount = "1500";
                    // Both tasks start together and run independently, so their finishing order is
                    // not fixed; each shows its own toast.
                    new AddPointsTask().execute(deviceId, amount);
                    new InstallCompleteTask().execute(deviceId);

                    // Disabling both buttons stops this screen from posting the reward again; a
                    // new activity instance runs the server check again.
                    completebtn.setEnabled(false);
                    installbtn.setEnabled(false);
                } else {
                    // Both buttons stay enabled, so the user can install and tap complete again.
                    Toast.makeText(InstallAndEarnActivity.this, "Your Task Got Failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Background POST of the device id to the install checker link; the reply text decides whether
     * installbtn is enabled.
     */
    @SuppressLint("StaticFieldLeak")
    final class InstallCheckTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(InstallAndEarnActivity.this);
            progressDialog.setMessage("Please Wait..\n" +
                    "While We Are Fetching Your Data...");
            progressDialog.show();
            // The dialog can't be closed by back or outside taps, so only onPostExecute closes it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Runs off the main thread; only the first element of the varargs array is used.
            return checkInstallStatus(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Shows the raw server reply; after an IOException this is whatever was read before
            // it, possibly "".
            Toast.makeText(InstallAndEarnActivity.this, s, Toast.LENGTH_SHORT).show();
            // Exact, case-sensitive comparison; any other reply, including an empty one, disables
            // the install button.
            if (s.equals("INSTALL TASK IS PRESENT"))
                installbtn.setEnabled(true);
            else
                installbtn.setEnabled(false);
            progressDialog.dismiss();
        }

        private String checkInstallStatus(String... deviceID) {

            StringBuilder result = new StringBuilder();

            String deviceid = deviceID[0];

            URL url;
            URLConnection connection;
            OutputStreamWriter writer;
            InputStream inputStream;

            String link = getString(R.string.install_checker_link);
            String dataToSend = "";

            try {
                // Builds a form body such as deviceid=abc123; UTF-8 is always supported, so the
                // catch leaves dataToSend as "" only in theory.
                dataToSend = URLEncoder.encode("deviceid", "UTF-8") + "=" + URLEncoder.encode(deviceid, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // setDoOutput(true) on an HTTP connection makes it send a POST with the body written
            // below.
            try {
                url = new URL(link);
                connection = url.openConnection();
                connection.setDoOutput(true);
                writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(dataToSend);
                writer.flush();

                inputStream = connection.getInputStream();
                // Each byte is cast to one char and appended until read returns -1 at the end of
                // the stream.
                int data = inputStream.read();
                while (data != -1) {
                    char next = (char) data;
                    result.append(next);
                    data = inputStream.read();
                }
                writer.close();
                inputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return result.toString();
        }
    }


    /**
     * Posts the device id and a point amount to a fixed wallet endpoint, then reports success or
     * failure in a toast.
     */
    @SuppressLint("StaticFieldLeak")
    final class AddPointsTask extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Replaces whatever dialog is stored in the shared field.
            progressDialog = new ProgressDialog(InstallAndEarnActivity.this);
            progressDialog.setMessage("Please Wait..\n" +
                    "While We Are Adding Your Points...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {

            return postPoints(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // With taskState at 0 this dialog stays open; InstallCompleteTask is started right
            // after this task and dismisses the dialog in the shared field when it finishes.
            if(taskState ==1 )
                progressDialog.dismiss();

            // null means the request threw an IOException; any non-null reply, whatever it says,
            // gives the success message.
            Toast.makeText(InstallAndEarnActivity.this, s == null ? "Points Not Added, Please Try Again" : "Points Added Successfully", Toast.LENGTH_LONG).show();

        }

        private String postPoints(String... data){

            StringBuilder result = new StringBuilder();

            String deviceid = data[0];
            String points = data[1];

            URL url;
            URLConnection connection;
            OutputStreamWriter writer;
            InputStream inputStream;

            String link = "http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/addwallet.php";

            String dataToSend = "";
            try {
                // For example, deviceid abc with points 1500 gives deviceID=abc&points=1500.
                dataToSend = URLEncoder.encode("deviceID", "UTF-8") + "=" + URLEncoder.encode(deviceid, "UTF-8") + "&"
                        + URLEncoder.encode("points", "UTF-8") + "=" + URLEncoder.encode(points, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                url = new URL(link);
                connection = url.openConnection();
                connection.setDoOutput(true);
                writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(dataToSend);
                writer.flush();

                inputStream = connection.getInputStream();
                int data1 = inputStream.read();
                while (data1 != -1) {
                    char next = (char) data1;
                    result.append(next);
                    data1 = inputStream.read();
                }
                writer.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Returning null here, unlike the other two tasks, lets onPostExecute tell a
                // failure from a reply.
                return null;
            }
            return result.toString();
        }


    }


    /**
     * Posts the device id to the install-complete link to mark the task done; it creates no dialog
     * of its own.
     */
    @SuppressLint("StaticFieldLeak")
    final class InstallCompleteTask extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            return postCompleteTask(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismisses whichever dialog is in progressDialog at that moment; when it follows
            // AddPointsTask, that is the points dialog.
            progressDialog.dismiss();
            // Shows the raw reply, which is "" if the request failed before anything was read.
            Toast.makeText(InstallAndEarnActivity.this, s, Toast.LENGTH_SHORT).show();

        }

        private String postCompleteTask(String... strings153) {

            StringBuilder result = new StringBuilder();

            String deviceid = strings153[0];

            URL url153;
            URLConnection connection153;
            OutputStreamWriter writer153;
            InputStream inputStream153;

            String link = getString(R.string.install_complete_link);
            String dataToSend = "";

            try {
                // The device id goes under the field name namee__, for example namee__=abc.
                dataToSend = URLEncoder.encode("namee__", "UTF-8") + "=" + URLEncoder.encode(deviceid, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                url153 = new URL(link);
                connection153 = url153.openConnection();
                connection153.setDoOutput(true);
                writer153 = new OutputStreamWriter(connection153.getOutputStream());
                writer153.write(dataToSend);
                writer153.flush();

                inputStream153 = connection153.getInputStream();
                int data = inputStream153.read();
                while (data != -1) {
                    char next = (char) data;
                    result.append(next);
                    data = inputStream153.read();
                }
                writer153.close();
                inputStream153.close();

            } catch (IOException e) {
                // On failure the text read so far is returned, so the toast may be empty.
                e.printStackTrace();
            }

            return result.toString();
        }


    }


}
