/*
 * Tests ReportsActivity: its paged list of backend.requests with status tags, a search that runs
 * 350 ms after the last edit, a filter sheet with Material date pickers, and CSV export. Rows are
 * added through request, which copies the seeded PAN Details request. open signs in, starts the
 * screen and waits for the list to settle at the expected count. waitForCount is reused after each
 * scroll, search or filter. pickDate returns the picked date as UTC text, so a test can seed
 * requests on exactly that day.
 */
package com.lorrotec.khojly.ui.history;

import static com.lorrotec.khojly.ui.bulk.BulkFragmentTest.row;
import static com.lorrotec.khojly.ui.bulk.BulkFragmentTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import backend.BackendStub;

/** Reports: requests paged with their status tags, debounced search, filter sheet with dates, export and share. */
public class ReportsActivityTest extends BackendTestCase {

    /**
     * Set by open; controller is also handed to leaveBeforeAnswer.
     */
    private ActivityController<ReportsActivity> controller;
    private ReportsActivity activity;
    private RecyclerView list;

    /** A copy of the seeded PAN Details request with another id, status and time. */
    static JsonObject request(BackendStub backend, int id, String status, String created) {
        // The copy is deep, so the seeded request at index 1 stays unchanged; request_id is padded
        // to six digits, so id 13 gives KJ-000013.
        JsonObject r = backend.requests.get(1).deepCopy();
        r.addProperty("id", id);
        r.addProperty("request_id", String.format("KJ-%06d", id));
        r.addProperty("status", status);
        r.addProperty("created_at", created);
        return r;
    }

    private void open(int count) {
        signIn(SEEDED);
        controller = Robolectric.buildActivity(ReportsActivity.class).setup();
        activity = controller.get();
        // list is taken inside the condition, so the wait also covers the view not being found
        // yet.
        waitFor(() -> (list = activity.findViewById(R.id.historyList)) != null);
        waitForCount(count);
    }

    private void waitForCount(int count) {
        // Requiring the hidden loader as well as the count keeps the wait going while a reload is
        // still running.
        waitFor(() -> activity.findViewById(R.id.historyLoading).getVisibility() == View.GONE
                && list.getAdapter().getItemCount() == count);
    }

    /** Taps a date field and picks the first day of the month the date picker shows. */
    private String pickDate(Dialog sheet, int field) {
        // Idling the main looper lets the picker fragment, tagged history_date_picker, attach and
        // show its dialog.
        sheet.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("history_date_picker");
        View root = picker.getDialog().getWindow().getDecorView();
        GridView grid = root.findViewById(com.google.android.material.R.id.month_grid);
        // Leading cells of the month grid have null items, so the loop skips to the first real
        // day, whose item is that day's epoch millis.
        int day = 0;
        while (grid.getAdapter().getItem(day) == null) day++;
        long millis = (Long) grid.getAdapter().getItem(day);
        grid.performItemClick(grid, day, grid.getAdapter().getItemId(day));
        // Confirming closes the picker. The returned text is those millis formatted in UTC, which
        // the tests expect the field to show.
        root.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(millis);
    }

