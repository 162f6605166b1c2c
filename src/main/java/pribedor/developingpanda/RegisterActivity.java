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
import com.facebook.accountkit.g;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.ai;
import com.facebook.accountkit.ui.aw;
import com.facebook.accountkit.ui.bc;
import com.facebook.accountkit.ui.be;
import com.facebook.accountkit.ui.j;
import com.facebook.accountkit.ui.k;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Screen reached after Google sign-in. It collects gender and an optional refer code into shared
 * preferences, then starts Account Kit phone verification and opens HomeActivity on success.
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * Request code for the Account Kit activity; onActivityResult only handles results carrying
     * this value.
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
        // mutate() gives this field its own background drawable, so the blue tint does not spread
        // to other views sharing the same drawable state.
        referCodeInput.getBackground().mutate().setColorFilter(getResources().getColor(android.R.color.holo_blue_dark), PorterDuff.Mode.SRC_ATOP);


            //Google Account
        final SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedpref_appname), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor1 = sharedPreferences.edit();

        // Uses the last signed-in Google account; when it is null the name, email and photo views
        // keep their layout defaults.
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
        if (acct !=null) {
            String personName = acct.getDisplayName();
            String personEmail = acct.getEmail();
            Uri personPhoto = acct.getPhotoUrl();


            email.setText(personEmail);
            username.setText(personName);
            // With no profile photo URI, the bundled user drawable is loaded instead.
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

                // Nothing is saved and verification does not start until one gender button is
                // checked; the error is shown on the male button only.
                if (!femaleRadio.isChecked()&&!maleRadio.isChecked()) {
                    if (!maleRadio.isChecked()) {
                        maleRadio.setError("Please Select Your Gender");
                        maleRadio.requestFocus();
                        Toast.makeText(RegisterActivity.this,"Please Select Your Gender",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {

                        // Both preference writes happen before phone verification starts, so they
                        // stay saved even if the user then cancels or fails verification.
                        if (maleRadio.isChecked())
                        {
                            editor1.putString("Gender","Male").apply();
                        }
                        else
                        {
                            editor1.putString("Gender","Female").apply();
                        }
                        // A blank or whitespace-only refer code is stored as the fixed value
                        // 12345678; any other input is stored trimmed.
                        if (referCodeInput.getText().toString().trim().length() == 0)
                        {
                            editor1.putString("ReferCodeEntered","12345678").apply();
                        }
                        else
                            editor1.putString("ReferCodeEntered", referCodeInput.getText().toString().trim()).apply();

                    Intent intent = new Intent(RegisterActivity.this, AccountKitActivity.class);
                    com.facebook.accountkit.ui.b.a_2 configurationBuilder = new com.facebook.accountkit.ui.b.a_2(
                            ai.PHONE,
                            AccountKitActivity.a_2.TOKEN);

                    // Phone-login configuration: set up the UI manager before building
                    if (configurationBuilder.a == null) {
                        // With no UI manager set, a default one is created from field m so the
                        // configuration always has a non-null manager before the cast below.
                        configurationBuilder.a = new bc(configurationBuilder.m);
                    } else if (configurationBuilder.m != -1 && configurationBuilder.a instanceof aw) {
                        ((be) configurationBuilder.a).a(configurationBuilder.m);
                    }
                    // A manager of type j is wrapped in k together with m, in place of the raw
                    // one.
                    if (configurationBuilder.a instanceof j) {
                        configurationBuilder.a = new k((j) configurationBuilder.a, configurationBuilder.m);
                    }

                    // The built configuration travels to AccountKitActivity under its r extra key;
                    // the trailing byte argument only selects the constructor.
                    intent.putExtra(
                            AccountKitActivity.r,
                            new com.facebook.accountkit.ui.b((be) configurationBuilder.a, configurationBuilder.b,
                                    configurationBuilder.c, configurationBuilder.d, configurationBuilder.e,
                                    configurationBuilder.f, configurationBuilder.g, configurationBuilder.h,
                                    configurationBuilder.i, configurationBuilder.j, configurationBuilder.k,
                                    configurationBuilder.l, (byte) 0));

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
            // Assumes data is non-null and carries the login result; a result with no extras would
            // fail here.
            g loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            // Order matters: an error is checked first, then cancellation, and only a result with
            // neither counts as success and opens HomeActivity.
            if (loginResult.a() != null) {
                toastMessage = ""+loginResult.a().a.i;
                Toast.makeText(RegisterActivity.this,toastMessage,Toast.LENGTH_SHORT).show();
            } else if (loginResult.b()) {
                toastMessage = "Mobile Verification is Cancelled";
                Toast.makeText(RegisterActivity.this,toastMessage,Toast.LENGTH_SHORT).show();
            } else {
                Intent Home=new Intent(RegisterActivity.this,HomeActivity.class);
                // Tells HomeActivity the user arrived from registration.
                Home.putExtra("RegisterActivity","RegisterUser");
                startActivity(Home);
            }

        }

    }

}
