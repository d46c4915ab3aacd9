/*
 * Saves support details in the session, launches MaintenanceActivity and checks the intents its
 * two buttons start. Retry restarts SplashActivity in a cleared task. Support tries WhatsApp, then
 * the phone dialer, then an email chooser, skipping any value that gives no usable contact. With
 * no stored SupportInfo it uses a default address, and when nothing usable is stored it starts
 * nothing and shows a toast.
 */
package com.lorrotec.khojly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.model.SupportInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The maintenance screen: retry from the splash screen, or reach support by the stored contact. */
public class MaintenanceActivityTest extends BackendTestCase {

    private static MaintenanceActivity launch() {
        return Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
    }

    /**
     * Fields are set directly; a null stands for a contact that is not given.
     */
    private static SupportInfo support(String whatsapp, String phone, String email) {
        SupportInfo info = new SupportInfo();
        info.whatsapp = whatsapp;
        info.phone = phone;
        info.email = email;
        return info;
    }

    /**
     * A new activity each call, so it reads whatever SupportInfo the session holds right now; the
     * result is null when the click started nothing.
     */
    private static Intent contactSupport() {
        MaintenanceActivity activity = launch();
        activity.findViewById(R.id.maintenanceSupport).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void retryRestartsFromSplashAndSupportOpensWhatsApp() {
        session().saveSupportInfo(support("+91 98290 12345", "+91 98290 12345", "support@helpdesk.example"));
        MaintenanceActivity activity = launch();
        // Back is ignored here, so the only ways off the screen are the two buttons.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.maintenanceSupport).performClick();
        Intent support = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        // The WhatsApp link uses only the number's digits, without the plus sign and spaces.
        assertEquals("https://wa.me/919829012345", support.getDataString());

        activity.findViewById(R.id.maintenanceRetry).performClick();
        Intent retry = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), retry.getComponent().getClassName());
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Both flags must be present so the splash starts a fresh task with no maintenance screen
        // beneath it.
        assertEquals(clear, retry.getFlags() & clear);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void supportFallsBackFromWhatsAppToPhoneToEmail() {
        // The WhatsApp value n/a holds no digits, so it is skipped; the phone value 0091-98290
        // 12345 loses its leading 00, the dash and the space, and dials as 91 followed by the ten
        // digits.
        session().saveSupportInfo(support("n/a", "0091-98290 12345", "help@example.com"));
        Intent dial = contactSupport();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:919829012345", dial.getDataString());

        // A phone value of only dashes holds no digits either, so support falls through to an
        // email chooser that wraps a mailto intent with the subject.
        session().saveSupportInfo(support(null, "--", "help@example.com"));
        Intent chooser = contactSupport();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Khojly Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With no SupportInfo saved at all, the email goes to a default address, the same one
        // BackendStub's support info carries in SplashActivityTest.
        session().saveSupportInfo(null);
        Intent fallback = contactSupport().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@helpdesk.example", fallback.getDataString());

        // A SupportInfo whose three fields are all null starts no intent and shows a toast
        // instead.
        session().saveSupportInfo(support(null, null, null));
        assertNull(contactSupport());
        assertEquals("Support details not available.", ShadowToast.getTextOfLatestToast());
    }
}
