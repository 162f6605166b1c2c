/*
 * Runs the app under Robolectric from SplashScreenActivity against a local backend started from a
 * seed file, and prints a text picture of each screen the user would see. startBackend must run
 * first: it routes all HTTP through a JVM proxy setting to that backend, holds AsyncTask work on a
 * paused executor and sets the device id. run then advances background work and the main looper
 * together, describe and print render the view tree, toast and dialog, and stopBackend undoes the
 * setup. The test helpers reuse these statics.
 */
package pribedor.developingpanda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import java.io.IOException;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app under Robolectric as a phone would, from its launcher, against the
 * backend replacement on this machine (the JVM's proxy setting points the app's URLs at it), and
 * prints what the user sees until Splash opens the next screen. The device id is -Ddevice=...
 * (default known-device, a device the seed knows). Tests use the same host.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Static so that AppTest and its subclasses share them; both are null until startBackend runs.
     */
    static BackendServer backend;
    static PausedExecutorService background;

    /** Starts the backend replacement from a seed file and gives the device its ANDROID_ID. */
    static void startBackend(String seedFile, String deviceId) throws IOException {
        // The actual listening port is read back through port() for the proxy setting below.
        backend = BackendServer.start(0, Paths.get(seedFile));
        // These JVM-wide properties make URLConnection send every http URL to this proxy whatever
        // host it names, so the app's fixed backend address reaches the local server; serverDown
        // later swaps the port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        background = new PausedExecutorService();
        // AsyncTask background work now waits on this executor until runAll, so doInBackground
        // runs only when run lets time pass.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Application app = RuntimeEnvironment.getApplication();
        // The app reads this ANDROID_ID as its device key; "known-device" matches a user in the
        // seed.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
    }

    static void stopBackend() {
        // Restores the default AsyncTask executor before this one is shut down, then stops the
        // server.
        ShadowPausedAsyncTask.reset();
        background.shutdownNow();
        backend.stop();
    }

    /** Lets this much time pass on the phone: background tasks, then the main looper. */
    static void run(long millis) {
        // Works in 100 ms slices: background work runs first so its onPostExecute is posted, then
        // the slice runs it, and any task it starts runs in the next round. For 5000 this gives 51
        // slices, about 5100 ms.
        for (long passed = 0; passed <= millis; passed += 100) {
            background.runAll();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // A last pass catches work posted by the final slice.
        background.runAll();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Walks the view tree depth first and returns one indented line per visible leaf; INVISIBLE
     * and GONE views are skipped together with their children.
     */
    static String describe(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(describe(((ViewGroup) view).getChildAt(i)));
            }
            return all.toString();
        }
        // Tested before TextView because Button is a TextView; an enabled "OK" gives "  [OK]", a
        // disabled one "  [OK] (disabled)".
        if (view instanceof Button) {
            return "  [" + ((Button) view).getText() + (view.isEnabled() ? "]" : "] (disabled)") + "\n";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in angle brackets, and with neither the view
            // prints nothing.
            return text.length() > 0 ? "  " + text.getText() + "\n" : text.getHint() != null ? "  <" + text.getHint() + ">\n" : "";
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null ? "  (image)\n" : "";
        }
        // Any other leaf prints only its class name.
        return "  (" + view.getClass().getSimpleName() + ")\n";
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.print(describe(activity.findViewById(android.R.id.content)));
        // The latest toast may come from an earlier step, since toasts are not cleared here.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog is printed, and only while it is still showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.print("  dialog:\n" + describe(dialog.getWindow().getDecorView()));
        }
    }

    @Test
    public void start() throws Exception {
        startBackend("stubs/backend/seed.txt", System.getProperty("device", "known-device"));
        try {
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            print(splash);
            run(5000);
            // Taking the intent removes it from the recorded starts.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println(next == null ? "No screen opened" : "Opened " + next.getComponent().getShortClassName());
            if (next != null) {
                // Built with the same intent so its extras reach the next screen.
                print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
            }
        } finally {
            // In finally so the proxy, executor and server are released even when a step throws.
            stopBackend();
        }
    }
}
