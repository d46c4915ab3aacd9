/*
 * Tests LookupActivity for one API, passed in whole as the JSON api extra. It covers the form
 * built from the API's input fields and versions, client-side validation, the result or failure
 * sheet, copying and exporting from that sheet, and the lookup history for that API. open starts
 * the screen, stores its controller in the static field and waits until the form exists and the
 * history has loaded. lookup taps Run and waits for a sheet newer than the last one, and pairs
 * reads the sheet's key and value rows in order. Balances and stored requests are read back from
 * backend to check charging.
 */
package com.lorrotec.khojly.ui.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.ui.MainActivity;
import com.lorrotec.khojly.ui.history.HistoryDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The single lookup tab of LookupActivity against the stand-in: form, versions, validation,
 * result and error sheets, copy/export from the sheet, and the API's lookup history.
 */
public class LookupActivityTest extends BackendTestCase {

    /**
     * The failure wording expected both for a refused version and for an error page that is not
     * JSON.
     */
    private static final String WRONG = "Your input seems wrong. Please cross-check and try again.";

    /** The screen that open() started last. */
    static ActivityController<LookupActivity> controller;

    /**
     * The static controller is what leaveBeforeAnswer receives at the end of the found-lookup
     * test.
     */
    static LookupActivity open(String apiJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookupActivity.class).putExtra("api", apiJson);
        controller = Robolectric.buildActivity(LookupActivity.class, intent).setup();
        LookupActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.btnRunLookup) != null
                && activity.findViewById(R.id.lookupHistoryProgress).getVisibility() == View.GONE);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static TextInputLayout field(Activity activity, int index) {
        // lookupFields holds a label and then a TextInputLayout for each input field, so the field
        // at index i is child 2i + 1: index 0 is child 1, and index 2 is child 5.
        return (TextInputLayout) ((LinearLayout) activity.findViewById(R.id.lookupFields)).getChildAt(index * 2 + 1);
    }

    private static Dialog lookup(Activity activity) {
        // The previous latest dialog is remembered, so a second lookup on the same screen waits
        // for its own sheet and does not return the first one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btnRunLookup).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static Map<String, String> pairs(Dialog sheet) {
        // A LinkedHashMap keeps the rows in screen order; a repeated key would keep only its last
        // value.
        Map<String, String> pairs = new LinkedHashMap<>();
        LinearLayout rows = sheet.findViewById(R.id.dialogPairs);
        for (int i = 0; i < rows.getChildCount(); i++) {
            pairs.put(text(rows.getChildAt(i), R.id.resultKey), text(rows.getChildAt(i), R.id.resultValue));
        }
        return pairs;
    }

    private static String read(Uri uri) throws Exception {
        // The exported file is read back through the content resolver from the Uri in the share
        // intent and decoded as UTF-8.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private int balance() {
        return backend.user(SEEDED).get("wallet_balance").getAsInt();
    }

    @Test
    public void foundLookupShowsFlattenedResultAndCharges() {
        signIn(SEEDED);
        // API index 5, Vehicle Details, defaults to its Standard version at 6 coins; selecting the
        // second version changes the shown price to 9.
        LookupActivity activity = open(backend.apis.get(5).toString());
        assertEquals("Vehicle Details", text(activity, R.id.lookupApiName));
        assertEquals("Owner, model, fuel and insurance of a registered vehicle.", text(activity, R.id.lookupApiDescription));
        Spinner version = activity.findViewById(R.id.lookupVersion);
        assertEquals("Standard", version.getSelectedItem());
        assertEquals("Coins: 6", text(activity, R.id.lookupApiCoins));
        version.setSelection(1);
        waitFor(() -> text(activity, R.id.lookupApiCoins).equals("Coins: 9"));

        // Child 0 of the fields layout is the first field's label.
        assertEquals("Vehicle Number", ((TextView) ((LinearLayout) activity.findViewById(R.id.lookupFields)).getChildAt(0)).getText());
        EditText input = field(activity, 0).getEditText();
        // Input is upper-cased as typed. replace(0, 10, src, 1, 11) swaps the whole text for
        // characters 1 to 10 of xrj14ab1234x, which is rj14ab1234, and that is upper-cased again.
        input.setText("rj14ab1234");
        assertEquals("RJ14AB1234", input.getText().toString());
        input.getText().replace(0, 10, "xrj14ab1234x", 1, 11);
        assertEquals("RJ14AB1234", input.getText().toString());
        // The sheet's pairs use upper-case keys with spaces, and the stored request holds the
        // upper-cased input. The balance drops by the chosen version's 9 coins, from 495 to 486.
        Dialog sheet = lookup(activity);

        assertEquals("Lookup Result", text(sheet.getWindow().getDecorView(), R.id.dialogTitle));
        Map<String, String> pairs = pairs(sheet);
        assertEquals("Vikram Singh", pairs.get("OWNER NAME"));
        assertEquals("Maruti Suzuki Swift VXI", pairs.get("MAKER MODEL"));
        JsonObject stored = backend.requests.get(backend.requests.size() - 1);
        assertEquals("success", stored.get("status").getAsString());
        assertEquals("RJ14AB1234", stored.getAsJsonObject("input").get("vehicle_number").getAsString());
        assertEquals(495 - 9, balance());

        // A second lookup is started and handed to leaveBeforeAnswer with the screen's controller.
        leaveBeforeAnswer(controller, () -> activity.findViewById(R.id.btnRunLookup).performClick());
    }

    @Test
    public void failedLookupsShowTheWordingTheCodeChooses() {
        signIn(SEEDED);
        // API index 0, GST Info. A no-data answer shows under Lookup Result with a single MESSAGE
        // pair and leaves the balance at 495, so nothing is charged.
        LookupActivity activity = open(backend.apis.get(0).toString());
        field(activity, 0).getEditText().setText("29AABCU9603R1ZM");
        Dialog sheet = lookup(activity);
        assertEquals("Lookup Result", text(sheet.getWindow().getDecorView(), R.id.dialogTitle));
        assertEquals(Map.of("MESSAGE", "No data found for the given input."), pairs(sheet));
        assertEquals(495, balance());

        // The catalogue changed under the open screen: the stand-in refuses the version with 422.
        JsonObject basic = backend.apis.get(0).getAsJsonArray("versions").get(0).getAsJsonObject();
        // The screen still sends the version id from the JSON it was opened with, which the
        // backend's list no longer has; the failure sheet and the status line both show WRONG.
        basic.addProperty("id", 99);
        sheet = lookup(activity);
        assertEquals("Lookup Failed", text(sheet.getWindow().getDecorView(), R.id.dialogTitle));
        assertEquals(Map.of("MESSAGE", WRONG), pairs(sheet));
        assertEquals(WRONG, text(activity, R.id.lookupStatus));

        // A server answering a non-JSON error page.
        String url = backend.url();
        // Requests follow the khojly.api.url system property, so swapping api/v1/ for gone/ yields
        // the same WRONG pair. The property is put back right after so later lookups reach the API
        // again.
        System.setProperty("khojly.api.url", url.replace("api/v1/", "gone/"));
        assertEquals(Map.of("MESSAGE", WRONG), pairs(lookup(activity)));
        System.setProperty("khojly.api.url", url);

        // With the version id set back to 11 and 3 coins, a 5-coin lookup is refused. The status
        // names both numbers, a toast shows, MainActivity opens on its wallet tab and the screen
        // finishes.
        basic.addProperty("id", 11);
        backend.user(SEEDED).addProperty("wallet_balance", 3);
        lookup(activity);
        assertEquals("Insufficient balance: 5 coins needed, 3 available.", text(activity, R.id.lookupStatus));
        assertEquals("Insufficient balance. Please add coins.", ShadowToast.getTextOfLatestToast());
        Intent wallet = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("wallet", wallet.getStringExtra("open_tab"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyInvalidFieldIsMarkedAtOnce() {
        signIn(SEEDED);
        // Each case is key, rules, typed text and expected error, with null meaning no error. A
        // deep copy of API 0 gets these as its only input fields, in this order.
        String[][] cases = {
                {"gstin", "required", "", "This field is required."},
                {"mobile_number", "", "98765abcde", "Mobile number must be 10 digits."},
                {"pan", "", "abcde12345", "Enter a valid PAN number."},
                {"gst_number", "", "27aapfu0939f1xv", "Enter a valid GST number."},
                {"cin", "", "u123", "CIN must be 21 characters."},
                {"name", "min:3|max:5", "ab", "Minimum 3 characters required."},
                {"city", "min:x|max:4", "jaipur", "Maximum 4 characters allowed."},
                {"gst_short", "", "27AAPFU0939F1X", null},
                {"remark", "", "", null},
                {"company_name", "", "unnati traders", null},
        };
        JsonObject api = backend.apis.get(0).deepCopy();
        JsonArray fields = new JsonArray();
        for (String[] c : cases) {
            JsonObject f = new JsonObject();
            f.addProperty("key", c[0]);
            f.addProperty("rules", c[1]);
            fields.add(f);
        }
        api.add("input_fields", fields);
        LookupActivity activity = open(api.toString());
        // mobile_number keeps its letters as typed, while pan is upper-cased.
        for (int i = 0; i < cases.length; i++) field(activity, i).getEditText().setText(cases[i][2]);
        assertEquals("98765abcde", field(activity, 1).getEditText().getText().toString());
        assertEquals("ABCDE12345", field(activity, 2).getEditText().getText().toString());

        // One tap marks every failing field at once: an empty required field, a digit count, the
        // PAN and GST patterns, CIN length, min:3 on two letters and max:4 on six. min:x raises no
        // error of its own, gst_short is not checked as a GST number, and an empty field without
        // required passes.
        activity.findViewById(R.id.btnRunLookup).performClick();
        for (int i = 0; i < cases.length; i++) {
            CharSequence error = field(activity, i).getError();
            assertEquals(cases[i][0], cases[i][3], error == null ? null : error.toString());
        }
        // No request is sent: backend.requests still holds only the two seeded ones.
        assertEquals("Please check the highlighted fields.", text(activity, R.id.lookupStatus));
        assertEquals(2, backend.requests.size());
    }

    @Test
    public void resultSheetCopiesAndExportsPairs() throws Exception {
        signIn(SEEDED);
        // The trade name gets a comma, so the CSV export has to quote it.
        backend.registry.get("gst-info").get(0).addProperty("trade_name", "Unnati, Pune");
        LookupActivity activity = open(backend.apis.get(0).toString());
        field(activity, 0).getEditText().setText("27AAPFU0939F1ZV");
        Dialog sheet = lookup(activity);

        // Copy puts KEY: value lines on the clipboard in sheet order.
        sheet.findViewById(R.id.dialogCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("GSTIN: 27AAPFU0939F1ZV\nLEGAL NAME: Unnati Traders LLP\n"));
        assertTrue(copied, copied.contains("\nTRADE NAME: Unnati, Pune\n"));

        // The CSV export writes lookup-result.csv to the cache directory with a Field,Value header
        // and quotes the value that contains a comma; the share is text/csv.
        sheet.findViewById(R.id.dialogExportCsv).performClick();
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", share.getType());
        String csv = read(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(csv, csv.startsWith("Field,Value\nGSTIN,27AAPFU0939F1ZV\n"));
        assertTrue(csv, csv.contains("\nTRADE NAME,\"Unnati, Pune\"\n"));
        assertTrue(new File(activity.getCacheDir(), "lookup-result.csv").isFile());

        // The Excel export is tab-separated text shared as application/vnd.ms-excel, where the
        // comma needs no quoting.
        sheet.findViewById(R.id.dialogExportExcel).performClick();
        share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.ms-excel", share.getType());
        String xls = read(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(xls, xls.contains("\nTRADE NAME\tUnnati, Pune\n"));
    }

    @Test
    public void historyListsThisApisRequestsWithFilterAndMore() {
        signIn(SEEDED);
        // Ids 3 to 8 copy request 1, a GST Info lookup, and id 5 is failed. Together with request
        // 1 that makes seven for this API.
        for (int id = 3; id <= 8; id++) {
            JsonObject request = backend.requests.get(0).deepCopy();
            request.addProperty("id", id);
            request.addProperty("request_id", String.format("KJ-%06d", id));
            if (id == 5) request.addProperty("status", "failed");
            backend.requests.add(request);
        }
        LookupActivity activity = open(backend.apis.get(0).toString());
        LinearLayout rows = activity.findViewById(R.id.lookupHistoryList);
        View more = activity.findViewById(R.id.lookupHistoryMore);
        // The history shows five rows, newest first, with a More control that loads the other two
        // and then hides.
        assertEquals(5, rows.getChildCount());
        assertEquals("Request ID: KJ-000008", text(rows.getChildAt(0), R.id.historyRequestId));
        assertEquals("2025-01-10", text(rows.getChildAt(0), R.id.historyDate));
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor(() -> rows.getChildCount() == 7);
        assertEquals(View.GONE, more.getVisibility());

        Spinner filter = activity.findViewById(R.id.lookupHistoryFilter);
        // Filter position 2 keeps only failed requests, leaving id 5, whose row opens
        // HistoryDetailActivity with request_id 5. Position 3 matches none and shows the empty
        // view.
        filter.setSelection(2);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("failed", text(rows.getChildAt(0), R.id.historyStatus));
        rows.getChildAt(0).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(HistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("request_id", 0));

        filter.setSelection(3);
        waitFor(() -> activity.findViewById(R.id.lookupHistoryEmpty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getChildCount());

        // A filter chosen while the one before still loads is the one shown.
        synchronized (backend) {
            filter.setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
            filter.setSelection(0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> rows.getChildCount() == 5);
    }
}
