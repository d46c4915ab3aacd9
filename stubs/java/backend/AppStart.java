package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.ui.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

/**
 * The start command (README): the host's part of running the app here. It starts the backend
 * stand-in, starts the app by the manifest's launcher intent under Robolectric, and follows each
 * screen the app opens, printing the activity and its texts and saving a picture of it to
 * target/screens/. With -Dkhojly.signin=EMAIL it signs in on the sign-in screen by handing the app
 * the result the Google sign-in service would return (the Google sign-in stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendStub backend = BackendStub.start();
        System.setProperty("khojly.api.url", backend.url());
        String signIn = System.getProperty("khojly.signin");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 1; intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            Intent next = settle(activity);
            show(activity, screen);
            if (next == null && activity instanceof AuthActivity && signIn != null) {
                activity.findViewById(R.id.btnAuthGoogle).performClick();
                ShadowActivity.IntentForResult launched = shadowOf(activity).getNextStartedActivityForResult();
                String idToken = BackendStub.idToken(signIn, signIn.substring(0, signIn.indexOf('@')), "start-" + signIn);
                GoogleSignInAccount account = GoogleSignInAccount.zaa("start-" + signIn, idToken, signIn,
                        null, null, null, null, Long.MAX_VALUE / 1000, "start-" + signIn, Collections.emptySet());
                shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_OK,
                        new Intent().putExtra("googleSignInAccount", account));
                next = settle(activity);
            }
            intent = next;
        }
        backend.stop();
    }

    /** Lets the app talk to the stand-in for up to three seconds; returns the screen it opens, if any. */
    private static Intent settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Library screens (the Google sign-in page) are answered by the stand-ins, not shown.
            if (next != null && next.getComponent().getClassName().startsWith("com.lorrotec.khojly")) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static void show(Activity activity, int screen) throws Exception {
        System.out.println("== Screen " + screen + ": " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts the layout animations, which end as they would on a device a
        // moment later; the second draw shows the screen as it then stands.
        root.draw(new Canvas(bitmap));
        printTextsAndEndAnimations(root);
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void printTextsAndEndAnimations(View view) {
        view.clearAnimation();
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTextsAndEndAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
