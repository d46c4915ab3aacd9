/*
 * Turns the error body of a failed Retrofit response into a message and code pair. getErrorInfo
 * reads the body as text and parses it with Gson as a JSON object. It takes message and error_code
 * (falling back to code), and when there is no top-level message it uses the first entry under
 * data.errors. getErrorMessage returns only that message. A missing, empty, unreadable, non-object
 * or malformed body gives "Request failed." with a null code, so a returned message is never null.
 */
package com.lorrotec.khojly.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Parses error bodies from Retrofit responses, drilling down into the
 * `data` wrapper when present.
 *
 * Fields read from the error body:
 *   { error_code | code: "...", message: "...",
 *     data: { errors: { field: ["..."] } } }
 */
public class ApiErrorUtils {

    /**
     * Immutable result; code stays null unless error_code or code holds a value readable as a
     * string.
     */
    public static class ErrorInfo {
        public final String message;
        public final String code;

        public ErrorInfo(String message, String code) {
            this.message = message;
            this.code = code;
        }
    }

    /** Extract user-facing error message from a Retrofit error response. */
    public static String getErrorMessage(Response<?> response) {
        return getErrorInfo(response).message;
    }

    /** Extract structured error info (message + error_code) from a Retrofit error response. */
    public static ErrorInfo getErrorInfo(Response<?> response) {
        String raw;
        try {
            ResponseBody body = response.errorBody();
            if (body == null) return new ErrorInfo("Request failed.", null);
            // string() consumes the body stream, so read each response's error body only once.
            raw = body.string();
        } catch (IOException e) {
            return new ErrorInfo("Request failed.", null);
        }
        if (raw == null || raw.isEmpty()) return new ErrorInfo("Request failed.", null);

        try {
            JsonElement el = JsonParser.parseString(raw);
            // A bare string or array body, which the parser can accept, also gets the generic
            // result.
            if (!el.isJsonObject()) return new ErrorInfo("Request failed.", null);
            JsonObject obj = el.getAsJsonObject();

            String message = getString(obj, "message");
            String errorCode = getString(obj, "error_code");
            // error_code wins, so {"error_code":"E1","code":"400"} gives code "E1".
            if (errorCode == null) {
                errorCode = getString(obj, "code");
            }

            // If top-level message is absent, dig into data.errors
            if (message == null) {
                // For {"data":{"errors":{"email":["Taken"]}}} the message becomes "Taken".
                message = extractFirstError(obj);
            }

            if (message == null) message = "Request failed.";
            return new ErrorInfo(message, errorCode);

        } catch (Exception e) {
            return new ErrorInfo("Request failed.", null);
        }
    }

    /**
     * Returns null for an absent key, a JSON null, or a value that getAsString rejects, such as an
     * object; the number 400 comes back as "400".
     */
    private static String getString(JsonObject obj, String key) {
        if (obj == null) return null;
        if (obj.has(key) && !obj.get(key).isJsonNull()) {
            try {
                return obj.get(key).getAsString();
            } catch (Exception ignored) {
                // fallthrough
            }
        }
        return null;
    }

    private static String extractFirstError(JsonObject top) {
        if (top == null || !top.has("data")) return null;
        JsonElement dataEl = top.get("data");
        if (dataEl == null || !dataEl.isJsonObject()) return null;
        JsonObject data = dataEl.getAsJsonObject();
        if (!data.has("errors") || !data.get("errors").isJsonObject()) return null;
        JsonObject errors = data.getAsJsonObject("errors");
        // Fields are visited in the order Gson keeps them, which is their order in the parsed
        // body.
        for (String key : errors.keySet()) {
            JsonElement arr = errors.get(key);
            if (arr != null && arr.isJsonArray() && arr.getAsJsonArray().size() > 0) {
                try {
                    return arr.getAsJsonArray().get(0).getAsString();
                } catch (Exception ignored) {
                    // An unreadable first entry, such as an object, ends the search instead of
                    // trying the next field, so the caller falls back to the generic message.
                    return null;
                }
            }
        }
        return null;
    }
}
