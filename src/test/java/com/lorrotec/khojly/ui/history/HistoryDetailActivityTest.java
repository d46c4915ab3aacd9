/*
 * Opens HistoryDetailActivity for one seeded request in backend.requests and checks the header and
 * the key/value pairs drawn into detailResponse. It also covers the copy and Excel export actions
 * and the complaint sheet. open passes the id as the request_id extra and waits until at least one
 * pair row exists; screen keeps the window's decor view for text lookups. complaint opens a new
 * sheet on each call, waits for its API spinner to list every API and types the message, leaving
 * submit to the caller.
 */
package com.lorrotec.khojly.ui.history;

import static com.lorrotec.khojly.ui.bulk.BulkFragmentTest.tag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** History detail: the request's result or message, copy and export, and raising a complaint. */
public class HistoryDetailActivityTest extends BackendTestCase {

    private HistoryDetailActivity activity;
    private View screen;

    private ViewGroup open(int id) {
        signIn(SEEDED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class).putExtra("request_id", id);
        activity = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        screen = activity.getWindow().getDecorView();
        ViewGroup pairs = activity.findViewById(R.id.detailResponse);
        waitFor(() -> pairs.getChildCount() > 0);
        return pairs;
    }

    private Dialog complaint(String message) {
        activity.findViewById(R.id.btnComplaint).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Spinner apis = sheet.findViewById(R.id.complaintApiSpinner);
        waitFor(() -> apis.getCount() == backend.apis.size());
        ((EditText) sheet.findViewById(R.id.inputComplaint)).setText(message);
        return sheet;
    }

    @Test
    public void cachedSuccessShowsResultPairsWithCopyAndExport() throws Exception {
        // Request 1 is stored as from_cache, yet the screen shows success with the success tag.
        backend.requests.get(0).addProperty("status", "from_cache");
        ViewGroup pairs = open(1);
        assertEquals("GST Info", text(screen, R.id.detailTitle));
        assertEquals("success", text(screen, R.id.detailStatus));
        assertEquals(R.drawable.bg_tag_success, tag(screen.findViewById(R.id.detailStatus)));
        // With a successful status the error view stays hidden, and ten result pairs are drawn,
        // the last keyed ADDRESS PIN CODE.
        assertEquals("Request ID: KJ-000001", text(screen, R.id.detailRequestId));
        assertEquals(View.GONE, screen.findViewById(R.id.detailError).getVisibility());
        assertEquals(10, pairs.getChildCount());
        assertEquals("ADDRESS PIN CODE", text(pairs.getChildAt(9), R.id.resultKey));

        activity.findViewById(R.id.detailCopy).performClick();
        assertEquals("Copied to clipboard.", ShadowToast.getTextOfLatestToast());
        // The Excel export writes history-<id>.xls to the cache directory as tab-separated lines
        // and shares it through a chooser; its third line holds the legal name pair.
        activity.findViewById(R.id.detailExportExcel).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("LEGAL NAME\tUnnati Traders LLP",
                Files.readAllLines(new File(activity.getCacheDir(), "history-1.xls").toPath()).get(2));
    }

    @Test
    public void failureShowsMessageAndTakesAComplaint() {
        // Request 2 ends in no_data: it gets the warning tag, a single MESSAGE pair carrying the
        // server's text, and a visible error view.
        ViewGroup pairs = open(2);
        assertEquals("no_data", text(screen, R.id.detailStatus));
        assertEquals(R.drawable.bg_tag_warning, tag(screen.findViewById(R.id.detailStatus)));
        assertEquals(1, pairs.getChildCount());
        assertEquals("MESSAGE", text(pairs.getChildAt(0), R.id.resultKey));
        assertEquals("No data found for the given input.", text(pairs.getChildAt(0), R.id.resultValue));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detailError).getVisibility());

        // A message of only spaces is refused with a toast and nothing is stored.
        complaint("   ").findViewById(R.id.complaintSubmit).performClick();
        assertEquals("Enter a message.", ShadowToast.getTextOfLatestToast());
        // The spinner starts on the request's own API, and the stored message loses its leading
        // and trailing spaces.
        Dialog sheet = complaint(" The PAN is valid, please refund. ");
        assertEquals("PAN Details", ((Spinner) sheet.findViewById(R.id.complaintApiSpinner)).getSelectedItem());
        sheet.findViewById(R.id.complaintSubmit).performClick();
        waitFor(() -> "Complaint submitted.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = backend.complaints.get(0);
        assertEquals("The PAN is valid, please refund.", stored.get("message").getAsString());
        assertEquals("PAN Details", stored.getAsJsonObject("api").get("name").getAsString());
    }
}
