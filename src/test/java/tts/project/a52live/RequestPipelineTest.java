/*
 * Drives BaseActivity's request path against the API server that ServerTestBase starts for each
 * test. Probe subclasses BaseActivity and overrides its success and failure callbacks to record
 * what arrives and whether it ran on the main looper. Each test sends a login POST and then pumps
 * the main looper through waitFor until either field is set. The tests cover a success payload, a
 * refusal message from the server, and a host that refuses connections.
 */
package tts.project.a52live;

import android.os.Looper;
import android.support.v4.util.ArrayMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import tts.moudle.api.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The request path every screen rests on: BaseActivity against the stand-in server. */
public class RequestPipelineTest extends ServerTestBase {

    /** A screen that records what the base delivers. */
    public static class Probe extends BaseActivity {
        /**
         * Null means nothing has been delivered yet, and answered() relies on that.
         */
        String success;
        String failure;
        /**
         * Set by whichever callback ran last.
         */
        boolean onMainThread;

        @Override
        protected void doSuccess(int what, String data) {
            // The base handling runs first, and only then is the result recorded.
            super.doSuccess(what, data);
            success = data;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        protected void doFailed(int what, int code, String message) {
            super.doFailed(what, code, message);
            failure = message;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        void login(String password) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("phone", "13800000001");
            map.put("password", password);
            // The URL is built from Host.hostUrl at call time, so it reaches whatever host the
            // current test has set.
            getDataWithPost(1, Host.hostUrl + "&c=Login&a=login", map);
        }
    }

    private Probe probe() {
        return Robolectric.buildActivity(Probe.class).setup().get();
    }

    private Callable<Boolean> answered(final Probe probe) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return probe.success != null || probe.failure != null;
            }
        };
    }

    @Test
    public void successDeliversPayloadOnMainThread() throws Exception {
        Probe probe = probe();
        probe.login("abc123");
        // Delivery is asynchronous: login has returned, but the main looper has not idled yet, so
        // success must still be null.
        assertNull("delivered only after the caller returns", probe.success);
        waitFor(answered(probe));
        assertTrue(probe.success.contains("\"user_id\":\"1\""));
        assertTrue(probe.onMainThread);
    }

    @Test
    public void refusalDeliversServerMessage() throws Exception {
        Probe probe = probe();
        probe.login("wrong");
        waitFor(answered(probe));
        assertEquals("手机号或密码错误", probe.failure);
        assertNull(probe.success);
    }

    @Test
    public void unreachableHostFails() throws Exception {
        Probe probe = probe();
        // Binding port 0 takes a free port, and closing the socket leaves that port with no
        // listener, so connecting to it is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        // This replaces the server URL only for this test, because startServer sets Host.hostUrl
        // again before the next one.
        Host.hostUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api.php?m=Api";
        probe.login("abc123");
        waitFor(answered(probe));
        assertEquals("网络连接失败", probe.failure);
    }
}
