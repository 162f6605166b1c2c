/*
 * Shows the user's stored referral code with two banner ads, and lets the user share an invite
 * text containing the code or copy the code to the clipboard. The code and the banner unit id are
 * read once from shared preferences in onCreate. The share handler and both copy handlers read the
 * referCode field, and back presses go to StartAppAd before normal back handling.
 */
package pribedor.developingpanda;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class InviteFriendActivity extends AppCompatActivity {

    String referCode;
    ClipboardManager clipboardManager;

    AdView adView1, adView2;
    AdRequest adRequest1, adRequest2;
    String bannerAdUnitId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_friend);

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedpref_appname), MODE_PRIVATE);
        // A missing key yields "", which is then displayed, shared and copied unchanged.
        referCode = sharedPreferences.getString("ReferCode", "");
        bannerAdUnitId = sharedPreferences.getString("banner1","");

        RelativeLayout banner1 = findViewById(R.id.adView1);

        // Both banners use the same ad unit id and each gets its own AdRequest; in each one the id
        // is set before loadAd.
        adView1 = new AdView(this);
        adView1.setAdSize(AdSize.BANNER);
        banner1.addView(adView1);
        adRequest1 = new AdRequest.Builder().build();
        adView1.setAdUnitId(bannerAdUnitId);
        adView1.loadAd(adRequest1);

        RelativeLayout banner3 = findViewById(R.id.adView3);

        adView2 = new AdView(this);
        adView2.setAdSize(AdSize.BANNER);
        adView2.setAdUnitId(bannerAdUnitId);
        banner3.addView(adView2);
        adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);

        final TextView refertext = findViewById(R.id.refercode);
        refertext.setText(referCode);

        View share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent shareintent = new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                // The body is three configured texts, then "Input Referral Code : *CODE*", then
                // "*Join Now*", then the store link, separated by blank lines.
                String shareBody = getString(R.string.app_share_text1) + "\n\n" +
                        getString(R.string.app_share_text2) + "\n\n" +
                        getString(R.string.app_share_text3) +
                        "\n\nInput Referral Code : *" + referCode + "*\n\n*Join Now*\n\n" +
                        getString(R.string.play_store_link);
                shareintent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // No chooser is wrapped around the intent, so the system resolves which app
                // handles a text/plain ACTION_SEND.
                startActivity(shareintent);
            }
        });

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        View taptocopy = findViewById(R.id.taptocopy);
        taptocopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clip label is the preferences-name string, and the clip text is the referral
                // code.
                ClipData clipData = ClipData.newPlainText(getString(R.string.sharedpref_appname), referCode);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(InviteFriendActivity.this, "Refer Code Copied", Toast.LENGTH_SHORT).show();
            }
        });

        // Tapping the code itself copies it in the same way as the copy button.
        refertext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipData clipData = ClipData.newPlainText(getString(R.string.sharedpref_appname), referCode);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(InviteFriendActivity.this, "Refer Code Copied", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // StartAppAd receives the back event first, then super finishes the activity as usual.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
}
