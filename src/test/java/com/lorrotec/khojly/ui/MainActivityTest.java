/*
 * Signs the seeded user in, builds MainActivity and checks which fragment sits in mainContainer
 * after bottom-tab clicks, after an open_tab extra given at start or through a new intent, and
 * after back presses. Fragment changes are committed on the paused main looper, so the helpers
 * poll until the expected state shows.
 */
package com.lorrotec.khojly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.ui.bulk.BulkFragment;
import com.lorrotec.khojly.ui.main.HomeFragment;
import com.lorrotec.khojly.ui.profile.ProfileFragment;
import com.lorrotec.khojly.ui.wallet.WalletFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The bottom tabs of MainActivity: item clicks, the open_tab extra and back to Home. */
public class MainActivityTest extends BackendTestCase {

    private static Class<?> shown(MainActivity activity) {
        // Right after setup the first fragment may still be pending, so this waits until the
        // container holds one before reading its class.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer) != null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer).getClass();
    }

    private static void tap(MainActivity activity, int item) {
        // Clicking the view with the menu item's id acts like a user tap; the wait ends when the
        // bottom bar reports that item selected.
        activity.findViewById(item).performClick();
        waitFor(() -> ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).getSelectedItemId() == item);
    }

    @Test
    public void tabsSwitchAndBackReturnsHomeBeforeLeaving() {
        signIn(SEEDED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeFragment.class, shown(activity));
        tap(activity, R.id.nav_wallet);
        assertEquals(WalletFragment.class, shown(activity));
        tap(activity, R.id.nav_bulk);
        assertEquals(BulkFragment.class, shown(activity));
        tap(activity, R.id.nav_profile);
        assertEquals(ProfileFragment.class, shown(activity));

        // From any tab other than Home, back first returns to Home and keeps the activity open;
        // only a second back, made from Home, finishes it.
        activity.onBackPressed();
        assertEquals(HomeFragment.class, shown(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openTabExtraSelectsWalletOrBulk() {
        signIn(SEEDED);
        Intent wallet = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("open_tab", "wallet");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, wallet).setup();
        // An open_tab value of wallet at start opens the Wallet tab instead of Home.
        assertEquals(WalletFragment.class, shown(controller.get()));

        // newIntent delivers the extra to the running activity; the unknown value reports leaves
        // the tab that was already shown, here Bulk.
        controller.newIntent(new Intent().putExtra("open_tab", "bulk"));
        assertEquals(BulkFragment.class, shown(controller.get()));
        controller.newIntent(new Intent().putExtra("open_tab", "reports"));
        assertEquals(BulkFragment.class, shown(controller.get()));
    }
}
