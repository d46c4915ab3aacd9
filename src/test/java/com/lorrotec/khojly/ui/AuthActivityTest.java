/*
 * Drives the Google button on AuthActivity and answers the launched sign-in intent with a chosen
 * result code and data. It then idles the main looper so the activity handles that result. Logins
 * that succeed go to the BackendStub set up by BackendTestCase, and the tests check which screen
 * opens, with a cleared task, and what the session holds. Refusals and failures are checked
 * through the authStatus text. Where BackendStub cannot give the needed answer, the base URL is
 * pointed at a one-route local HttpServer that returns a fixed status and body, or at a port with
 * no listener.
 */
package com.lorrotec.khojly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import backend.BackendStub;

/**
 * Google sign-in on AuthActivity: the test stands in for the sign-in service by answering the
 * intent the app launched, and the backend stand-in answers the login.
 */
public class AuthActivityTest extends BackendTestCase {

    /**
     * The next screen's intent must carry both flags; callers mask its flags with this value and
     * compare, so any extra flags do not matter.
     */
    private static final int CLEAR = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    /**
     * Set only by fakeServer and kept in a field so stopFake can stop it after the test even when
     * an assertion failed; it stays null in tests that never start one.
     */
    private HttpServer fake;

    @After
    public void stopFake() {
        if (fake != null) fake.stop(0);
    }

    private static AuthActivity launch(Intent intent) {
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    /**
     * Builds the result data as a GoogleSignInAccount under the googleSignInAccount extra; passing
     * a null id token gives the account without a token that the test expects to show "Unable to
     * get Google token.".
     */
    private static Intent account(String idToken) {
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", idToken, "g@example.com", "G",
                null, null, null, Long.MAX_VALUE / 1000, "obfuscated", new HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account);
    }

    private static Intent login(String email, String name) {
        // The id token is made by BackendStub.idToken from the email, the name and a subject built
        // from the email; for an email the backend does not know yet, the test expects a user to
        // be created with that name.
        return account(BackendStub.idToken(email, name, "sub-" + email));
    }

