/*
 * Checks the home screen of MainActivity: a header row with balance, greeting and API count, then
 * one row per API, loaded a page at a time. layout measures and places the list at a fixed 1080 by
 * 1800 pixels, and row scrolls to a position and lays out again so the holder for that position
 * exists before it is read. addApis clones the first backend API under new ids and slugs to make
 * the list long enough to need paging. The tests also cover the three header shortcuts, the
 * refresh button, the swipe refresh and a refresh that overlaps a page load.
 */
package com.lorrotec.khojly.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.model.ApiItem;
import com.lorrotec.khojly.ui.MainActivity;
import com.lorrotec.khojly.ui.buyer.BuyerSupplierActivity;
import com.lorrotec.khojly.ui.lookup.LookupActivity;
import com.lorrotec.khojly.ui.wallet.WalletFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Home: header from the stand-in, the paged API grid, refresh and the shortcuts it offers. */
public class HomeFragmentTest extends BackendTestCase {

    /**
     * Forces a measure and layout pass so the RecyclerView binds rows before it is asked for view
     * holders.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so the
        // scroll and layout above must come first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each copy gets id 100 plus its index and slug and name built from the same index, so two
     * copies never share an id.
     */
    private void addApis(int count) {
        for (int i = 0; i < count; i++) {
            JsonObject api = backend.apis.get(0).deepCopy();
            api.addProperty("id", 100 + i);
            api.addProperty("slug", "extra-" + i);
            api.addProperty("name", "Extra " + i);
            backend.apis.add(api);
        }
    }

    @Test
    public void headerGridAndShortcuts() {
        signIn(SEEDED);
        backend.user(SEEDED).addProperty("name", "Asha V.");
        backend.apis.get(0).addProperty("name", "Renamed on server");
        // The description is 76 letters, a space and 13 more, 90 characters in all; the row shows
        // only the first word followed by an ellipsis.
        backend.apis.get(1).addProperty("description", "A".repeat(76) + " " + "B".repeat(13));
        addApis(1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.homeApiList);
        // The adapter holds the header plus one item per API: 7 APIs give 8 items.
        waitFor(() -> list.getAdapter().getItemCount() == 8 && text(row(list, 0), R.id.homeBalance).equals("495 coins")
                && text(row(list, 0), R.id.homeWelcomeInline).equals("Welcome back, Asha V."));

        assertEquals("7 APIs", text(row(list, 0), R.id.homeApiCount));
        View gst = row(list, 1);
        assertEquals("GST Info", text(gst, R.id.apiName));
        assertEquals("5 coins", text(gst, R.id.apiCoins));
        // A known API gets its own icon, while the added APIs fall back to the search icon.
        assertEquals(R.drawable.ic_gst, shadowOf(((ImageView) gst.findViewById(R.id.apiIcon)).getDrawable()).getCreatedFromResId());
        assertEquals("A".repeat(76) + "...", text(row(list, 2), R.id.apiDescription));
        View extra = row(list, 7);
        assertEquals("Extra 0", text(extra, R.id.apiName));
        assertEquals(R.drawable.ic_search, shadowOf(((ImageView) extra.findViewById(R.id.apiIcon)).getDrawable()).getCreatedFromResId());

        row(list, 1).performClick();
        Intent lookup = nextStarted(activity);
        assertEquals(LookupActivity.class.getName(), lookup.getComponent().getClassName());
        // The lookup screen gets the chosen API as JSON in the api extra; it must parse back to id
        // 1.
        assertEquals(1, new Gson().fromJson(lookup.getStringExtra("api"), ApiItem.class).id);

        row(list, 0).findViewById(R.id.homeBuyerSupplierButton).performClick();
        assertEquals(BuyerSupplierActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        row(list, 0).findViewById(R.id.homeRecharge).performClick();
        Intent recharge = nextStarted(activity);
        assertEquals("wallet", recharge.getStringExtra("open_tab"));
        // Hands the recharge intent back to the running activity, which must then swap the wallet
        // fragment into the main container.
        controller.newIntent(recharge);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof WalletFragment);
    }

    @Test
    public void scrollLoadsNextPageAndRefreshReloads() throws Exception {
        signIn(SEEDED);
        addApis(29);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.homeApiList);
        // 35 APIs, but the first page gives 31 items, the header plus 30 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 31);
        assertEquals("35 APIs", text(row(list, 0), R.id.homeApiCount));

        layout(list);
        list.scrollBy(0, 100000);
        // Scrolling far down loads the next page: the 5 remaining APIs bring the count to 36.
        waitFor(() -> list.getAdapter().getItemCount() == 36);

        backend.user(SEEDED).addProperty("wallet_balance", 120);
        row(list, 0).findViewById(R.id.homeRefreshButton).performClick();
        // The refresh button reloads from page 1, back to 31 items, and reads the new balance.
        waitFor(() -> list.getAdapter().getItemCount() == 31 && text(row(list, 0), R.id.homeBalance).equals("120 coins"));

        backend.user(SEEDED).addProperty("wallet_balance", 80);
        backend.apis.remove(backend.apis.size() - 1);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.homeRefresh);
        // The swipe listener is read from SwipeRefreshLayout's private field and run directly,
        // just as a swipe gesture would trigger it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> text(row(list, 0), R.id.homeBalance).equals("80 coins"));
        // One API removed before the swipe leaves 34.
        assertEquals("34 APIs", text(row(list, 0), R.id.homeApiCount));

        // A refresh while the next page loads shows page 1; leaving while a page loads is quiet.
        synchronized (backend) {
            list.scrollBy(0, 100000);
            row(list, 0).findViewById(R.id.homeRefreshButton).performClick();
        }
        waitFor(() -> list.getAdapter().getItemCount() == 31);
        assertEquals("GST Info", text(row(list, 1), R.id.apiName));
        // The next-page request is started inside leaveBeforeAnswer, so its reply arrives after
        // the activity has been left.
        leaveBeforeAnswer(controller, () -> {
            list.scrollBy(0, 100000);
            backend.tokens.clear();
        });
    }
}