    @Test
    public void listsPagesSearchesFiltersAndOpens() {
        String[] statuses = {null, "no_data", "failed", "cached", "success"};
        for (int id = 3; id <= 12; id++) {
            // Ids 3 to 7 succeed, 8 has no status, 9 is no_data, 10 failed and 11 cached. With the
            // two seeded requests there are twelve, ten of them on the first page.
            backend.requests.add(request(backend, id, id < 8 ? "success" : statuses[id - 8], "2025-02-01T10:00:00Z"));
        }
        open(10);
        View first = row(list, 0);
        // Rows run newest first: 12, 11, 10, 9, 8. So cached takes the success tag and is shown as
        // success, failed the error tag, no_data the warning tag, and a null status the neutral
        // tag.
        assertEquals("Request ID: KJ-000012", text(first, R.id.historyRequestId));
        assertEquals("2025-02-01", text(first, R.id.historyDate));
        int[] tags = {R.drawable.bg_tag_success, R.drawable.bg_tag_success, R.drawable.bg_tag_error,
                R.drawable.bg_tag_warning, R.drawable.bg_tag_neutral};
        for (int i = 0; i < 5; i++) assertEquals(tags[i], tag(row(list, i).findViewById(R.id.historyStatus)));
        assertEquals("success", text(row(list, 1), R.id.historyStatus));
        // Scrolling loads the last two requests.
        list.scrollBy(0, 10_000);
        waitForCount(12);

        EditText search = activity.findViewById(R.id.historySearch);
        // The second edit replaces the first before the delay ends, so only one search runs.
        // Nothing changes at 349 ms, the list reloads at 350 ms, and only request 1, a GST Info
        // lookup, matches the lower-case query.
        search.setText("kj-00000");
        search.setText("kj-000001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(349));
        assertEquals(12, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        waitForCount(1);
        assertEquals("GST Info", text(row(list, 0), R.id.historyApi));
        // Clearing the search reloads the first page of ten after the same delay.
        search.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        waitForCount(10);

        // West of UTC the picker's midnight UTC falls on the day before in local time.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        activity.findViewById(R.id.btnFilter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        String from = pickDate(sheet, R.id.filterFrom);
        String to = pickDate(sheet, R.id.filterTo);
        TimeZone.setDefault(zone);
        // The field must show the picker's UTC date, not the previous local day.
        assertEquals(from, text(sheet.getWindow().getDecorView(), R.id.filterFrom));
        // Request 13 falls on the from day and 14 on the to day. With No data also chosen only 13
        // remains, and tapping it passes 13 as request_id.
        backend.requests.add(request(backend, 13, "no_data", from + "T08:00:00Z"));
        backend.requests.add(request(backend, 14, "success", to + "T09:00:00Z"));
        ((RadioButton) sheet.findViewById(R.id.filterStatusNoData)).setChecked(true);
        sheet.findViewById(R.id.filterApply).performClick();
        waitForCount(1);
        row(list, 0).performClick();
        assertEquals(13, nextStarted(activity).getIntExtra("request_id", 0));
    }

    @Test
    public void searchDuringALaterPageShowsTheSearchAndLeavingIsQuiet() {
        // Twelve successful requests, ten of them on the first page.
        for (int id = 3; id <= 12; id++) backend.requests.add(request(backend, id, "success", "2025-02-01T10:00:00Z"));
        open(10);
        EditText search = activity.findViewById(R.id.historySearch);
        // The next-page load and a search whose delay has already run are both started while
        // backend's monitor is held; afterwards the list holds only the search's matches.
        synchronized (backend) {
            list.scrollBy(0, 10_000);
            search.setText("kj-00001");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        }
        // kj-00001 matches ids 10, 11 and 12, newest first, and none of the page that was loading
        // is mixed in.
        waitForCount(3);
        assertEquals("Request ID: KJ-000012", text(row(list, 0), R.id.historyRequestId));

        // Clearing the search and the stored tokens happens inside leaveBeforeAnswer with this
        // screen's controller.
        leaveBeforeAnswer(controller, () -> {
            search.setText("");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
            backend.tokens.clear();
        });
    }

    @Test
    public void exportDownloadsTheChosenColumnsAndShares() throws Exception {
        // Only the two seeded requests exist.
        open(2);
        // The default export keeps all five columns and writes khojly-reports.csv to the cache
        // directory, shared as text/csv through a chooser. Its first data line is the newer seeded
        // request, id 2.
        activity.findViewById(R.id.btnExport).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exportConfirm).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/csv", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        List<String> lines = Files.readAllLines(new File(activity.getCacheDir(), "khojly-reports.csv").toPath());
        assertEquals("request_id,api,status,coins_charged,created_at", lines.get(0));
        assertEquals("KJ-000002,PAN Details,no_data,2,2025-01-12T14:05:00Z", lines.get(1));

        // With every column unchecked the export is refused with a toast and no share is started.
        activity.findViewById(R.id.btnExport).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.exportFieldRequestId, R.id.exportFieldApi, R.id.exportFieldStatus,
                R.id.exportFieldCoinsCharged, R.id.exportFieldCreatedAt}) {
            ((CheckBox) sheet.findViewById(id)).setChecked(false);
        }
        sheet.findViewById(R.id.exportConfirm).performClick();
        assertEquals("Select at least one field.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
