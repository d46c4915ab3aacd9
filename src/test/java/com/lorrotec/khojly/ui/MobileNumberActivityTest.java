/*
 * Signs a user in, launches MobileNumberActivity and enters numbers through its input and save
 * button. Valid numbers are sent to BackendStub's user, and the tests then read back what was
 * stored there and in the session. Invalid numbers are rejected on the screen with a status
 * message before any request is made. The country picker decides both the code sent and whether
 * the 10-digit rule applies.
 */
package com.lorrotec.khojly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Mobile number capture after sign-in, saved at the stand-in through PATCH user. */
public class MobileNumberActivityTest extends BackendTestCase {

    /**
     * A user BackendStub holds without a mobile number; the last check of the second test reads
     * that field as JSON null.
     */
    private static final String NEW = "new.user@example.com";

    private static MobileNumberActivity launch() {
        return Robolectric.buildActivity(MobileNumberActivity.class).setup().get();
    }

    /**
     * Returns the status right after the click, before any answer is handled; for a valid number
     * that passes the screen's checks, it is empty.
     */
    private static String submit(MobileNumberActivity activity, String number) {
        ((EditText) activity.findViewById(R.id.mobileNumberInput)).setText(number);
        activity.findViewById(R.id.btnSaveMobile).performClick();
        return ((TextView) activity.findViewById(R.id.mobileStatus)).getText().toString();
    }

    @Test
    public void savesNumberAndOpensMain() {
        signIn(NEW);
        MobileNumberActivity activity = launch();
        CountryCodePicker picker = activity.findViewById(R.id.mobileCountryPicker);
        // India is the default country, which is why bare ten-digit numbers are checked as Indian.
        assertEquals("+91", picker.getSelectedCountryCodeWithPlus());
        assertEquals("We will link this to " + NEW,
                ((TextView) activity.findViewById(R.id.mobileHint)).getText().toString());

        // The space is removed before sending: 98765 43210 is stored as 9876543210.
        submit(activity, "98765 43210");
        Button save = activity.findViewById(R.id.btnSaveMobile);
        // While the request is pending on the paused looper, the button reads Saving... and is
        // disabled, so a second tap cannot send again.
        assertEquals("Saving...", save.getText().toString());
        assertFalse(save.isEnabled());

        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        JsonObject stored = backend.user(NEW);
        assertEquals("+91", stored.get("mobile_country_code").getAsString());
        assertEquals("9876543210", stored.get("mobile_number").getAsString());
        // With the session user present, the stored name is new.user; the last test shows that
        // without a session user the name sent is Khojly User.
        assertEquals("new.user", stored.get("name").getAsString());
        assertEquals("9876543210", session().getUser().mobile_number);
    }

    @Test
    public void badNumbersShowTheirMessageAndSendNothing() {
        signIn(NEW);
        MobileNumberActivity activity = launch();
        // Blank input asks for a number; five digits and a number that already starts with +91 are
        // both invalid; nine digits under India hit the 10-digit rule.
        assertEquals("Enter your mobile number.", submit(activity, "   "));
        assertEquals("Enter a valid mobile number.", submit(activity, "12345"));
        assertEquals("Enter a valid mobile number.", submit(activity, "+919876543210"));
        assertEquals("Indian mobile numbers must be 10 digits.", submit(activity, "987654321"));

        // Back does not leave this screen, and since no request was sent, the button keeps its
        // Continue label.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Continue", ((Button) activity.findViewById(R.id.btnSaveMobile)).getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertTrue(backend.user(NEW).get("mobile_number").isJsonNull());
    }

    @Test
    public void refusalShowsTheServersMessageAndStays() {
        // This user's short name makes the backend refuse the PATCH with its name-length message.
        signIn("al@example.com");
        MobileNumberActivity activity = launch();
        submit(activity, "9876543210");
        // The button is enabled again only after the refusal has been handled, so its state marks
        // the answer's arrival.
        waitFor(() -> activity.findViewById(R.id.btnSaveMobile).isEnabled());
        assertEquals("The name must be 3 to 100 characters.", ((TextView) activity.findViewById(R.id.mobileStatus)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherCountriesTakeAnyLengthAndNameFallsBackToKhojlyUser() {
        signIn(NEW);
        // Clearing the session user is what makes the name fall back to Khojly User.
        session().saveUser(null);
        MobileNumberActivity activity = launch();
        ((CountryCodePicker) activity.findViewById(R.id.mobileCountryPicker)).setCountryForPhoneCode(44);
        assertEquals("", submit(activity, "7911123"));
        nextStarted(activity);
        JsonObject stored = backend.user(NEW);
        assertEquals("+44", stored.get("mobile_country_code").getAsString());
        assertEquals("7911123", stored.get("mobile_number").getAsString());
        assertEquals("Khojly User", stored.get("name").getAsString());
    }
}
