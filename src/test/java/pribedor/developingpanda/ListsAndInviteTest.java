/*
 * Checks the list screens (notifications and level-one referrals), their empty state, swipe
 * refresh, and the Invite screen's share and copy actions against the seeded backend. The helpers
 * read rows from the screen's ListView adapter, whose items are maps keyed by column name, and
 * trigger a refresh by calling the SwipeRefreshLayout listener directly.
 */
package pribedor.developingpanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

public class ListsAndInviteTest extends AppTest {

    static Map<?, ?> row(Activity screen, int position) {
        // Each adapter item is a Map from a field name such as "Title" or "Date" to its display
        // text.
        return (Map<?, ?>) ((ListView) screen.findViewById(R.id.listView)).getAdapter().getItem(position);
    }

    static int rows(Activity screen) {
        return ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount();
    }

    /** Swipes the list down: SwipeRefreshLayout hands the gesture to its refresh listener. */
    static void swipe(Activity screen) throws Exception {
        // Reads the layout's private "mListener" by reflection because no swipe gesture is
        // simulated; renaming that field in the support library would break this helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipeContainer))).onRefresh();
        // Gives the reload task time to finish and post its rows.
        StartApp.run(3000);
    }

    static void empty(Activity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noData).getVisibility());
        // The list is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void notificationsListAndRefresh() throws Exception {
        Activity notifications = open(R.id.notification);
        // The seed holds two notifications.
        assertEquals(2, rows(notifications));
        assertEquals("Welcome", row(notifications, 0).get("Title"));
        assertEquals("Spin the wheel daily to earn points", row(notifications, 0).get("Description"));
        // The row text includes the "Date: " label along with the value.
        assertEquals("Date: 2026-12-05 06:30 PM", row(notifications, 1).get("Date"));
        swipe(notifications);
        assertEquals("Refresh Completed", toast());
        // A refresh replaces the rows instead of appending them, so the count stays 2.
        assertEquals(2, rows(notifications));
    }

    @Test
    public void noNotificationsShowsNoData() throws Exception {
        // Replaces the backend from @Before with one built on a copy of the seed that has no
        // "notification|" lines; @After then stops this one.
        stopBackend();
        Path seed = Files.createTempFile("seed", ".txt");
        Files.write(seed, Files.readAllLines(Paths.get("stubs/backend/seed.txt")).stream()
                .filter(line -> !line.startsWith("notification|")).collect(Collectors.toList()));
        StartApp.startBackend(seed.toString(), "known-device");
        empty(open(R.id.notification));
    }

    @Test
    public void referralIncomesAndLevelOneReferrals() throws Exception {
        Activity referral = open(R.id.referral);
        String[] incomes = {"100", "50", "25", "10", "5"};
        int[] views = {R.id.earn1, R.id.earn2, R.id.earn3, R.id.earn4, R.id.earn5};
        // Expected incomes per level, from level one to level five.
        for (int i = 0; i < views.length; i++) {
            assertEquals(incomes[i], text(referral, views[i]));
        }
        click(referral, R.id.level1joiningbtn);
        Activity levelOne = next(referral);
        // The seeded user has exactly one level-one referral.
        assertEquals(1, rows(levelOne));
        assertEquals("Asha Devi", row(levelOne, 0).get("Username"));
        assertEquals("Date: 2026-03-02", row(levelOne, 0).get("Date"));
        swipe(levelOne);
        assertEquals("Refresh Completed", toast());
    }

    @Test
    public void noReferralsShowsNoData() throws Exception {
        // This seeded device belongs to a user who has referred nobody.
        device("asha-device");
        Activity referral = open(R.id.referral);
        click(referral, R.id.level1joiningbtn);
        empty(next(referral));
    }

    @Test
    public void inviteSharesAndCopiesTheReferCode() throws Exception {
        Activity invite = open(R.id.invitefriend);
        assertEquals("RAVI1234", text(invite, R.id.refercode));
        click(invite, R.id.share);
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        // The body must contain the refer code in asterisks and end with the play_store_link
        // string resource.
        assertTrue(body, body.contains("Input Referral Code : *RAVI1234*"));
        assertTrue(body, body.endsWith(invite.getString(R.string.play_store_link)));
        click(invite, R.id.taptocopy);
        assertEquals("Refer Code Copied", toast());
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying places the code as the first clip item.
        assertEquals("RAVI1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
