package com.lorrotec.khojly.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.data.model.SupportInfo;
import com.lorrotec.khojly.data.model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The session's stored records: the user's name fallback, support info, and corrupt entries. */
public class SessionManagerTest extends BackendTestCase {

    private static void corrupt(String key) {
        RuntimeEnvironment.getApplication().getSharedPreferences("khojly_prefs", Context.MODE_PRIVATE)
                .edit().putString(key, "{not json").commit();
    }

    @Test
    public void corruptStoredUserClearsTheSession() {
        signIn(SEEDED);
        SupportInfo info = new SupportInfo();
        info.email = "help@example.com";
        session().saveSupportInfo(info);
        corrupt("auth_user");

        assertNull(session().getUser());
        assertFalse(session().isLoggedIn());
        assertNull(session().getSupportInfo());
    }

    @Test
    public void saveUserFallsBackToEmailLocalPart() {
        User user = new User();
        user.name = "  ";
        user.email = "priya.k@example.com";
        session().saveUser(user);
        assertEquals("priya.k", session().getUser().name);

        user.name = null;
        user.email = null;
        session().saveUser(user);
        assertNull(session().getUser().name);
    }

    @Test
    public void supportInfoRoundTripAndCorruptEntryIsDroppedAlone() {
        SupportInfo info = new SupportInfo();
        info.email = "help@example.com";
        info.phone = "+91 98290 12345";
        info.whatsapp = "+91 98290 00000";
        info.website = "https://khojly.example";
        session().saveSupportInfo(info);
        SupportInfo read = session().getSupportInfo();
        assertEquals(info.email, read.email);
        assertEquals(info.phone, read.phone);
        assertEquals(info.whatsapp, read.whatsapp);
        assertEquals(info.website, read.website);

        signIn(SEEDED);
        corrupt("support_info");
        assertNull(session().getSupportInfo());
        assertEquals(SEEDED, session().getUser().email);
    }
}
