package tts.project.a52live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.List;
import java.util.Map;

import tts.moudle.api.bean.BarBean;
import tts.moudle.api.bean.MenuItemBean;
import tts.project.a52live.Util.ToastUtils;

/**
 * Base of the app's screens: the request pipeline (answers reach doSuccess / doFailed on the main
 * thread), the title bar of toolbar_layout, and the fragment helpers MainActivity uses.
 */
public class BaseActivity extends FragmentActivity implements Requests.Callback {

    /** Hook where a screen builds and sends the request for the given code. */
    protected void startRequestData(int what) {
    }

    /**
     * Runs on the main thread with the payload as JSON text, and only while the activity is not
     * finishing.
     */
    protected void doSuccess(int what, String data) {
    }

    /** Shows the message; spinners and other views are left as they are. */
    protected void doFailed(int what, int code, String message) {
        // Also called for server errors. code is -1 when sending or parsing failed.
        ToastUtils.show(this, message);
    }

    protected void getDataWithPost(int what, String url, Map<String, String> params) {
        // Plain form post. The answer returns to onSuccess or onFailed with the same what.
        Requests.post(what, url, params, null, this);
    }

    protected void uploadFile(int what, String url, Map<String, String> params, List<PostFormBuilder.FileInput> files) {
        // A non-null files list switches Requests to a multipart body.
        Requests.post(what, url, params, files, this);
    }

    @Override
    public void onSuccess(int what, String data) {
        // Answers that arrive once the activity is finishing are dropped, so screens do not touch
        // views being torn down.
        if (!isFinishing()) {
            doSuccess(what, data);
        }
    }

    @Override
    public void onFailed(int what, int code, String message) {
        if (!isFinishing()) {
            doFailed(what, code, message);
        }
    }

    /** Fills the title bar: the message as title, the back icon calling doIcon. */
    public void setTitle(BarBean barBean) {
        ((TextView) findViewById(R.id.title)).setText(barBean.getMsg());
        // Replaces any earlier listener. Override doIcon to change what back does.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doIcon();
            }
        });
    }

    /** Adds a text ("2", or an image item without icon) or image entry to the title bar; a tap calls doMenu. */
    public void addMenu(final MenuItemBean item) {
        LinearLayout menu = (LinearLayout) findViewById(R.id.menu);
        View view;
        // Type "2" always gives text. Otherwise an icon of 0, which is no resource, also falls
        // back to text.
        if ("2".equals(item.getType()) || item.getIcon() == 0) {
            TextView text = new TextView(this);
            text.setText(item.getTitle());
            // A colour of 0 counts as unset and becomes white.
            text.setTextColor(item.getTextColor() != 0 ? item.getTextColor() : getResources().getColor(R.color.white));
            // The size is in raw pixels. 0 or less keeps the TextView default.
            if (item.getTextSise() > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTextSise());
            }
            view = text;
        } else {
            ImageView image = new ImageView(this);
            image.setImageResource(item.getIcon());
            view = image;
        }
        // The padding is 16 raw pixels, not dp.
        view.setPadding(16, 0, 16, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doMenu(item);
            }
        });
        // Appended after existing entries. Calling again with the same item adds a second entry.
        menu.addView(view);
    }

    public void doIcon() {
        finish();
    }

    /**
     * Empty by default. Screens override it to handle their own items.
     */
    protected void doMenu(MenuItemBean item) {
    }

    /** Adds every fragment to the container, tagged by its class, and shows the one at showIndex. */
    protected void loadMultipleRootFragment(FragmentManager fm, int containerId, int showIndex, Fragment... fragments) {
        // All fragments go in one transaction. Null entries are skipped but still count toward
        // showIndex.
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                continue;
            }
            // Tagged by class name so findFragment can look it up again. Two fragments of one
            // class would share a tag.
            transaction.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showIndex) {
                transaction.hide(fragments[i]);
            }
        }
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change may
        // then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T findFragment(FragmentManager fm, Class<T> cls) {
        // Finds the tag set in loadMultipleRootFragment, or null if none was added. The cast holds
        // because the tag is the class name.
        return (T) fm.findFragmentByTag(cls.getName());
    }

    protected void showHideFragment(FragmentManager fm, Fragment show, Fragment... all) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : all) {
            // Hides everything except show. show may also appear in all.
            if (fragment != null && fragment != show) {
                transaction.hide(fragment);
            }
        }
        if (show != null) {
            transaction.show(show);
        }
        transaction.commitAllowingStateLoss();
    }
}
