/*
 * Collects a gender choice and an optional referral code, shows the last signed-in Google
 * account's name, e-mail and photo, then hands off to phone verification. The phone button's click
 * handler checks the gender radios, writes gender and referral code to the app's private shared
 * preferences, and starts the phone login screen under accountKitRequestCode. onActivityResult
 * matches that code, toasts on error or cancellation, and otherwise opens HomeActivity.
 */
package pribedor.developingpanda;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import de.hdodenhof.circleimageview.CircleImageView;

public class RegisterActivity extends AppCompatActivity {

    /**
     * The same field is used by startActivityForResult and onActivityResult, so the result branch
     * runs only for the phone-login screen started here.
     */
    public static int accountKitRequestCode=999;
    RadioButton maleRadio;
    RadioButton femaleRadio;

    private EditText referCodeInput;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        TextView username = (TextView) findViewById(R.id.username);
        TextView email = (TextView) findViewById(R.id.email);

        CircleImageView userPhoto= (CircleImageView) findViewById(R.id.imageView);

        referCodeInput = (EditText) findViewById(R.id.refercode);
        // Mutating the background drawable before tinting keeps the blue filter on this field
        // instead of on drawable state shared with other views.
        referCodeInput.getBackground().mutate().setColorFilter(getResources().getColor(android.R.color.holo_blue_dark), PorterDuff.Mode.SRC_ATOP);


            //Google Account
        final SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedpref_appname), Context.MODE_PRIVATE);
        // One editor is reused by the click handler; each put is followed by apply, so every value
        // is written as soon as it is set.
        final SharedPreferences.Editor editor1 = sharedPreferences.edit();

        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
        // Null when no Google account is signed in; the name, e-mail and photo views then keep
        // their layout defaults.
        if (acct !=null) {
            String personName = acct.getDisplayName();
            String personEmail = acct.getEmail();
            Uri personPhoto = acct.getPhotoUrl();


            email.setText(personEmail);
            username.setText(personName);
            // An account without a profile photo gets the bundled user drawable, so the circle
            // image still shows a picture.
            if (personPhoto==null)
            {
                Picasso.with(this).load(R.drawable.user).into(userPhoto, null);
            }
            else
            {
                Picasso.with(this).load(personPhoto).into(userPhoto, null);
            }
        }

        //Gender
             maleRadio = (RadioButton) findViewById(R.id.radiomale);
             femaleRadio = (RadioButton) findViewById(R.id.radiofemale);


        Button phoneBtn=(Button)findViewById(R.id.phone);
        phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With neither radio checked, the error and focus go to the male radio, nothing is
                // stored and phone login does not start.
                if (!femaleRadio.isChecked()&&!maleRadio.isChecked()) {
                    if (!maleRadio.isChecked()) {
                        maleRadio.setError("Please Select Your Gender");
                        maleRadio.requestFocus();
                        Toast.makeText(RegisterActivity.this,"Please Select Your Gender",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {

                        // At least one radio is checked here, so when male is not checked the
                        // female one is.
                        if (maleRadio.isChecked())
                        {
                            editor1.putString("Gender","Male").apply();
                        }
                        else
                        {
                            editor1.putString("Gender","Female").apply();
                        }
                        // A blank or whitespace-only code stores the fixed value 12345678 under
                        // ReferCodeEntered; otherwise the trimmed input is stored, e.g. "  AB12 "
                        // becomes "AB12".
                        if (referCodeInput.getText().toString().trim().length() == 0)
                        {
                            editor1.putString("ReferCodeEntered","12345678").apply();
                        }
                        else
                            editor1.putString("ReferCodeEntered", referCodeInput.getText().toString().trim()).apply();

                    Intent intent = new Intent(RegisterActivity.this, AccountKitActivity.class);
                    // Phone-number login that returns an access token rather than an authorization
                    // code.
                    AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                            new AccountKitConfiguration.AccountKitConfigurationBuilder(
                            LoginType.PHONE,
                            AccountKitActivity.ResponseType.TOKEN);

                    // The phone-login configuration travels to AccountKitActivity under its
                    // configuration extra key.
                    intent.putExtra(
                            AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                            configurationBuilder.build());

                    startActivityForResult(intent, accountKitRequestCode);
                }
            }
        });

    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==accountKitRequestCode)
        {
            // The error check runs before the cancel check, so a result carrying an error is
            // always reported as an error.
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            if (loginResult.getError() != null) {
                toastMessage = ""+loginResult.getError().getErrorType().getMessage();
                Toast.makeText(RegisterActivity.this,toastMessage,Toast.LENGTH_SHORT).show();
            } else if (loginResult.wasCancelled()) {
                toastMessage = "Mobile Verification is Cancelled";
                Toast.makeText(RegisterActivity.this,toastMessage,Toast.LENGTH_SHORT).show();
            } else {
                // Reached only with no error and no cancellation; this screen is not finished, so
                // it stays below HomeActivity.
                Intent Home=new Intent(RegisterActivity.this,HomeActivity.class);
                Home.putExtra("RegisterActivity","RegisterUser");
                startActivity(Home);
            }

        }

    }

}
