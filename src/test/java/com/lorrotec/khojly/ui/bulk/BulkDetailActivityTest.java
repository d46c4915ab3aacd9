/*
 * Gives BackendStub one bulk job with twelve rows, opens BulkDetailActivity for it and checks the
 * header, status tag and counts, the first page of ten rows and the rest after scrolling, each
 * row's status tag and error text, and the result sheet a row opens, with its copy and CSV export.
 * It ends by checking that pull-to-refresh shows the first page again. The row and tag helpers
 * come from BulkFragmentTest.
 */
package com.lorrotec.khojly.ui.bulk;

import static com.lorrotec.khojly.ui.bulk.BulkFragmentTest.row;
import static com.lorrotec.khojly.ui.bulk.BulkFragmentTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Bulk detail: header, status tag and counts, rows paged with their tags, each row's result sheet. */
public class BulkDetailActivityTest extends BackendTestCase {

    /**
     * Set by the test before sheetOf is called, since sheetOf reads rows from the list.
     */
    private BulkDetailActivity activity;
    private RecyclerView list;

    private View sheetOf(int position) {
        row(list, position).findViewById(R.id.bulkRowView).performClick();
        // The sheet is the latest dialog shown; its decor view gives access to the sheet's own
        // views.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void showsHeaderRowsAndRowResults() {
        JsonObject bulk = BulkFragmentTest.bulk(1, "queued", 12, 1);
        // The status index is min(i, 4) - 1: row 1 gets success, row 2 failed, row 3 no_data, and
        // rows 4 through 12 all get null, for example i = 7 gives min 4 and index 3.
        String[] statuses = {"success", "failed", "no_data", null};
        for (int i = 1; i <= 12; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", 100 + i);
            row.addProperty("row_index", i);
            row.addProperty("status", statuses[Math.min(i, 4) - 1]);
            // Only row 1 carries a response and only row 2 an error message; every other row has
            // neither.
            row.add("response", i == 1 ? JsonParser.parseString("{\"gstin\":\"27AAPFU0939F1ZV\",\"legal_name\":\"Unnati LLP\"}") : null);
            row.addProperty("error_message", i == 2 ? "The GSTIN must be at least 15 characters." : null);
            bulk.getAsJsonArray("rows").add(row);
        }
        backend.bulks.add(bulk);
        signIn(SEEDED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BulkDetailActivity.class).putExtra("bulk_id", 1);
        activity = Robolectric.buildActivity(BulkDetailActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        list = activity.findViewById(R.id.bulkRowsList);
        // The loading view hides once the first page and header have been shown.
        waitFor(() -> activity.findViewById(R.id.bulkRowsLoading).getVisibility() == View.GONE);
        assertEquals("GST Info", text(screen, R.id.bulkDetailTitle));
        assertEquals("queued", text(screen, R.id.bulkDetailStatus));
        assertEquals(R.drawable.bg_tag_warning, tag(activity.findViewById(R.id.bulkDetailStatus)));
        // The header shows 12 records, 1 success and 11 failed.
        assertEquals("Records: 12 | Success: 1 | Failed: 11", text(screen, R.id.bulkDetailMeta));
        // A first page holds ten rows; scrolling past the end asks for the next page, which brings
        // in the last two.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 10_000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // Expected tags by status: success, failed as error, no_data as warning, and a null status
        // as neutral.
        int[] tags = {R.drawable.bg_tag_success, R.drawable.bg_tag_error, R.drawable.bg_tag_warning, R.drawable.bg_tag_neutral};
        for (int i = 0; i < 4; i++) assertEquals(tags[i], tag(row(list, i).findViewById(R.id.bulkRowStatus)));
        assertEquals("The GSTIN must be at least 15 characters.", text(row(list, 1), R.id.bulkRowError));

        View sheet = sheetOf(0);
        // The title numbers rows by row_index, and result keys are shown upper-cased with
        // underscores as spaces, so legal_name reads LEGAL NAME.
        assertEquals("Row #1 Result", text(sheet, R.id.dialogTitle));
        ViewGroup pairs = sheet.findViewById(R.id.dialogPairs);
        assertEquals("LEGAL NAME", text(pairs.getChildAt(1), R.id.resultKey));
        sheet.findViewById(R.id.dialogCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy goes through ExportUtils.copyPairs: one KEY: value a line, trimmed, so there is
        // no trailing line break.
        assertEquals("GSTIN: 27AAPFU0939F1ZV\nLEGAL NAME: Unnati LLP", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        sheet.findViewById(R.id.dialogExportCsv).performClick();
        // The export file is named from the row id, 100 + 1 = 101, and is written to the cache
        // directory that FileProvider shares.
        assertTrue(new File(activity.getCacheDir(), "bulk-row-101.csv").exists());

        pairs = sheetOf(1).findViewById(R.id.dialogPairs);
        // A row with no response but an error message shows one MESSAGE pair that holds the error.
        assertEquals(1, pairs.getChildCount());
        assertEquals("MESSAGE", text(pairs.getChildAt(0), R.id.resultKey));
        assertEquals("The GSTIN must be at least 15 characters.", text(pairs.getChildAt(0), R.id.resultValue));

        // A pull while the next page loads shows page 1 again.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(activity.findViewById(R.id.bulkDetailRefresh), "mListener");
        pull.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // BackendStub's routes are synchronized on it, so holding its lock keeps the page-2
        // request from being answered until the pull has also been made.
        synchronized (backend) {
            list.scrollBy(0, 10_000);
            pull.onRefresh();
        }
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The first row is still row 1, so the list restarted at page 1 instead of keeping the
        // rows loaded before.
        assertEquals("Row #1", text(row(list, 0), R.id.bulkRowTitle));
    }
}
