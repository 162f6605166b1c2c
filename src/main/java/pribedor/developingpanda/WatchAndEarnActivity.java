/*
 * Shows an interstitial ad on open and offers five buttons that each load a rewarded video; when a
 * video grants its reward, ten points are posted to the server for this device. The interstitial
 * unit ID is read from shared preferences under interstitial1, stored by the splash screen's
 * ad-code download, while the rewarded unit ID comes from a string resource. Control moves by
 * callbacks: a click starts a load, onRewardedVideoAdLoaded shows the video, onRewarded starts
 * PointsAdder, and PointsAdder reports the result in a toast.
 */
package pribedor.developingpanda;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class WatchAndEarnActivity extends AppCompatActivity implements RewardedVideoAdListener {

    Button rewardButton1;
    Button rewardButton2;
    Button rewardButton3;
    Button rewardButton4;
    Button rewardButton5;

    /**
     * A single rewarded video instance shared by all five buttons, with this activity as its
     * listener.
     */
    private RewardedVideoAd rewardedVideoAd;
    ProgressDialog progressDialog;
    String deviceId,interstitialAdUnitId,bannerAdUnitId;
    InterstitialAd interstitialAd;

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_and_earn);
        // Limits StartApp automatic interstitials to at most one every 60 seconds.
        StartAppAd.setAutoInterstitialPreferences(new AutoInterstitialPreferences().setSecondsBetweenAds(60));
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedpref_appname), MODE_PRIVATE);
        // Reads the value AdCodeFetcher stored during launch.
        interstitialAdUnitId = sharedPreferences.getString("interstitial1","");
        bannerAdUnitId = sharedPreferences.getString("banner1","");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            // one reload after a failed load; a second failure gives up
            boolean reloaded;
            @Override
            public void onAdFailedToLoad(int i) {
                if (reloaded) {
                    return;
                }
                // The flag is set before reloading, so a second failure returns at the check above
                // and no further loads are attempted.
                reloaded = true;
                interstitialAd.loadAd(new AdRequest.Builder().build());
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
            @Override
            public void onAdLoaded() {
                // Shows as soon as any load completes, whether the first one or the retry.
                interstitialAd.show();
            }
        });
        rewardButton1 = findViewById(R.id.watchandearnbtn1);
        rewardButton2 = findViewById(R.id.watchandearnbtn2);
        rewardButton3 = findViewById(R.id.watchandearnbtn3);
        rewardButton4 = findViewById(R.id.watchandearnbtn4);
        rewardButton5 = findViewById(R.id.watchandearnbtn5);
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        // All five buttons do the same thing: they only start a load, and the video appears later
        // from onRewardedVideoAdLoaded.
        rewardButton1.setOnClickListener(view -> rewardedVideoAd.loadAd(getString(R.string.rewarded_Ad_Unit),new AdRequest.Builder().build()));
        rewardButton2.setOnClickListener(view -> rewardedVideoAd.loadAd(getString(R.string.rewarded_Ad_Unit),new AdRequest.Builder().build()));
        rewardButton3.setOnClickListener(view -> rewardedVideoAd.loadAd(getString(R.string.rewarded_Ad_Unit),new AdRequest.Builder().build()));
        rewardButton4.setOnClickListener(view -> rewardedVideoAd.loadAd(getString(R.string.rewarded_Ad_Unit),new AdRequest.Builder().build()));
        rewardButton5.setOnClickListener(view -> rewardedVideoAd.loadAd(getString(R.string.rewarded_Ad_Unit),new AdRequest.Builder().build()));
    }
    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The toast text and the "10" sent below must stay in step if the reward amount changes.
        Toast.makeText(this,"Congratulations You Earned 10 Points",Toast.LENGTH_SHORT).show();
        // A String[] is passed so that doInBackground can cast its params back to String[]
        new PointsAdder().execute(new String[]{deviceId,"10"});
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Only a toast is shown; no reload happens until the user taps a button again.
        Toast.makeText(this,"Please Try Again",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
            // Showing from the load callback makes each tap play one video once it is ready.
            rewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    /**
     * Opens a blocking dialog, posts the reward to the wallet endpoint and reports the outcome.
     */
    @SuppressLint("StaticFieldLeak")
    final class PointsAdder extends AsyncTask{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(WatchAndEarnActivity.this);
            progressDialog.setMessage("Please Wait..\nWhile We Are Adding Your Points...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        @Override
        protected Object doInBackground(Object[] params) {
             // params is the two-element String[] built in onRewarded, device ID first and points
             // second.
             return postPoints((String[]) params);
        }
        @Override
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Only null, which postPoints returns on IOException, counts as failure; any reply
            // text, even empty, is reported as success because the body is not inspected.
            Toast.makeText(WatchAndEarnActivity.this,s == null ? "Points Not Added, Please Try Again" : "Points Added Successfully",Toast.LENGTH_LONG).show();
        }
        private String postPoints(String... params){
            StringBuilder response1 = new StringBuilder();
            String deviceid = params[0];
            String points = params[1];
            String data = "";
            try {
                // For ID "9f3c" and points "10" the body becomes "deviceID=9f3c&points=10".
                data = URLEncoder.encode("deviceID","UTF-8") + "=" + URLEncoder.encode(deviceid,"UTF-8") + "&" +
                        URLEncoder.encode("points","UTF-8") + "=" + URLEncoder.encode(points,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                URL url = new URL("http://203.0.113.10/service/addwallet.php");
                URLConnection conn = url.openConnection();
                // Enabling output makes the HTTP connection send a POST; the request goes out when
                // the input stream is requested after the flush.
                conn.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
                writer.write(data);
                writer.flush();
                InputStream inputStream = conn.getInputStream();
                int ch;
                while ((ch = inputStream.read()) != -1) {
                    response1.append((char) ch);
                }
                writer.close();
                inputStream.close();
            }catch (IOException e){
                e.printStackTrace();
                // Returning null here, unlike the splash screen's reader, lets onPostExecute tell
                // a failed request apart from an empty reply.
                return null;
            }
            return response1.toString();
        }
    }
}
