/*
 * Process-wide store for the auth token, the signed-in user, the payment state and support info,
 * kept in one private SharedPreferences file. The token is a plain string and the model objects
 * are stored as Gson JSON. get creates the single instance lazily, so all callers share one prefs
 * handle and one Gson. isLoggedIn depends only on the token, and clear removes all four keys
 * together. Most saves use commit, which writes synchronously; clear, clearPaymentState and the
 * removals for support info use apply, which writes in the background.
 */
package com.lorrotec.khojly.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorrotec.khojly.data.model.PaymentState;
import com.lorrotec.khojly.data.model.SupportInfo;
import com.lorrotec.khojly.data.model.User;

/**
 * Persists auth token, user, payment state, and support info
 * in private SharedPreferences.
 */
public class SessionManager {

    /**
     * Renaming the file or any key leaves data saved under the old name unreachable.
     */
    private static final String PREFS          = "khojly_prefs";
    private static final String KEY_TOKEN      = "auth_token";
    private static final String KEY_USER       = "auth_user";
    private static final String KEY_PAYMENT    = "payment_state";
    private static final String KEY_SUPPORT    = "support_info";

    private static SessionManager instance;

    private final SharedPreferences prefs;
    private final Gson gson;

    private SessionManager(Context ctx) {
        prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        gson  = new Gson();
    }

    public static synchronized SessionManager get(Context ctx) {
        // Only the first caller's context is used. Taking the application context keeps the
        // singleton from holding an Activity.
        if (instance == null) instance = new SessionManager(ctx.getApplicationContext());
        return instance;
    }

    // ── Token ─────────────────────────────────────────────────────────────

    public void saveToken(String token) {
        // Storing null removes the key, which makes isLoggedIn return false.
        prefs.edit().putString(KEY_TOKEN, token).commit();
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    // ── User ──────────────────────────────────────────────────────────────

    public void saveUser(User user) {
        if (user == null) {
            prefs.edit().remove(KEY_USER).commit();
            return;
        }
        // Fall back to the e-mail's local part when no name is set
        if ((user.name == null || user.name.trim().isEmpty())
                && user.email != null && user.email.contains("@")) {
            user.name = user.email.substring(0, user.email.indexOf('@'));
        }
        prefs.edit().putString(KEY_USER, gson.toJson(user)).commit();
    }

    public User getUser() {
        String json = prefs.getString(KEY_USER, null);
        if (json == null) return null;
        try {
            return gson.fromJson(json, User.class);
        } catch (RuntimeException e) {
            // A corrupt stored user wipes the whole session, including the token, and so logs the
            // user out.
            clear();
            return null;
        }
    }

    // ── Is logged in ──────────────────────────────────────────────────────

    public boolean isLoggedIn() {
        // A stored token with no stored user still counts as logged in.
        return getToken() != null;
    }

    // ── Logout ────────────────────────────────────────────────────────────

    public void clear() {
        // apply updates the in-memory values at once, so reads right after clear already see the
        // removal.
        prefs.edit()
                .remove(KEY_TOKEN)
                .remove(KEY_USER)
                .remove(KEY_PAYMENT)
                .remove(KEY_SUPPORT)
                .apply();
    }

    // ── Payment state ─────────────────────────────────────────────────────

    public void savePaymentState(PaymentState state) {
        prefs.edit().putString(KEY_PAYMENT, gson.toJson(state)).commit();
    }

    public PaymentState getPaymentState() {
        String json = prefs.getString(KEY_PAYMENT, null);
        if (json == null) return null;
        // Unlike the user and support readers, parse errors here reach the caller.
        return gson.fromJson(json, PaymentState.class);
    }

    public void clearPaymentState() {
        prefs.edit().remove(KEY_PAYMENT).apply();
    }

    // ── Support info ──────────────────────────────────────────────────────

    public void saveSupportInfo(SupportInfo info) {
        if (info == null) {
            prefs.edit().remove(KEY_SUPPORT).apply();
            return;
        }
        prefs.edit().putString(KEY_SUPPORT, gson.toJson(info)).commit();
    }

    public SupportInfo getSupportInfo() {
        String json = prefs.getString(KEY_SUPPORT, null);
        if (json == null) return null;
        try {
            return gson.fromJson(json, SupportInfo.class);
        } catch (RuntimeException e) {
            // Unparseable cached value: drop it.
            prefs.edit().remove(KEY_SUPPORT).apply();
            return null;
        }
    }
}
