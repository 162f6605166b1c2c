/*
 * Follows the app from launch: Splash sends a seeded device to Home with its stored data and an
 * unknown one to sign-in, or stops on lost network or an unreachable server. Sign-in and phone
 * verification are driven by answering the screens' result requests as the Google sign-in and
 * Account Kit screens would. Registration then flows Register to Home, whose background task posts
 * the new user, and the tests confirm that the backend knows that user afterwards. Other tests
 * check the failure paths of sign-in, gender and verification, and that Home starts each screen.
 */
package pribedor.developingpanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SplashAndRegistrationTest extends AppTest {

    /** Answers the sign-in request as Google's account chooser would. */
    static Activity signIn(Activity signInScreen, Intent chosen) throws Exception {
        // Clicking sign-in starts Google's sign-in hub for a result, which is answered below.
        signInScreen.findViewById(R.id.sign_in_button).performClick();
        // Takes the pending result request from the recorded starts.
        IntentForResult request = request(signInScreen);
        assertEquals(SignInHubActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(signInScreen).receiveResult(request.intent, Activity.RESULT_OK, chosen);
        // Returns null when the result opened no screen, as on failure; otherwise the opened
        // screen is started.
        return shadowOf(signInScreen).peekNextStartedActivity() == null ? null : next(signInScreen);
    }

    /** The request for a result that the screen made last. */
    static IntentForResult request(Activity screen) {
        // Drops the newest plain started-activity record before taking the newest request for a
        // result.
        shadowOf(screen).getNextStartedActivity();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    static Intent account() {
        // The chosen account's email and name travel as result extras.
        return new Intent().putExtra(SignInHubActivity.EXTRA_EMAIL, "neha@example.com")
                .putExtra(SignInHubActivity.EXTRA_NAME, "Neha Singh");
    }

    /** Answers the phone verification request as Account Kit's screen would. */
    static void verify(Activity register, AccountKitLoginResult answer) {
        IntentForResult request = request(register);
        assertEquals(AccountKitActivity.class.getName(), request.intent.getComponent().getClassName());
        // Register asks for verification with request code 999.
        assertEquals(999, request.requestCode);
        shadowOf(register).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("account_kit_log_in_result", answer));
        StartApp.run(3000);
    }

    @Test
    public void knownDeviceGoesFromSplashToHomeWithItsData() throws Exception {
        assertTrue(launch() instanceof HomeActivity);
        assertEquals("RAVI1234", prefs().getString("ReferCode", ""));
        assertEquals("Ravi Kumar", prefs().getString("Username", ""));
        // TaskOneInstall and the ad unit id come from the seed through what Splash stored.
        assertEquals(3, prefs().getInt("TaskOneInstall", 0));
        assertEquals("interstitial-unit-1", prefs().getString("interstitial1", ""));
    }

    @Test
    public void splashSendsAnUnknownDeviceToSignInAndStopsWhenOfflineOrTheServerIsDown() throws Exception {
        device("new-phone");
        assertTrue(launch() instanceof SignInActivity);
        assertEquals("You Are Not Login! Login Now", toast());

        // With the server unreachable, Splash toasts a connection message, closes its dialog and
        // opens nothing; the offline case below gives the same toast.
        serverDown(true);
        Activity unreachable = start(SplashScreenActivity.class, null);
        assertEquals("Please On Your Internet Connection and Open App again", toast());
        assertFalse(dialog().isShowing());
        assertNull(shadowOf(unreachable).getNextStartedActivity());

        offline();
        Activity splash = start(SplashScreenActivity.class, null);
        assertEquals("Please On Your Internet Connection and Open App again", toast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newUserSignsInRegistersAndIsKnownFromThenOn() throws Exception {
        device("new-phone");
        Activity register = signIn(launch(), account());
        assertEquals("You Are Successfully Signed In", toast());
        assertEquals("Neha Singh", text(register, R.id.username));
        assertEquals("neha@example.com", text(register, R.id.email));
        // The register screen shows the account's name, email and a profile image.
        assertNotNull(((ImageView) register.findViewById(R.id.imageView)).getDrawable());
        // Starting sign-in again while an account is signed in only toasts that the user is
        // already logged in.
        assertEquals("You Are Already Login", toastOf(SignInActivity.class));

        register.findViewById(R.id.radiofemale).performClick();
        ((EditText) register.findViewById(R.id.refercode)).setText("  RAVI1234 ");
        register.findViewById(R.id.phone).performClick();
        assertEquals("RAVI1234", prefs().getString("ReferCodeEntered", ""));
        verify(register, AccountKitLoginResult.success());
        Intent home = shadowOf(register).peekNextStartedActivity();
        // This extra is what makes Home run its registration task.
        assertEquals("RegisterUser", home.getStringExtra("RegisterActivity"));

        // Starting Home runs time forward, so the registration post and the storing of the reply
        // both finish.
        next(register);
        String referCode = prefs().getString("ReferCode", "");
        // The backend assigns the new user an eight-character refer code.
        assertEquals(8, referCode.length());
        // The new user now appears among the referrer's level-one joins.
        assertTrue(reply("levelonereferraldisplay.php", "refercode", "RAVI1234").contains("Neha Singh"));
        assertEquals("Female", backend("alldata.php", "device", "new-phone").getString("Gender"));
        // The device is known now, so a fresh launch goes straight to Home, and Invite shows the
        // new code.
        assertTrue(launch() instanceof HomeActivity);
        assertEquals(referCode, text(open(R.id.invitefriend), R.id.refercode));
    }

    static String toastOf(Class<? extends Activity> screen) {
        start(screen, null);
        return toast();
    }

    @Test
    public void signInWithoutAnAccountFails() throws Exception {
        device("new-phone");
        Activity signIn = launch();
        // An empty result and a null one both fail with the same toast and open nothing.
        assertNull(signIn(signIn, new Intent()));
        assertEquals("google_login Signed In Failed", toast());
        assertNull(signIn(signIn, null));
        assertEquals("google_login Signed In Failed", toast());
    }

    @Test
    public void registerNeedsAGenderAndStoresABlankReferCodeAsTheDefault() throws Exception {
        device("new-phone");
        Activity register = signIn(launch(), account());
        RadioButton male = register.findViewById(R.id.radiomale);
        register.findViewById(R.id.phone).performClick();
        assertEquals("Please Select Your Gender", toast());
        // Without a gender, the error is shown as a toast and on the male button, and verification
        // is not started.
        assertEquals("Please Select Your Gender", male.getError());
        assertNull(shadowOf(register).getNextStartedActivity());

        male.performClick();
        ((EditText) register.findViewById(R.id.refercode)).setText("   ");
        register.findViewById(R.id.phone).performClick();
        assertEquals("Male", prefs().getString("Gender", ""));
        // A blank refer code is stored as the default "12345678".
        assertEquals("12345678", prefs().getString("ReferCodeEntered", ""));
        assertEquals(AccountKitActivity.class.getName(), request(register).intent.getComponent().getClassName());
    }

    @Test
    public void verificationErrorOrCancelKeepsTheUserOnRegister() throws Exception {
        device("new-phone");
        Activity register = signIn(launch(), account());
        register.findViewById(R.id.radiomale).performClick();
        register.findViewById(R.id.phone).performClick();
        verify(register, AccountKitLoginResult.error("Invalid Phone Number"));
        assertEquals("Invalid Phone Number", toast());
        register.findViewById(R.id.phone).performClick();
        verify(register, AccountKitLoginResult.cancelled());
        // An error toasts its own message, a cancel toasts a fixed one, and neither opens Home.
        assertEquals("Mobile Verification is Cancelled", toast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void homeOpensEachEarningScreen() throws Exception {
        Activity home = launch();
        int[] buttons = {R.id.luckyspin, R.id.spinthewheel, R.id.watchandearn, R.id.installandearn,
                R.id.redeem, R.id.referral, R.id.invitefriend, R.id.notification};
        Class<?>[] screens = {LuckySpinActivity.class, SpinTheWheelActivity.class, WatchAndEarnActivity.class,
                InstallAndEarnActivity.class, RedeemActivity.class, ReferralActivity.class,
                InviteFriendActivity.class, NotificationActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Each click records one start, which is consumed in the same order as the arrays.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
