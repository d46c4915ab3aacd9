/*
 * Drives the Bulk tab of MainActivity and BulkUploadActivity under Robolectric, using the backend
 * object and helpers inherited from BackendTestCase. Each test seeds backend.bulks, then reads
 * rows, tags, toasts and started intents. The list test signs in, opens the tab, checks the first
 * page, pages on by scrolling, runs the status filter through its bottom sheet and opens rows. The
 * upload tests call openUpload, pick and send in that order, because pick and send use the upload
 * field that openUpload sets. The static row and tag helpers are also imported by the other test
 * classes here.
 */
package com.lorrotec.khojly.ui.bulk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The Bulk tab: requests paged with their status tags, the status filter, opening a row, a new upload. */
public class BulkFragmentTest extends BackendTestCase {

    /**
     * controller, activity and list belong to the list test and are what choose and filter act on;
     * upload is set by openUpload and read by pick, send and uploadText.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;
    private BulkUploadActivity upload;

    /** A bulk request of the seeded user for GST Info, as the stand-in stores it. */
    static JsonObject bulk(int id, String status, int rows, int success) {
        // Gson's parseString reads the string leniently, so keys and the status go in unquoted and
        // values in single quotes. failed_rows is rows - success, and the created_at day is id % 9
        // + 1: id 12 gives 1 failed row of 2 and day 4, id 9 gives day 1, and the day always stays
        // a single digit.
        return JsonParser.parseString(String.format("{id:%d,user_id:1,api:{id:1,name:'GST Info'},status:%s,total_rows:%d,"
                + "success_rows:%d,failed_rows:%d,created_at:'2026-03-0%dT10:00:00Z',rows:[]}",
                id, status, rows, success, rows - success, id % 9 + 1)).getAsJsonObject();
    }

