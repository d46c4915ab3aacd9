package com.lorrotec.khojly.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tidiness helpers for displaying API responses.
 *
 * Two modes:
 *   - {@link #pretty(JsonElement)}       → minimal change, just human-friendly indentation.
 *   - {@link #flattenResult(JsonElement)} → table-style: lifts the important values from
 *     `data.result` (or any wrapper), strips meta/stats keys, and produces a flat
 *     label/value map — no nested JSON wall.
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one shared printer is used.
     */
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().create();

    /** Pretty-prints a JSON tree with 2-space indentation. */
    public static String pretty(JsonElement element) {
        if (element == null || element.isJsonNull()) return "{}";
        return PRETTY.toJson(element);
    }

    /**
     * Pulls the actual result payload out of an API envelope.
     *
     * Strategy (in order):
     *   1. If `data.result` exists → use that (standard shape).
     *   2. Otherwise strip meta/stats keys from the top-level and return what's left.
     *   3. If both fail, looks in `data` for a non-meta object.
     *   4. Then a `result` at the root.
     *   5. Falls back to the original element.
     * Non-object input is returned unchanged.
     */
    public static JsonElement extractResult(JsonElement root) {
        if (root == null || root.isJsonNull()) return root;
        if (!root.isJsonObject()) return root;

        JsonObject obj = root.getAsJsonObject();

        // Standard envelope: data.result
        JsonElement data = obj.get("data");
        if (data != null && data.isJsonObject()) {
            JsonObject dataObj = data.getAsJsonObject();
            JsonElement result = dataObj.get("result");
            // A present but JSON-null result is still returned here. It flattens to nothing, since
            // the prefix is empty.
            if (result != null) return decodeJsonStrings(result);
        }

        // Strip known meta keys from the root and return the remaining business fields
        JsonElement stripped = stripMetaKeys(obj);
        // The root almost always wins over the `data` step below. Any non-meta root key, such as
        // "status", keeps this branch from falling through.
        if (stripped != null && stripped.isJsonObject()
                && stripped.getAsJsonObject().size() > 0) {
            // decodeJsonStrings changes arrays and objects in place. The stripped copy shares its
            // child elements with root, so the caller's tree is changed too.
            return decodeJsonStrings(stripped);
        }

        // Maybe business fields live inside `data` directly (no result wrapper)
        if (data != null && data.isJsonObject()) {
            JsonObject dataObj = data.getAsJsonObject();
            JsonElement dataStripped = stripMetaKeys(dataObj);
            if (dataStripped != null && dataStripped.isJsonObject()
                    && dataStripped.getAsJsonObject().size() > 0) {
                return decodeJsonStrings(dataStripped);
            }
        }

        // Last resort: any `result` at root, decoded if stringified
        JsonElement rootResult = obj.get("result");
        if (rootResult != null) return decodeJsonStrings(rootResult);

        // This mutates root in place. Stringified JSON fields stay parsed in the caller's element.
        return decodeJsonStrings(root);
    }

    /**
     * Decode any JSON-encoded string fields into nested JSON objects recursively,
     * for values that arrive as double-encoded strings.
     */
    private static JsonElement decodeJsonStrings(JsonElement el) {
        if (el == null || el.isJsonNull()) return el;
        if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
            String s = el.getAsString();
            String trimmed = s == null ? "" : s.trim();
            // Only text that starts with a brace or bracket is tried. "5" or "true" stays a
            // string.
            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                try {
                    return JsonParser.parseString(trimmed);
                } catch (Exception ignored) {
                    return el;
                }
            }
            return el;
        }
        if (el.isJsonArray()) {
            for (int i = 0; i < el.getAsJsonArray().size(); i++) {
                JsonElement child = el.getAsJsonArray().get(i);
                el.getAsJsonArray().set(i, decodeJsonStrings(child));
            }
            return el;
        }
        if (el.isJsonObject()) {
            JsonObject obj = el.getAsJsonObject();
            // Iterate over a snapshot of keys to allow mutation
            List<String> keys = new ArrayList<>(obj.keySet());
            for (String key : keys) {
                JsonElement child = obj.get(key);
                // The decoded result is not decoded again. A string nested two levels deep stays a
                // string after the first parse.
                obj.add(key, decodeJsonStrings(child));
            }
            return obj;
        }
        return el;
    }

    /** Copy of the object with all meta/stats keys and `data` removed. Used for both root and `data` levels. */
    private static JsonElement stripMetaKeys(JsonObject src) {
        if (src == null) return null;
        JsonObject cleaned = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            String key = e.getKey();
            String n = normalizeKey(key);
            // Normalizing lets "request_id", "requestId" and "Request-ID" all match "requestid".
            if (isMetaKey(n)) continue;
            // `data` is compared raw and case-insensitively, so "Data" is dropped too. Meta keys
            // are compared after normalizing.
            if ("data".equalsIgnoreCase(key)) continue;
            cleaned.add(key, e.getValue());
        }
        return cleaned;
    }

    /** Extract the result, then flatten it to a (label → value) LinkedHashMap preserving order. */
    public static LinkedHashMap<String, String> flattenResult(JsonElement root) {
        LinkedHashMap<String, String> out = new LinkedHashMap<>();
        JsonElement result = extractResult(root);
        flattenInto(out, result, "");
        return out;
    }

    private static void flattenInto(Map<String, String> out, JsonElement node, String prefix) {
        if (node == null || node.isJsonNull()) {
            // A null at the top level adds no entry, so null input gives an empty map.
            if (!prefix.isEmpty()) out.put(prefix, "—");
            return;
        }

        // If a primitive string holds embedded JSON, decode and recurse as if it were an object.
        if (node.isJsonPrimitive() && node.getAsJsonPrimitive().isString()) {
            String raw = node.getAsString();
            String trimmed = raw == null ? "" : raw.trim();
            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                try {
                    JsonElement reparsed = JsonParser.parseString(trimmed);
                    flattenInto(out, reparsed, prefix);
                    return;
                } catch (Exception ignored) {
                    // Not valid JSON — fall through and show as a key-value value
                }
            }
        }

        if (node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) {
                String key = formatKey(e.getKey());
                // Nested labels join with spaces. For example, {"addr":{"pin_code":1}} becomes
                // "ADDR PIN CODE" → "1". The same label from two paths overwrites the earlier one.
                String child = prefix.isEmpty() ? key : prefix + " " + key;
                flattenInto(out, e.getValue(), child);
            }
        } else if (node.isJsonArray()) {
            JsonArray arr = node.getAsJsonArray();
            // Arrays containing any object: flatten each element separately
            boolean hasObject = false;
            for (JsonElement el : arr) {
                if (el != null && el.isJsonObject()) { hasObject = true; break; }
            }
            // A single object in the array switches the whole array to per-item labels. Primitive
            // siblings become separate "ITEM n" entries.
            if (hasObject) {
                int idx = 1;
                for (JsonElement el : arr) {
                    String child = prefix.isEmpty() ? ("ITEM " + idx) : (prefix + " ITEM " + idx);
                    // A single-element array is shown without an item number
                    if (arr.size() == 1) child = prefix;
                    flattenInto(out, el, child);
                    idx++;
                }
            } else {
                // Primitive array: show as comma-separated list
                StringBuilder sb = new StringBuilder();
                for (JsonElement el : arr) {
                    if (sb.length() > 0) sb.append(", ");
                    sb.append(valueToString(el));
                }
                // An empty array shows "—". A top-level primitive list is shown under "VALUE".
                out.put(prefix.isEmpty() ? "VALUE" : prefix, sb.length() == 0 ? "—" : sb.toString());
            }
        } else {
            String value = valueToString(node);
            out.put(prefix.isEmpty() ? "VALUE" : prefix, value);
        }
    }

    private static String valueToString(JsonElement el) {
        if (el == null || el.isJsonNull()) return "—";
        if (el.isJsonPrimitive()) {
            JsonPrimitive p = el.getAsJsonPrimitive();
            // Booleans display as Yes/No. Numbers keep their text form, such as 1.0 staying as it
            // is.
            if (p.isBoolean()) return p.getAsBoolean() ? "Yes" : "No";
            return p.getAsString();
        }
        // Only arrays nested inside a primitive list reach here. They are shown as pretty JSON.
        return PRETTY.toJson(el);
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    private static boolean isMetaKey(String normalizedKey) {
        return "error".equals(normalizedKey)
                || "errortype".equals(normalizedKey)
                || "errormessage".equals(normalizedKey)
                || "message".equals(normalizedKey)
                || "requestid".equals(normalizedKey)
                || "refid".equals(normalizedKey)
                || "currentcredit".equals(normalizedKey)
                || "creditsused".equals(normalizedKey)
                || "creditused".equals(normalizedKey)
                || "creditsuseddaily".equals(normalizedKey)
                || "creditsusedtoday".equals(normalizedKey)
                || "creditremaining".equals(normalizedKey);
    }

    private static String normalizeKey(String k) {
        if (k == null) return "";
        // The key is lowercased before filtering, so the character class only needs to keep
        // lowercase letters and digits.
        return k.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    private static String formatKey(String rawKey) {
        if (rawKey == null) return "";
        return rawKey.replace('_', ' ').toUpperCase();
    }
}
