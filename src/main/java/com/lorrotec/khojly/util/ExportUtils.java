package com.lorrotec.khojly.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Copies and exports the key/value pairs of a lookup result.
 */
public class ExportUtils {

    /** Puts the pairs on the clipboard, one "KEY: value" a line. */
    public static void copyPairs(Context context, Map<String, String> pairs) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            // Values are written as they are: a null value comes out as "null", and a value with a
            // line break runs over several lines.
            text.append(pair.getKey()).append(": ").append(pair.getValue()).append('\n');
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // trim() drops the final '\n', and with it any spaces at the start of the first key or the
        // end of the last value. An empty map gives an empty clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("Khojly result", text.toString().trim()));
        Toast.makeText(context, "Copied to clipboard.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the pairs as a two-column table to fileName in the cache directory, which the
     * FileProvider serves, and shares it.
     */
    public static void exportPairs(Context context, Map<String, String> pairs, String fileName,
                                   String separator, String mimeType) {
        StringBuilder table = new StringBuilder();
        table.append("Field").append(separator).append("Value").append('\n');
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            table.append(cell(pair.getKey(), separator)).append(separator)
                    .append(cell(pair.getValue(), separator)).append('\n');
        }
        try {
            // FileOutputStream truncates, so an export under the same fileName replaces the
            // earlier one.
            File file = new File(context.getCacheDir(), fileName);
            try (FileOutputStream output = new FileOutputStream(file)) {
                output.write(table.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The authority must match the provider declared for the app, and the file must sit
            // under a path that provider serves. Otherwise getUriForFile throws and the catch
            // below shows the toast.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(mimeType);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(share, "Export");
            // A non-activity context needs a new task to start the chooser.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            // Any failure here (writing, the URI, or no activity to start) ends in this one toast.
            // A file already written stays in the cache.
            Toast.makeText(context, "Unable to export.", Toast.LENGTH_SHORT).show();
        }
    }

    /** Quotes a value that holds the separator, a quote or a line break. */
    private static String cell(String value, String separator) {
        // A null value becomes an empty cell, whereas copyPairs writes "null".
        String text = value == null ? "" : value;
        // Only the given separator triggers quoting. With ",", a,b becomes "a,b" and say "hi"
        // becomes "say ""hi""". The header row never needs it.
        if (text.contains(separator) || text.contains("\"") || text.contains("\n") || text.contains("\r")) {
            return "\"" + text.replace("\"", "\"\"") + "\"";
        }
        return text;
    }
}
