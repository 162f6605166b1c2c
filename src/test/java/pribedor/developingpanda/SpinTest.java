/*
 * Tests the two wheel screens. Lucky Spin is enabled only after a number is picked, and
 * onStopRotation is called directly so the result is fixed. Spin the Wheel adds the points it
 * lands on and counts spins on the backend, with 10 spins done in the seed, and closes for the day
 * at 50. Each result dialog is answered through press, which lets the claim post finish. Network
 * loss and a downed server are set at chosen steps to check that failed claims add neither points
 * nor a counted spin.
 */
package pribedor.developingpanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class SpinTest extends AppTest {

    /**
     * The exact message Lucky Spin shows for any label other than the chosen number.
     */
    static final String LOSE = "Sorry you Lose this time Try Again!";

    /**
     * The number button is found by resource name "btn" + number, so "12" resolves to R.id.btn12.
     */
    static LuckySpinActivity luckySpinWith(String number) throws Exception {
        LuckySpinActivity luckySpin = (LuckySpinActivity) open(R.id.luckyspin);
        assertFalse(luckySpin.findViewById(R.id.rotate).isEnabled());
        luckySpin.findViewById(R.id.chooseLuckyNumber).performClick();
        Dialog numbers = dialog();
        numbers.findViewById(luckySpin.getResources().getIdentifier("btn" + number, "id", luckySpin.getPackageName())).performClick();
        // Picking a number toasts it back and closes the number dialog.
        assertEquals(number, toast());
        assertFalse(numbers.isShowing());
        assertTrue(luckySpin.findViewById(R.id.rotate).isEnabled());
        return luckySpin;
    }

    static void press(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicks the dialog's positive button, then runs time forward so the claim post and its
        // toast complete.
        StartApp.run(3000);
    }

    @Test
    public void luckySpinTurnsTheWheelAndShowsTheResultAfterTheAd() throws Exception {
        LuckySpinActivity luckySpin = luckySpinWith("12");
        click(luckySpin, R.id.rotate);
        String result = message(dialog());
        // The wheel stops at random, so either message is valid here.
        assertTrue(result, result.equals(LOSE) || result.equals("Congratulation! Your Won 12 Coins"));
        press(dialog());
        assertTrue(luckySpin.findViewById(R.id.rotate).isEnabled());
    }

    @Test
    public void luckySpinPaysOnlyTheChosenNumber() throws Exception {
        LuckySpinActivity luckySpin = luckySpinWith("12");
        for (String other : new String[]{"Oops", "45"}) {
            // Stopping on a fixed label makes the outcome deterministic; both "Oops" and "45"
            // lose.
            luckySpin.onStopRotation(other);
            StartApp.run(1000);
            assertEquals(LOSE, message(dialog()));
            press(dialog());
        }
        // Losses post nothing, so the balance is still 5000.
        assertEquals("5000", balance());
        luckySpin.onStopRotation("12");
        StartApp.run(1000);
        assertEquals("Congratulation! Your Won 12 Coins", message(dialog()));
        press(dialog());
        assertEquals("Points Added Successfully", toast());
        // 5000 + 12 = 5012.
        assertEquals("5012", balance());
    }

    @Test
    public void luckySpinShowsTheResultWhenAdsFailAndSaysWhenTheClaimFails() throws Exception {
        LuckySpinActivity luckySpin = (LuckySpinActivity) open(R.id.luckyspin);
        // With no network the result is still shown without an ad, and nothing stays queued to
        // retry.
        offline();
        luckySpin.findViewById(R.id.chooseLuckyNumber).performClick();
        dialog().findViewById(R.id.btn12).performClick();
        luckySpin.onStopRotation("12");
        StartApp.run(3000);
        assertEquals("Congratulation! Your Won 12 Coins", message(dialog()));
        assertNoAdLoads();
        // The server goes down only before the claim, so only the reward post fails.
        serverDown(true);
        press(dialog());
        assertEquals("Points Not Added, Please Try Again", toast());
        assertTrue(luckySpin.findViewById(R.id.rotate).isEnabled());
        // Restored so that balance() can reach the backend again.
        serverDown(false);
        assertEquals("5000", balance());
    }

    @Test
    public void spinTheWheelPaysTheItemItStopsOnAndCountsTheSpin() throws Exception {
        Activity wheel = open(R.id.spinthewheel);
        // The seed starts at 10 spins done and 5000 points.
        assertEquals("Spins Completed: 10", text(wheel, R.id.spinleft));
        assertEquals("5000", text(wheel, R.id.points));
        click(wheel, R.id.rotate);
        Matcher won = Pattern.compile("Congratulation! Your Won (\\d+) Points").matcher(message(dialog()));
        assertTrue(won.matches());
        // The amount won must be one of the entries of the dummy string array.
        assertTrue(Arrays.asList(wheel.getResources().getStringArray(R.array.dummy)).contains(won.group(1)));
        press(dialog());
        // For example, a win of 25 must show 5025.
        assertEquals(String.valueOf(5000 + Integer.parseInt(won.group(1))), text(wheel, R.id.points));
        assertEquals("Spins Completed: 11", text(wheel, R.id.spinleft));
        assertEquals(text(wheel, R.id.points), balance());
    }

    @Test
    public void spinTheWheelCountsNoSpinWhosePointsWereNotAdded() throws Exception {
        Activity wheel = open(R.id.spinthewheel);
        offline();
        click(wheel, R.id.rotate);
        assertNoAdLoads();
        serverDown(true);
        press(dialog());
        assertEquals("Points Not Added, Please Try Again", toast());
        assertFalse(dialog().isShowing());
        serverDown(false);
        assertEquals("Spins Completed: 10", text(wheel, R.id.spinleft));
        // The backend spin count is also unchanged.
        assertEquals("10", backend("taskdata.php", "email", "ravi@example.com").getString("SpinsDone"));
        assertEquals("5000", balance());
    }

    @Test
    public void theFiftiethSpinClosesTheDayUntilTomorrow() throws Exception {
        // Posts straight to the backend to set 49 spins done and the day open, so the next spin is
        // the fiftieth.
        HashMap<String, String> task = new HashMap<>();
        task.put("email", "ravi@example.com");
        task.put("spinsdone", "49");
        task.put("spinscompleted", "No");
        HttpPoster.postData("http://203.0.113.10/OrderrBigoooooSpinnnnOrderr/updatetask.php", task);
        Activity wheel = open(R.id.spinthewheel);
        click(wheel, R.id.rotate);
        press(dialog());
        // After the win is claimed, the fiftieth spin triggers a second dialog that closes the
        // day.
        assertEquals("Your Today's Spins Are Completed\nPlease Come Back Tomorrow", message(dialog()));
        press(dialog());
        assertFalse(wheel.findViewById(R.id.rotate).isEnabled());
        assertEquals("Yes", backend("taskdata.php", "email", "ravi@example.com").getString("SpinCompleted"));

        // A fresh screen reads the closed state from the backend, so the button stays disabled and
        // 50 is shown.
        Activity again = start(SpinTheWheelActivity.class, null);
        assertFalse(again.findViewById(R.id.rotate).isEnabled());
        assertEquals("Spins Completed: 50", text(again, R.id.spinleft));
    }
}
