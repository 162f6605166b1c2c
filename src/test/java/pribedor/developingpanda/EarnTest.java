/*
 * Exercises Watch and Earn, Install and Earn and Redeem through AppTest, which launches the app
 * from Splash for the seeded "known-device" user, whose balance starts at 5000. Each test performs
 * clicks, runs time forward with StartApp.run, then checks toasts and views, and reads the balance
 * back from the backend. Loss of network is switched on only after Home is open, and the server is
 * taken down only after the screen has loaded, so that the earlier steps still succeed.
 */
package pribedor.developingpanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EarnTest extends AppTest {

    @Test
    public void everyWatchButtonRewardsTenPoints() throws Exception {
        Activity watch = open(R.id.watchandearn);
        int[] buttons = {R.id.watchandearnbtn1, R.id.watchandearnbtn2, R.id.watchandearnbtn3, R.id.watchandearnbtn4, R.id.watchandearnbtn5};
        for (int button : buttons) {
            click(watch, button);
            // showedToast checks the whole toast history, so after the first pass only the balance
            // below proves that all five rewards landed.
            assertTrue(ShadowToast.showedToast("Congratulations You Earned 10 Points"));
        }
        // 5000 + 5 × 10 = 5050.
        assertEquals("5050", balance());
    }

    /** Launches the app to Home, loses the network and opens one of Home's screens. */
    static Activity openOffline(int homeButton) throws Exception {
        Activity home = launch();
        // Going offline after launch leaves Splash and Home unaffected; only the opened screen
        // sees no network.
        offline();
        home.findViewById(homeButton).performClick();
        return next(home);
    }

    @Test
    public void watchingOfflineAsksToTryAgain() throws Exception {
        Activity watch = openOffline(R.id.watchandearn);
        click(watch, R.id.watchandearnbtn1);
        assertEquals("Please Try Again", toast());
        assertNoAdLoads();
        // No reward was posted, so the seeded 5000 stands.
        assertEquals("5000", balance());
    }

    @Test
    public void watchingWhileTheServerIsDownSaysNoPointsWereAdded() throws Exception {
        Activity watch = open(R.id.watchandearn);
        // The screen has already loaded its data, so only the reward post meets the unreachable
        // port.
        serverDown(true);
        click(watch, R.id.watchandearnbtn1);
        assertEquals("Points Not Added, Please Try Again", toast());
    }

    static void installSevenUp(Activity install) {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.sevenupsevendown";
        // Registers the package with the shadow package manager so that the screen's installed
        // check finds it.
        shadowOf(install.getPackageManager()).installPackage(app);
    }

    @Test
    public void installedAppEarns1500PointsOnce() throws Exception {
        InstallAndEarnActivity install = (InstallAndEarnActivity) open(R.id.installandearn);
        assertEquals("INSTALL TASK IS PRESENT", toast());
        // The ad unit ids come from the seed, through the data Splash stored.
        assertEquals("interstitial-unit-1", install.interstitialAdUnitId);
        assertEquals("banner-unit-1", install.bannerAdUnitId);
        // Complete stays disabled until Install has been pressed.
        assertFalse(install.findViewById(R.id.completebtn).isEnabled());
        click(install, R.id.installbtn);
        Intent download = shadowOf(install).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Install opens a VIEW intent whose data is the install_apk_link string resource.
        assertEquals(install.getString(R.string.install_apk_link), download.getDataString());

        installSevenUp(install);
        click(install, R.id.completebtn);
        // 5000 + 1500 = 6500.
        assertEquals("6500", balance());
        assertFalse(install.findViewById(R.id.installbtn).isEnabled());
        // The backend now reports the task as done, which keeps the reward to one per device.
        assertEquals("Your Install Task Is Already Completed", reply("installchecker.php", "deviceid", "known-device"));
    }

    @Test
    public void completingWithoutTheAppFails() throws Exception {
        Activity install = open(R.id.installandearn);
        click(install, R.id.installbtn);
        click(install, R.id.completebtn);
        assertEquals("Your Task Got Failed", toast());
        // Without the package installed the task fails, and the balance stays 5000.
        assertEquals("5000", balance());
    }

    @Test
    public void completingWhileTheServerIsDownSaysNoPointsWereAdded() throws Exception {
        Activity install = openOffline(R.id.installandearn);
        click(install, R.id.installbtn);
        installSevenUp(install);
        serverDown(true);
        click(install, R.id.completebtn);
        assertTrue(ShadowToast.showedToast("Points Not Added, Please Try Again"));
        // Both checks look at every toast shown during the test, not just the latest.
        assertFalse(ShadowToast.showedToast("Points Added Successfully"));
        assertNoAdLoads();
    }

    /**
     * Passing wallet 0 selects no wallet; the fields are filled through the activity's own view
     * fields before Redeem is clicked. Each call relaunches the app.
     */
    static RedeemActivity redeem(int wallet, String account, String amount) throws Exception {
        RedeemActivity redeem = (RedeemActivity) open(R.id.redeem);
        if (wallet != 0) {
            redeem.findViewById(wallet).performClick();
        }
        redeem.accountNumberView.setText(account);
        redeem.amountView.setText(amount);
        click(redeem, R.id.button);
        return redeem;
    }

    @Test
    public void redeemMovesPointsFromTheBalanceToWithdrawn() throws Exception {
        RedeemActivity redeem = redeem(R.id.radiobtnUPI, "ravi@upi", "100");
        assertEquals("Enter UPI ID", redeem.accountNumberView.getHint().toString());
        assertEquals("Redeem Request Of 100 Points To UPI ravi@upi Received", toast());
        // 5000 − 100 leaves 4900; total income stays 8000, and withdrawn rises by 100 to 3100.
        assertEquals("4900", text(redeem, R.id.currentbal));
        assertEquals("8000", text(redeem, R.id.incomebal));
        assertEquals("3100", text(redeem, R.id.withdraw));
    }

    @Test
    public void redeemChecksTheWalletAccountAndAmountFirst() throws Exception {
        // A five-digit number is not a valid PayTM number.
        assertEquals("Enter Valid PayTM Number", redeem(R.id.rediobtnpaytm, "98765", "100").accountNumberView.getError());
        assertEquals("Enter Amount", redeem(R.id.rediobtnpaytm, "9876543210", "").amountView.getError());
        // "a@up" is rejected where the longer UPI id above passes.
        assertEquals("Enter Valid UPI ID", redeem(R.id.radiobtnUPI, "a@up", "100").accountNumberView.getError());
        assertEquals("Enter Amount", redeem(R.id.radiobtnUPI, "ravi@upi", "").amountView.getError());
        redeem(0, "9876543210", "100");
        // With no wallet chosen, the screen shows a dialog instead of a toast.
        assertEquals("Please Select Any Wallet Option", message(dialog()));
        // Null means no toast at all during this test, so none of the five attempts toasted or
        // redeemed.
        assertNull(ShadowToast.getLatestToast());
        assertEquals("5000", balance());
    }

    @Test
    public void redeemAboveTheBalanceIsRefused() throws Exception {
        RedeemActivity redeem = redeem(R.id.rediobtnpaytm, "9876543210", "5001");
        // The toast text is passed as the failure message so that a mismatch shows it.
        assertTrue(toast(), toast().startsWith("Insufficient Balance"));
        assertEquals("5000", ((TextView) redeem.findViewById(R.id.currentbal)).getText().toString());
    }
}
