/*
 * Tests the Profile tab of MainActivity for the seeded user. openProfile signs in, builds the
 * activity, taps the profile tab, waits until the given name is shown and returns the backend's
 * own user object, so saved changes can be read from it. edit opens the edit sheet, fills in name,
 * country code and number, and taps save; text reads a TextView of the current activity. Other
 * tests cover the support sheet's contact intents, opening reports, leaving before an answer, and
 * logout.
 */
package com.lorrotec.khojly.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.model.SupportInfo;
import com.lorrotec.khojly.ui.AuthActivity;
import com.lorrotec.khojly.ui.MainActivity;
import com.lorrotec.khojly.ui.history.ReportsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

/** The Profile tab: details, edit sheet and its rules, support sheet, reports and logout. */
public class ProfileFragmentTest extends BackendTestCase {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Stores the controller and activity in fields, so the other helpers and leaveBeforeAnswer can
     * use them.
     */
    private JsonObject openProfile(String waitForName) {
        signIn(SEEDED);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.nav_profile).performClick();
        // The name view only exists once the profile fragment is attached, so the null check has
        // to come before its text is compared.
        waitFor(() -> activity.findViewById(R.id.profileName) != null && waitForName.equals(text(R.id.profileName)));
        return backend.user(SEEDED);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void edit(String name, String code, String number) {
        activity.findViewById(R.id.btnProfileEdit).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.editNameInput)).setText(name);
        ((EditText) sheet.findViewById(R.id.editMobileCode)).setText(code);
        ((EditText) sheet.findViewById(R.id.editMobileNumber)).setText(number);
        sheet.findViewById(R.id.editProfileSave).performClick();
    }

    @Test
    public void showsTheUserAndOpensReports() {
        backend.user(SEEDED).addProperty("name", "Khojly User");
        // The header must show a name other than the one just stored on the user.
        openProfile("asha.verma");
        assertEquals(SEEDED, text(R.id.profileEmail));
        // The seeded mobile number is shown with a plus sign before the country code.
        assertEquals("Mobile: +91 9876543210", text(R.id.profileMobile));
        assertEquals("Google", text(R.id.profileStatus));
        assertEquals(R.drawable.ic_google,
                shadowOf(((ImageView) activity.findViewById(R.id.profileProviderIcon)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.btnOpenReports).performClick();
        assertEquals(ReportsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void editSheetSavesThroughTheStandIn() {
        JsonObject user = openProfile("Asha Verma");
        // Spaces around the name must be trimmed, and the code typed without a plus is shown with
        // one.
        edit(" Asha Sharma ", "44", "20794600");
        waitFor(() -> text(R.id.profileName).equals("Asha Sharma"));
        assertEquals("Mobile: +44 20794600", text(R.id.profileMobile));
        // The backend's copy holds the trimmed name and the code without its plus sign.
        assertEquals("Asha Sharma +44 20794600", user.get("name").getAsString() + " "
                + user.get("mobile_country_code").getAsString() + " " + user.get("mobile_number").getAsString());

        leaveBeforeAnswer(controller, () -> {
            // The save is sent with empty code and number inside leaveBeforeAnswer, and the
            // backend's tokens are cleared in the same block.
            edit("Asha Rao", "", "");
            backend.tokens.clear();
        });
    }

    @Test
    public void leavingBeforeTheProfileAnswersIsQuiet() {
        signIn(SEEDED);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        leaveBeforeAnswer(main, () -> {
            main.setup().get().findViewById(R.id.nav_profile).performClick();
            // Idling the main looper lets the profile request go out before the activity is left.
            shadowOf(Looper.getMainLooper()).idle();
            backend.tokens.clear();
        });
    }

    @Test
    public void editSheetRefusesBadValues() {
        JsonObject user = openProfile("Asha Verma");
        // Each case is name, code, number and the toast it must raise: empty name, a 2-letter
        // name, empty code, and a 9-digit number with code 91.
        String[][] cases = {
                {"", "+91", "9123456780", "Name required."},
                {"As", "+91", "9123456780", "Name must be at least 3 characters."},
                {"Asha S", "", "9123456780", "Country code required."},
                {"Asha S", "91", "912345678", "Indian mobile numbers must be 10 digits."},
        };
        for (String[] c : cases) {
            edit(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Gives any queued work a chance to run, so a save that slipped past the checks would be
        // visible on the user before the name is compared.
        waitFor(() -> true);
        assertEquals("Asha Verma", user.get("name").getAsString());
    }

    @Test
    public void supportSheetStartsEachContact() {
        session().saveSupportInfo(new Gson().fromJson(
                "{email:'support@helpdesk.example',phone:'+91 98290 12345',whatsapp:'+91 98290-12345'}", SupportInfo.class));
        openProfile("Asha Verma");

        // Phone and WhatsApp values keep only their digits, so spaces, hyphens and the plus sign
        // are dropped; the order is email, WhatsApp, phone.
        String[] expected = {"mailto:support@helpdesk.example", "https://wa.me/919829012345", "tel:919829012345"};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.btnSupport).performClick();
            ViewGroup actions = ShadowDialog.getLatestDialog().findViewById(R.id.supportActions);
            // The sheet is reopened each time and only the even-numbered children of the action
            // group are tapped.
            actions.getChildAt(2 * i).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Email is sent through a chooser, so the real intent is inside EXTRA_INTENT.
            if (i == 0) started = started.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(expected[i], started.getDataString());
        }
    }

    @Test
    public void logoutRevokesTokenSignsOutOfGoogleAndReturnsToSignIn() {
        openProfile("Asha Verma");
        String token = session().getToken();
        // Saves a Google account with an expiry far in the future into the sign-in storage, so
        // logout has a Google session to clear.
        Storage.getInstance(activity).saveDefaultGoogleSignInAccount(GoogleSignInAccount.zaa("1", "id-token", SEEDED,
                "Asha", null, null, null, Long.MAX_VALUE / 1000, "obfuscated", new HashSet<>()), GoogleSignInOptions.DEFAULT_SIGN_IN);
        activity.findViewById(R.id.btnLogout).performClick();
        Intent next = nextStarted(activity);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Both flags must be set, which starts sign-in as a new task and clears the old one.
        assertEquals(newTask, next.getFlags() & newTask);
        // The old token must be gone from the backend, from the local session and from Google's
        // last signed-in account.
        assertFalse(backend.tokens.containsKey(token));
        assertFalse(session().isLoggedIn());
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }
}
