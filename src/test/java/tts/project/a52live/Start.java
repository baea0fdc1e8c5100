package tts.project.a52live;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.server.ApiServer;
import tts.moudle.api.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (`mvn -q test-compile exec:exec`): the app in its host, Robolectric. The stand-in API
 * server comes up on a free loopback port, the manifest's launcher activity is created and set
 * going, its screen is written to target/screens/start.png and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Runs the test without a JUnit runner; prints each failure's trace and exits with 0 only when
     * every test passed, so a script can check it.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer().start();
        try {
            Host.hostUrl = server.hostUrl();
            Activity activity = launch();
            System.out.println("API server (stand-in): " + server.hostUrl());
            System.out.println(activity.getClass().getSimpleName() + ": " + Screens.shoot(activity, "start"));
            System.out.println("Texts: " + Screens.texts(activity.getWindow().getDecorView()));
            System.out.println("SMS codes (register, reset password) are not sent: the server prints each one"
                    + " as \"[stand-in server] 短信验证码 PHONE: CODE\", and LoginApi.smsCode(server, phone) answers it.");
        } finally {
            // In finally, so the server stops even when launching or the screenshot throws.
            server.stop();
        }
    }

    /** Creates the manifest's launcher activity as the launcher's intent starts it, and sets it going. */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and that ends here in a NullPointerException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs what startup posted to the main looper, so the screenshot shows its results.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
