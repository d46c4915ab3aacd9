/*
 * Launches SplashActivity as a launcher intent and checks which screen it opens next from the
 * backend's answers and the session: MaintenanceActivity when the server cannot be reached,
 * AuthActivity with no session or with a deactivated account, MainActivity or MobileNumberActivity
 * for a signed-in user, and a forced-update sheet that blocks leaving when the backend's settings
 * require it.
 */
package com.lorrotec.khojly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends BackendTestCase {

    /**
     * Each call builds a new activity, so a test can route several times after changing the
     * session in between.
     */
    private SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private String nextScreen() {
        // nextStarted waits, because the splash routes only after its requests come back.
        return nextStarted(launch()).getComponent().getClassName();
    }

    @Test
    public void unreachableServerEndsOnMaintenance() throws Exception {
        int port;
        // The port was free when the socket closed, so the splash's request fails to connect.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("khojly.api.url", "http://127.0.0.1:" + port + "/api/v1/");
        assertEquals(MaintenanceActivity.class.getName(), nextScreen());
    }

    @Test
    public void routesBySession() {
        // Without a token the splash sends the user to sign in; each later signIn replaces the
        // session token, so the next launch routes for that user.
        assertEquals(AuthActivity.class.getName(), nextScreen());

        signIn(SEEDED);
        assertEquals(MainActivity.class.getName(), nextScreen());
        // The stand-in's support info is kept for the maintenance and profile screens.
        assertEquals("support@helpdesk.example", session().getSupportInfo().email);

        signIn("new.user@example.com");
        // A signed-in user without a mobile number is sent to enter one.
        assertEquals(MobileNumberActivity.class.getName(), nextScreen());
    }

    @Test
    public void forcedUpdateShowsSheetThatCannotBeDismissed() {
        // Setting both versions in the backend's settings makes the splash show the update sheet
        // instead of routing.
        backend.settings.addProperty("latest_version", "2.0.0");
        backend.settings.addProperty("min_version", "2.0.0");
        SplashActivity activity = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The secondary button is hidden and back does not dismiss the sheet, so no route is
        // started past it.
        assertEquals(View.GONE, sheet.findViewById(R.id.updateSecondary).getVisibility());
        sheet.onBackPressed();
        assertTrue(sheet.isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void disabledAccountReturnsToSignInWithMessage() {
        signIn(SEEDED);
        // The account is deactivated after sign-in, so the session still holds a token when the
        // splash checks the user.
        backend.user(SEEDED).addProperty("is_active", 0);
        Intent next = nextStarted(launch());
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        // The message goes to AuthActivity as the auth_error extra, which AuthActivityTest expects
        // it to show on launch, and the session is cleared.
        assertEquals("Your account has been deactivated by admin.", next.getStringExtra("auth_error"));
        assertFalse(session().isLoggedIn());
    }
}
