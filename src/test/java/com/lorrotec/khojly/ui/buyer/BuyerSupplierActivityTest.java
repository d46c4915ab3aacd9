/*
 * Exercises BuyerSupplierActivity against backend.buyerSupplier: submit validation and storage,
 * how each stored request is drawn as a row, and opening a response. Each test seeds rows with
 * seed where needed, then calls open with the expected row count, which signs in, starts the
 * screen and waits for the list. Row views are then read through text, status and tag. The list is
 * a plain ViewGroup whose children are the rows, newest id first.
 */
package com.lorrotec.khojly.ui.buyer;

import static com.lorrotec.khojly.ui.bulk.BulkFragmentTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Buyer / supplier requests: submit, the list with its tags, dates and hints, viewing a response. */
public class BuyerSupplierActivityTest extends BackendTestCase {

    /**
     * Set by open; input and the assertions read views from it.
     */
    private BuyerSupplierActivity activity;

    /**
     * Zero children is also the state before loading ends, so for rows == 0 the wait also requires
     * the empty view to be visible.
     */
    private ViewGroup open(int rows) {
        signIn(SEEDED);
        activity = Robolectric.buildActivity(BuyerSupplierActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.buyerSupplierList);
        waitFor(() -> list.getChildCount() == rows
                && (rows > 0 || activity.findViewById(R.id.buyerSupplierEmpty).getVisibility() == View.VISIBLE));
        return list;
    }

    private void seed(int id, String status, String hsn, String sac, String created) {
        // status, hsn, sac and created are spliced in as raw JSON tokens. Callers therefore wrap
        // strings in single quotes and pass null for a JSON null, which String.format writes as
        // null. turnover is always a single blank, and admin_response is always present.
        backend.buyerSupplier.add(JsonParser.parseString(String.format("{id:%d,user_id:1,status:%s,hsn_codes:%s,sac_codes:%s,"
                + "turnover:' ',admin_response:'Three suppliers.',created_at:%s}", id, status, hsn, sac, created))
                .getAsJsonObject());
    }

    private EditText input(int id) {
        return activity.findViewById(id);
    }

    private static String status(View row) {
        return text(row, R.id.buyerSupplierStatus);
    }

    @Test
    public void submitStoresRequestAndListsIt() {
        ViewGroup list = open(0);
        // Submitting with neither code marks both the HSN and the SAC field with the same error.
        activity.findViewById(R.id.btnSubmitBuyerSupplier).performClick();
        assertEquals("Enter HSN or SAC code", input(R.id.inputHsn).getError().toString());
        assertEquals("Enter HSN or SAC code", input(R.id.inputSac).getError().toString());

        // Only HSN is filled; the stored request keeps the text as typed, and the unfilled SAC
        // becomes JSON null.
        input(R.id.inputHsn).setText("8471, 8473");
        input(R.id.inputState).setText("Rajasthan");
        input(R.id.inputTurnover).setText("1-5 Cr");
        input(R.id.inputMessage).setText("Need laptop suppliers");
        activity.findViewById(R.id.btnSubmitBuyerSupplier).performClick();
        waitFor(() -> list.getChildCount() == 1);

        JsonObject stored = backend.buyerSupplier.get(0);
        assertEquals("8471, 8473", stored.get("hsn_codes").getAsString());
        assertTrue(stored.get("sac_codes").isJsonNull());
        View row = list.getChildAt(0);
        // A new request reads Requested, with the warning tag, the waiting hint and no View
        // button; its date is the first ten characters of created_at.
        assertEquals("Requested", status(row));
        assertEquals(R.drawable.bg_tag_warning, tag(row.findViewById(R.id.buyerSupplierStatus)));
        assertEquals("State: Rajasthan · Turnover: 1-5 Cr", text(row, R.id.buyerSupplierMeta));
        assertEquals(stored.get("created_at").getAsString().substring(0, 10), text(row, R.id.buyerSupplierDate));
        assertEquals("Admin will respond soon.", text(row, R.id.buyerSupplierHint));
        assertEquals(View.GONE, row.findViewById(R.id.buyerSupplierView).getVisibility());
    }

    @Test
    public void viewingRespondedRequestShowsResponseAndMarksItViewed() {
        // created carries its own single quotes because seed splices it in raw.
        seed(1, "responded", "8471", null, "'2026-03-04T10:00:00Z'");
        View row = open(1).getChildAt(0);
        assertEquals("Responded", status(row));
        // Tapping View shows the admin response in a dialog. It also changes the status to viewed
        // both in the row, redrawn as Viewed, and in the stored request.
        row.findViewById(R.id.buyerSupplierView).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Three suppliers.", text(sheet, R.id.bsDialogResponse));
        assertEquals("Viewed", status(activity.<ViewGroup>findViewById(R.id.buyerSupplierList).getChildAt(0)));
        assertEquals("viewed", backend.buyerSupplier.get(0).get("status").getAsString());
    }

    @Test
    public void rowsFormatStatusDateAndMissingValues() {
        // The three seeds cover an upper-case status, a blank HSN with a padded SAC, a null status
        // and date, and a created_at shorter than ten characters.
        seed(1, "REJECTED", "'  '", "' 9983 '", "'2026-03-04'");
        seed(2, null, "8471", null, null);
        seed(3, "pending", "8471", null, "'T10:00'");
        ViewGroup list = open(3);
        // Rows come newest id first, so child 0 is id 3 and child 2 is id 1.
        View pending = list.getChildAt(0);
        View missing = list.getChildAt(1);
        View rejected = list.getChildAt(2);
        // Statuses are shown capitalised. pending takes the neutral tag and the awaiting hint, and
        // a date too short to cut is shown whole.
        assertEquals("Pending", status(pending));
        assertEquals(R.drawable.bg_tag_neutral, tag(pending.findViewById(R.id.buyerSupplierStatus)));
        assertEquals("T10:00", text(pending, R.id.buyerSupplierDate));
        assertEquals("Awaiting response.", text(pending, R.id.buyerSupplierHint));
        // A missing status reads as Requested, and a missing date as an empty string.
        assertEquals("Requested", status(missing));
        assertEquals("", text(missing, R.id.buyerSupplierDate));
        // REJECTED becomes Rejected with the error tag, and a ten-character date is kept as is. A
        // blank HSN shows a dash, the SAC is trimmed, and the blank turnover and absent state both
        // read All.
        assertEquals("Rejected", status(rejected));
        assertEquals(R.drawable.bg_tag_error, tag(rejected.findViewById(R.id.buyerSupplierStatus)));
        assertEquals("2026-03-04", text(rejected, R.id.buyerSupplierDate));
        assertEquals("HSN: — · SAC: 9983", text(rejected, R.id.buyerSupplierCodes));
        assertEquals("State: All · Turnover: All", text(rejected, R.id.buyerSupplierMeta));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.buyerSupplierView).getVisibility());
    }
}
