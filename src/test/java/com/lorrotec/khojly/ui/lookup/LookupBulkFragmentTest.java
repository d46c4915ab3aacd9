/*
 * Drives the bulk lookup tab of LookupActivity for a signed-in user against the backend that
 * BackendTestCase provides. choose writes a CSV into the app cache, shares it through the
 * FileProvider, taps the chooser and hands the picker's answer back, and submit taps the send
 * button. The single test keeps a fixed order: no file, an empty file, a good upload recorded in
 * backend.bulks, a refusal for low balance that sends the user to the wallet, and finally a submit
 * whose reply comes only after the screen is left.
 */
package com.lorrotec.khojly.ui.lookup;

import static com.lorrotec.khojly.ui.lookup.LookupActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The bulk lookup tab: CSV example, the document picker's file, upload and its refusals. */
public class LookupBulkFragmentTest extends BackendTestCase {

    /**
     * Makes a real file and a content URI for it, then plays the document picker: the tap must
     * start ACTION_OPEN_DOCUMENT, and the test answers with RESULT_OK and that URI.
     */
    private static void choose(Activity activity, String name, String content) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // The authority string must match the provider the app declares, or FileProvider cannot
        // build the URI.
        Uri uri = FileProvider.getUriForFile(activity, "com.lorrotec.khojly.fileprovider", file);
        activity.findViewById(R.id.btnChooseFile).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // Waiting until the shown file name matches means the fragment has taken the file before
        // the caller submits.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.bulkFileName).equals(name));
    }

    private static void submit(Activity activity) {
        activity.findViewById(R.id.btnSubmitBulk).performClick();
    }

    @Test
    public void uploadsChosenCsvAndRefusesWhatItCannotSend() throws Exception {
        signIn(SEEDED);
        LookupActivity activity = open(backend.apis.get(0).toString());
        TabLayout tabs = activity.findViewById(R.id.lookupTabs);
        assertEquals("Bulk Lookup", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        waitFor(() -> activity.findViewById(R.id.bulkCsvExample) != null);
        // The example is a header line naming the column followed by one sample value.
        assertEquals("gstin\n22ABCDE1234F1Z5", text(activity.getWindow().getDecorView(), R.id.bulkCsvExample));

        // Submitting with nothing chosen and then with a zero-byte file must both stop at a toast.
        submit(activity);
        assertEquals("Select a CSV file.", ShadowToast.getTextOfLatestToast());
        choose(activity, "empty.csv", "");
        submit(activity);
        assertEquals("Empty file.", ShadowToast.getTextOfLatestToast());

        // A header plus two values and a trailing newline; the backend records 2 total rows, so
        // neither the header nor the blank tail counts as a row.
        choose(activity, "gst.csv", "gstin\n27AAPFU0939F1ZV\n29AABCU9603R1ZM\n");
        submit(activity);
        TextView status = activity.findViewById(R.id.bulkStatus);
        waitFor(() -> status.getText().toString().equals("Bulk request submitted."));
        JsonObject bulk = backend.bulks.get(0);
        assertEquals(1, bulk.getAsJsonObject("api").get("id").getAsInt());
        assertEquals(2, bulk.get("total_rows").getAsInt());
        assertEquals(1, bulk.get("success_rows").getAsInt());

        // With the wallet cut to 4 coins the same submit is refused, the user is sent to
        // MainActivity's wallet tab and this screen finishes.
        backend.user(SEEDED).addProperty("wallet_balance", 4);
        submit(activity);
        Intent wallet = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("wallet", wallet.getStringExtra("open_tab"));
        assertEquals("Insufficient balance. Please add coins.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // The first activity has finished, so a new one is opened for the last check.
        LookupActivity again = open(backend.apis.get(0).toString());
        ((TabLayout) again.findViewById(R.id.lookupTabs)).getTabAt(1).select();
        waitFor(() -> again.findViewById(R.id.bulkFileName) != null);
        choose(again, "gst.csv", "gstin\n27AAPFU0939F1ZV\n");
        // The upload starts inside leaveBeforeAnswer, so its reply reaches a screen that is
        // already gone.
        leaveBeforeAnswer(LookupActivityTest.controller, () -> submit(again));
    }
}
