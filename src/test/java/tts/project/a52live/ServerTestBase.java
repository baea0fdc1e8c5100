package tts.project.a52live;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.server.ApiServer;
import stub.server.Db;
import tts.moudle.api.Host;
import tts.project.a52live.Util.SPUtils;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in API server on a loopback port, with Host.hostUrl
 * pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test means database changes made by one test never reach the next.
        server = new ApiServer().start();
        // Host.hostUrl is static; resetting it here undoes any test that pointed it elsewhere.
        Host.hostUrl = server.hostUrl();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Makes the endpoint refuse every request; running the answer puts the real one back. */
    protected Runnable failing(final String controller, final String action) {
        // register hands back the endpoint it replaces; the returned Runnable registers that one
        // again.
        final ApiServer.Endpoint real = server.register(controller, action, r -> {
            throw new ApiServer.ApiError("服务器繁忙");
        });
        return () -> server.register(controller, action, real);
    }

    /** Stores the seeded user as the login does. */
    protected void loginAs(String userId) {
        SPUtils.saveObject(app, "USER_BEAN", new com.google.gson.Gson().fromJson(
                stub.server.LoginApi.userBean(server.db.find("users", "user_id", userId)),
                tts.project.a52live.bean.UserBean.class));
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds and fails the test rather than hanging.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Answers are posted to the main looper and run only when it is idled, so without this
            // the condition never changes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The pause gives the background request threads time to make progress between idles.
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Lets pending answers arrive and runs them. */
    protected void settle() throws Exception {
        // Unlike waitFor there is no condition: 30 rounds of 10 ms give answers about 300 ms to
        // arrive and run.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays the screen out at its window's size, so lists bind their rows. */
    protected static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        // Measuring exactly at the current window size keeps the size unchanged but runs layout
        // again, which binds list rows.
        d.measure(View.MeasureSpec.makeMeasureSpec(d.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(d.getHeight(), View.MeasureSpec.EXACTLY));
        d.layout(0, 0, d.getWidth(), d.getHeight());
    }

    /** The screen's list, once it holds the given number of rows. */
    protected RecyclerView list(final Activity a, int id, final int items) throws Exception {
        final RecyclerView rv = (RecyclerView) a.findViewById(id);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Laid out on every check, because rows bind only on layout and the adapter may be
                // set after the answer arrives.
                layout(a);
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == items;
            }
        });
        return rv;
    }

    /** Lays the list out tall enough to bind every row (as scrolling to its end does). */
    protected static RecyclerView tall(RecyclerView list) {
        // 8000 pixels is tall enough to bind every row these tests load, so the list's end is
        // reached.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 8000);
        return list;
    }

    /**
     * Reaching the list's end brings its later pages until it holds all rows; a refresh of the
     * screen (root holds its spinner) starts the paging over, so reaching the end brings them again.
     */
    protected void pagesAgainAfterARefresh(View root, SwipeRefreshLayout.OnRefreshListener screen,
                                           final RecyclerView list, final int all) throws Exception {
        // Each check lays the list out tall again, so reaching its end keeps requesting later
        // pages until the count is all.
        final Callable<Boolean> allShown = () -> tall(list).getAdapter().getItemCount() == all;
        waitFor(allShown);
        final SwipeRefreshLayout spinner = (SwipeRefreshLayout) root.findViewById(R.id.sfl_refresh);
        screen.onRefresh();
        // The count already equals all before the refresh, so the spinner must be off too for this
        // to wait on the refreshed paging.
        waitFor(() -> !spinner.isRefreshing() && allShown.call());
    }

    /** Inserts a copy of the table's row whose key is value, under the key newValue. */
    protected JsonObject copyOf(String table, String key, String value, String newValue) {
        // deepCopy keeps the seeded row unchanged when the key of the copy is replaced.
        JsonObject copy = server.db.find(table, key, value).deepCopy();
        copy.addProperty(key, newValue);
        server.db.insert(table, copy);
        return copy;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static String str(com.google.gson.JsonObject row, String key) {
        return Db.str(row, key);
    }
}