    /** Scrolls the list to the position and returns the row shown there. */
    public static View row(RecyclerView list, int position) {
        // Scrolling first lets RecyclerView bind a holder for a position beyond the visible rows;
        // waitFor then polls until that holder exists, so the final lookup does not return null.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int tag(View view) {
        // Returns the drawable resource the background was inflated from, read through
        // Robolectric's shadow, so tests compare against R.drawable.bg_tag_* ids rather than
        // colours.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Only triggers the filter: it checks the radio in the latest dialog and taps apply without
     * waiting for the reload. filter adds the wait, while the synchronized block and
     * leaveBeforeAnswer call choose alone.
     */
    private void choose(int radio) {
        activity.findViewById(R.id.bulkFilter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(radio)).setChecked(true);
        sheet.findViewById(R.id.filterApply).performClick();
    }

    private void filter(int radio, int count) {
        choose(radio);
        // The loader must be gone as well as the count matching, so a count seen while a reload is
        // still running does not end the wait.
        waitFor(() -> activity.findViewById(R.id.bulkLoading).getVisibility() == View.GONE
                && list.getAdapter().getItemCount() == count);
    }

    private AutoCompleteTextView openUpload() {
        signIn(SEEDED);
        // setup() runs the activity through create, start and resume; the wait below treats a null
        // dropdown adapter as the API list not yet loaded.
        upload = Robolectric.buildActivity(BulkUploadActivity.class).setup().get();
        AutoCompleteTextView select = upload.findViewById(R.id.bulkApiSelect);
        waitFor(() -> select.getAdapter() != null);
        return select;
    }

    /** Taps "choose file" and answers the document picker with a file holding csv. */
    private void pick(String csv) throws Exception {
        // The CSV is written to the upload screen's cache directory. It is handed back as a file
        // Uri in a RESULT_OK answer to the ACTION_OPEN_DOCUMENT intent the choose button started.
        // An empty csv gives an empty file, which send then refuses.
        File file = new File(upload.getCacheDir(), "picked.csv");
        Files.writeString(file.toPath(), csv);
        upload.findViewById(R.id.btnBulkChoose).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private String send() {
        // The status text is read right after the click, so it only catches messages set
        // synchronously, such as the missing-file and empty-file refusals.
        upload.findViewById(R.id.btnBulkUpload).performClick();
        return uploadText(R.id.bulkUploadStatus);
    }

    private String uploadText(int id) {
        return text(upload.getWindow().getDecorView(), id);
    }

    @Test
    public void listsPagesFiltersAndOpens() {
        String[] statuses = {"completed", "processing", "archived", "failed"};
        // Ids 1 to 9 are completed, and 10, 11 and 12 are processing, archived and failed. Each
        // has 2 rows, of which 1 succeeded.
        for (int id = 1; id <= 12; id++) backend.bulks.add(bulk(id, id < 9 ? "completed" : statuses[id - 9], 2, 1));
        signIn(SEEDED);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.nav_bulk).performClick();
        // The tab loads ten items first although twelve exist; list is assigned inside the
        // condition because the view only exists once the tab is shown.
        waitFor(() -> (list = activity.findViewById(R.id.bulkList)) != null && list.getAdapter().getItemCount() == 10);

        // The newest id comes first: row 0 is id 12, failed, with day 12 % 9 + 1 = 4 in its date.
        // The meta line joins total_rows and success_rows.
        View first = row(list, 0);
        assertEquals("GST Info", text(first, R.id.bulkApi));
        assertEquals("failed", text(first, R.id.bulkStatus));
        assertEquals("Records: 2 | Success: 1", text(first, R.id.bulkMeta));
        assertEquals("2026-03-04", text(first, R.id.bulkDate));
        // Rows 0 to 3 are ids 12, 11, 10 and 9, so failed maps to the error tag, archived to
        // neutral, processing to warning and completed to success.
        int[] tags = {R.drawable.bg_tag_error, R.drawable.bg_tag_neutral, R.drawable.bg_tag_warning, R.drawable.bg_tag_success};
        for (int i = 0; i < 4; i++) assertEquals(tags[i], tag(row(list, i).findViewById(R.id.bulkStatus)));
        // Scrolling far past the end asks for the next page, which holds the remaining two items.
        list.scrollBy(0, 10_000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // Only id 12 is failed and none is queued; the empty view shows at zero and hides again
        // when All reloads the first page of ten.
        filter(R.id.filterStatusFailed, 1);
        filter(R.id.filterStatusQueued, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bulkEmpty).getVisibility());
        filter(R.id.filterStatusAll, 10);
        assertEquals(View.GONE, activity.findViewById(R.id.bulkEmpty).getVisibility());

        // Row 1 is id 11, and its id is passed to the started screen as the bulk_id extra.
        row(list, 1).performClick();
        assertEquals(11, nextStarted(activity).getIntExtra("bulk_id", 0));
        activity.findViewById(R.id.btnBulkNew).performClick();
        assertEquals(BulkUploadActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // A filter chosen while the next page loads shows its own first page.
        synchronized (backend) {
            list.scrollBy(0, 10_000);
            choose(R.id.filterStatusProcessing);
        }
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("processing", text(row(list, 0), R.id.bulkStatus));
        // The last filter change and the emptying of backend.tokens run inside leaveBeforeAnswer
        // with this screen's controller.
        leaveBeforeAnswer(controller, () -> {
            choose(R.id.filterStatusAll);
            backend.tokens.clear();
        });
    }

    @Test
    public void uploadOfTwoRowsOpensTheNewRequest() throws Exception {
        AutoCompleteTextView select = openUpload();
        // The dropdown lists every API in backend.apis and preselects GST Info, whose CSV example
        // is a header line and one sample row.
        assertEquals(backend.apis.size(), select.getAdapter().getCount());
        assertEquals("GST Info", select.getText().toString());
        assertEquals("gstin\n22ABCDE1234F1Z5", uploadText(R.id.bulkCsvExample));
        // The popup has to be shown and the main looper idled before setListSelection can pick
        // position 2. performCompletion then applies it, switching both the name and the example
        // to PAN Details.
        select.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        select.setListSelection(2);
        select.performCompletion();
        assertEquals("PAN Details", select.getText().toString());
        assertEquals("pan\nABCDE1234F", uploadText(R.id.bulkCsvExample));

        // The CSV has a header and two data rows. The screen then shows bulk.csv as the file name,
        // not the picked file's own name.
        pick("pan\nAAPFU0939F\nBQJPS4821K\n");
        assertEquals("bulk.csv", uploadText(R.id.bulkFileName));
        send();
        // The upload opens BulkDetailActivity with the new request's id. backend.bulks was empty
        // before, so the stored request is at index 0, and both rows count as successes.
        Intent detail = nextStarted(upload);
        JsonObject stored = backend.bulks.get(0);
        assertEquals(BulkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(stored.get("id").getAsInt(), detail.getIntExtra("bulk_id", 0));
        assertEquals("PAN Details 2", stored.getAsJsonObject("api").get("name").getAsString() + " " + stored.get("success_rows"));
    }

    @Test
    public void uploadRefusesMissingInputsAndSendsShortBalanceToWallet() throws Exception {
        openUpload();
        // The default API name fills in asynchronously, so the test waits for it before sending.
        waitFor(() -> uploadText(R.id.bulkApiSelect).equals("GST Info"));
        // Sending with no file, and then with an empty file, is refused with a status message and
        // nothing is stored.
        assertEquals("Choose a CSV file.", send());
        pick("");
        assertEquals("CSV file is empty.", send());

        // With 9 coins the two-row upload is refused: the screen toasts, opens MainActivity on its
        // wallet tab and finishes, and no bulk request is stored.
        backend.user(SEEDED).addProperty("wallet_balance", 9);
        pick("gstin\n27AAPFU0939F1ZV\n08AABCK1234L1Z9\n");
        send();
        Intent wallet = nextStarted(upload);
        assertEquals(MainActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("wallet", wallet.getStringExtra("open_tab"));
        assertEquals("Insufficient balance. Please add coins.", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isFinishing());
        assertTrue(backend.bulks.isEmpty());

        // With the API list emptied, a fresh upload screen has no API chosen. openUpload's wait
        // still ends, because the adapter is set even when it is empty.
        backend.apis.clear();
        openUpload();
        assertEquals("Select an API first.", send());
    }
}
