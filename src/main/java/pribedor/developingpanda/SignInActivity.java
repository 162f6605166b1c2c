package pribedor.developingpanda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.h;
import com.google.android.gms.auth.api.signin.internal.i;
import com.google.android.gms.auth.api.signin.internal.m;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.b_2;
import com.google.android.gms.common.internal.r;
import com.google.android.gms.e.g;
import com.google.android.gms.e.j;

/**
 * Google sign-in screen. A successful sign-in clears this task's activities and opens
 * RegisterActivity.
 */
public class SignInActivity extends AppCompatActivity{
    com.google.android.gms.auth.api.signin.b signInClient;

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
                        // Build the sign-in intent matching the client's implementation type
                        Context context = signInClient.a;
                        Intent signInIntent;
                        switch (h.a[signInClient.a() - 1]) {
                            case 1:
                                signInIntent = i.b(context, signInClient.c);
                                break;
                            case 2:
                                signInIntent = i.a(context, signInClient.c);
                                break;
                            default:
                                signInIntent = i.c(context, signInClient.c);
                                break;
                        }
                        // Request code 0 is the one onActivityResult treats as the sign-in result.
                        startActivityForResult(signInIntent, 0);
                        break;
                }
            }

        });
        // Options start from the preset GoogleSignInOptions.f, with scope b added before building.
        GoogleSignInOptions.a_2 gsoBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.f);
        gsoBuilder.a.add(GoogleSignInOptions.b);
        GoogleSignInOptions gso = gsoBuilder.b();
        signInClient = new com.google.android.gms.auth.api.signin.b(this,
                r.a(gso));
    }
    @Override
    public void onStart() {
        super.onStart();


        // Only reports the cached sign-in state; an already signed-in user is not redirected.
        GoogleSignInAccount account = m.a(this).b();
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
                g<GoogleSignInAccount> task;
                com.google.android.gms.auth.api.signin.c result =  i.a(data);


                // A missing result becomes a failed task with status c_3; a result only counts as
                // success when its status passes c() and it carries an account.
                if (result == null) {
                    task = j.a(b_2.a(Status.c_3));
                } else if (result.a.c() && result.b != null) {
                    task = j.a(result.b);
                } else {
                    task = j.a(b_2.a(result.a));
                }

                try {
                    // Throws b for any failed task, so the navigation below runs only on success.
                    task.a(com.google.android.gms.common.api.b.class);
                    Toast.makeText(this, "You Are Successfully Signed In", Toast.LENGTH_SHORT).show();
                    Intent gohome = new Intent(SignInActivity.this, RegisterActivity.class);
                    startActivity(gohome);
                    // finishAffinity removes this activity and the ones below it, so Back from
                    // RegisterActivity does not return to sign-in.
                    finishAffinity();
                } catch (com.google.android.gms.common.api.b e) {
                    Toast.makeText(this, "google_login Signed In Failed", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
