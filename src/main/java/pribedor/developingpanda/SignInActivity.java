/*
 * Drives Google sign-in: onCreate wires the sign-in button and builds a client that also requests
 * the e-mail, onStart toasts whether an account is already signed in, and onActivityResult handles
 * the sign-in result. The listener reads signInClient at click time, so it works although the
 * client is assigned after the listener is set. Success opens RegisterActivity and closes this
 * task's activities; failure only shows a toast.
 */
package pribedor.developingpanda;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class SignInActivity extends AppCompatActivity{
    /**
     * Assigned at the end of onCreate and read by the click listener to get the sign-in intent.
     */
    GoogleSignInClient signInClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.sign_in_button:
                        Intent signInIntent = signInClient.getSignInIntent();
                        // Request code 0 is the case onActivityResult switches on.
                        startActivityForResult(signInIntent, 0);
                        break;
                }
            }

        });
        // Options start from the preset DEFAULT_SIGN_IN, with the e-mail asked for as well.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(this, gso);
    }
    @Override
    public void onStart() {
        super.onStart();


        // Runs on every start, so the toast reappears whenever the screen returns to the
        // foreground.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account!=null)
        {
            Toast.makeText(this, "You Are Already Login", Toast.LENGTH_SHORT).show();
        }
        else
            Toast.makeText(this,"You Are Not Login! Login Now",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // A missing result, a failed status or a result without an account gives a
                // failed task.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

                try {
                    // Throws ApiException for any failed task, so the navigation below runs only on
                    // success.
                    task.getResult(ApiException.class);
                    Toast.makeText(this, "You Are Successfully Signed In", Toast.LENGTH_SHORT).show();
                    Intent gohome = new Intent(SignInActivity.this, RegisterActivity.class);
                    startActivity(gohome);
                    // Closes this activity and those below it with the same affinity, so Back from
                    // RegisterActivity does not return here.
                    finishAffinity();
                } catch (ApiException e) {
                    // The user stays on this screen and can press the button again.
                    Toast.makeText(this, "google_login Signed In Failed", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