    /** Clicks the Google button and answers the launched sign-in intent with this result. */
    private static String signIn(AuthActivity activity, int resultCode, Intent data) {
        activity.findViewById(R.id.btnAuthGoogle).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the sign-in
        // launch from its own click.
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                launched.getComponent().getClassName());
        shadowOf(activity).receiveResult(launched, resultCode, data);
        // Result handling is queued on the paused main looper, so the status is read only after
        // idling it.
        shadowOf(Looper.getMainLooper()).idle();
        return status(activity);
    }

    private static String status(AuthActivity activity) {
        return ((TextView) activity.findViewById(R.id.authStatus)).getText().toString();
    }

    /** Signs in, waits for the screen the app opens and checks the task is cleared. */
    private static String routeAfterSignIn(Intent data) {
        // A null intent carries no auth_error extra, so the status starts empty.
        AuthActivity activity = launch(null);
        signIn(activity, Activity.RESULT_OK, data);
        // Routing happens only after the login answer comes back on an OkHttp thread, so this
        // waits instead of reading the next intent at once.
        Intent next = nextStarted(activity);
        assertEquals(CLEAR, next.getFlags() & CLEAR);
        return next.getComponent().getClassName();
    }

    private String fakeServer(int code, String body) throws Exception {
        // Port 0 lets the system pick a free port; the returned URL has the same /api/v1/ shape as
        // the default base URL, and every path gets the same code and body.
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            // The exact byte count is passed as the length, so the body is sent with a fixed
            // Content-Length and the exchange can be closed right after writing it.
            ex.sendResponseHeaders(code, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        fake.start();
        return "http://127.0.0.1:" + fake.getAddress().getPort() + "/api/v1/";
    }

    @Test
    public void googleSignInLogsInAndRoutesByMobileNumber() {
        // A first login for a new email routes to MobileNumberActivity, while the seeded user, who
        // already has a mobile number, goes straight to MainActivity.
        assertEquals(MobileNumberActivity.class.getName(), routeAfterSignIn(login("ravi.new@example.com", "Ravi New")));
        assertEquals("Ravi New", backend.user("ravi.new@example.com").get("name").getAsString());
        // backend.tokens maps each token the backend issued to its email, so this shows the
        // session token is the one issued for this user.
        assertEquals("ravi.new@example.com", backend.tokens.get(session().getToken()));
        assertEquals("ravi.new@example.com", session().getUser().email);

        assertEquals(MainActivity.class.getName(), routeAfterSignIn(login(SEEDED, "Asha Verma")));
        assertEquals(SEEDED, backend.tokens.get(session().getToken()));
        assertEquals("9876543210", session().getUser().mobile_number);
    }

    @Test
    public void googleFailuresShowTheirMessage() {
        // An auth_error extra is shown in the status as soon as the screen starts.
        AuthActivity activity = launch(new Intent().putExtra("auth_error", "Signed out elsewhere."));
        assertEquals("Signed out elsewhere.", status(activity));

        assertEquals("Google sign-in canceled.", signIn(activity, Activity.RESULT_CANCELED, null));
        assertEquals("Unable to get Google token.", signIn(activity, Activity.RESULT_OK, account(null)));
        // Each Google status code paired with the message it should show: 12501 reads the same as
        // a cancel, and a code not listed, here 8, shows its number in the generic message.
        String[][] statuses = {
                {"10", "Google sign-in misconfigured. Check SHA1/package in Google Cloud."},
                {"7", "Network error during Google sign-in."},
                {"12501", "Google sign-in canceled."},
                {"12500", "Google sign-in failed. Try again."},
                {"8", "Google sign-in failed (8)."}};
        for (String[] s : statuses) {
            Intent failure = new Intent().putExtra("googleSignInStatus", new Status(Integer.parseInt(s[0])));
            assertEquals(s[1], signIn(activity, Activity.RESULT_OK, failure));
        }
        // None of these failures closes the screen or stores a session.
        assertFalse(activity.isFinishing());
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void backendRefusalsShowInStatusAndSaveNothing() throws Exception {
        AuthActivity activity = launch(null);
        // Changing the backend's stored user changes the answer to the next login. The role
        // property stays admin for the next attempt, and the test then expects the deactivated
        // message.
        backend.user(SEEDED).addProperty("role", "admin");
        signIn(activity, Activity.RESULT_OK, login(SEEDED, "Asha Verma"));
        // The status is filled only once the login answer is handled on the main looper, so the
        // test polls for it.
        waitFor(() -> !status(activity).isEmpty());
        assertEquals("Admin accounts are not supported in mobile.", status(activity));

        backend.user(SEEDED).addProperty("is_active", 0);
        signIn(activity, Activity.RESULT_OK, login(SEEDED, "Asha Verma"));
        waitFor(() -> !status(activity).isEmpty());
        assertEquals("Your account has been deactivated by admin.", status(activity));

        // A token that is not a JWT is refused by the backend.
        signIn(activity, Activity.RESULT_OK, account("not-a-jwt"));
        waitFor(() -> !status(activity).isEmpty());
        assertEquals("Invalid Google token.", status(activity));

        // An HTTP 200 answer with ok false must still count as a refusal, and its message is shown
        // as sent.
        System.setProperty("khojly.api.url", fakeServer(200, "{\"ok\":false,\"message\":\"Sign-in is paused.\"}"));
        signIn(activity, Activity.RESULT_OK, login(SEEDED, "Asha Verma"));
        waitFor(() -> !status(activity).isEmpty());
        assertEquals("Sign-in is paused.", status(activity));

        // After all four refusals, nothing was saved and no screen was opened.
        assertNull(session().getToken());
        assertNull(session().getUser());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void serverFailureOpensMaintenance() throws Exception {
        // A 500 answer to the login routes to MaintenanceActivity instead of showing a status.
        System.setProperty("khojly.api.url", fakeServer(500, "{}"));
        assertEquals(MaintenanceActivity.class.getName(), routeAfterSignIn(login(SEEDED, "Asha Verma")));

        int port;
        // Opening and closing a socket on port 0 yields a port that was free a moment ago, so the
        // login's connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("khojly.api.url", "http://127.0.0.1:" + port + "/api/v1/");
        assertEquals(MaintenanceActivity.class.getName(), routeAfterSignIn(login(SEEDED, "Asha Verma")));
        // Neither failure leaves a session behind.
        assertFalse(session().isLoggedIn());
    }
}
