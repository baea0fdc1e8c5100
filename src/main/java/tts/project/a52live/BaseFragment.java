/*
 * Gives fragments a rootView through setContentView and passes Requests answers through onSuccess
 * and onFailed to the doSuccess and doFailed hooks, which subclasses override. startRequestData is
 * where a subclass builds its request.
 */
package tts.project.a52live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import tts.project.a52live.Util.ToastUtils;

/**
 * Base of the app's fragments: inflates the layout into rootView and offers the same request
 * pipeline as BaseActivity.
 */
public class BaseFragment extends Fragment implements Requests.Callback {

    protected View rootView;

    protected View setContentView(int layoutId, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    protected void startRequestData(int what) {
    }

    protected void doSuccess(int what, String data) {
    }

    protected void doFailed(int what, int code, String message) {
        ToastUtils.show(getContext(), message);
    }

    protected void getDataWithPost(int what, String url, Map<String, String> params) {
        Requests.post(what, url, params, null, this);
    }

    @Override
    public void onSuccess(int what, String data) {
        // Answers that arrive after the fragment is detached are dropped, because getContext would
        // then be null for the failure toast and the views may be gone.
        if (isAdded()) {
            doSuccess(what, data);
        }
    }

    @Override
    public void onFailed(int what, int code, String message) {
        if (isAdded()) {
            doFailed(what, code, message);
        }
    }
}
