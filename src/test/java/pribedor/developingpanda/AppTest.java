package pribedor.developingpanda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The phone of the tests: the app under Robolectric against the backend replacement (StartApp). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Every test gets a fresh backend from the seed as known-device, so no test sees another
     * test's changes.
     */
    @Before
    public void startBackend() throws Exception {
        StartApp.startBackend("stubs/backend/seed.txt", "known-device");
    }

    @After
    public void stopBackend() {
        StartApp.stopBackend();
    }

    /**
     * Changes ANDROID_ID after the backend is up; call it before launch() to be another phone.
     */
    static void device(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** The phone loses its network (ads fail to load); the backend stays reachable. */
    static void offline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, connectivity checks see the phone as offline.
        shadowOf(network).setActiveNetworkInfo(null);
    }

    /** The backend can't be reached (true), or can again (false). */
    static void serverDown(boolean down) {
        // Port 1 is taken to have no listener, so every request through the proxy fails.
        System.setProperty("http.proxyPort", down ? "1" : String.valueOf(StartApp.backend.port()));
    }

    /** Nothing is left waiting on the main looper, such as another ad load. */
    static void assertNoAdLoads() {
        // ZERO means the main looper has nothing scheduled.
        assertEquals(Duration.ZERO, ShadowLooper.shadowMainLooper().getNextScheduledTaskTime());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Three seconds for the screen's startup requests to be answered before the test looks.
        StartApp.run(3000);
        return activity;
    }

    /** Starts the screen that the given one opened last. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The screen must have started something, or intent is null. Reading it also removes it
        // from the shadow's record.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Launches the app from Splash and returns the screen that Splash opened. */
    static Activity launch() throws ClassNotFoundException {
        // Splash is started with no intent, as from the launcher.
        return next(start(SplashScreenActivity.class, null));
    }

    /** Launches the app to Home and opens one of its screens. */
    static Activity open(int homeButton) throws ClassNotFoundException {
        Activity home = launch();
        // performClick only records the Intent; next() builds the screen.
        home.findViewById(homeButton).performClick();
        return next(home);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Five seconds for the requests and ad callbacks the click sets off.
        StartApp.run(5000);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        // android.R.id.message is an AlertDialog's message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        // The same preference file the app reads and writes.
        return app.getSharedPreferences(app.getString(R.string.sharedpref_appname), Context.MODE_PRIVATE);
    }

    /** What the backend now holds: the first result of one of its scripts. */
    static JSONObject backend(String script, String field, String value) throws Exception {
        // Throws if the result array is empty.
        return new JSONObject(reply(script, field, value)).getJSONArray("result").getJSONObject(0);
    }

    static String reply(String script, String field, String value) {
        HashMap<String, String> data = new HashMap<>();
        data.put(field, value);
        // Goes through the proxy like the app's requests, so it reads the replacement's current
        // state.
        return HttpPoster.postData("http://203.0.113.10/service/" + script, data);
    }

    static String balance() throws Exception {
        // The seed starts known-device at 5000, the figure the tests compare against.
        return backend("displaybalance.php", "device", "known-device").getString("CurrentBalance");
    }
}
