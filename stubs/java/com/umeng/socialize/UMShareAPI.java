// Stand-in for UMeng social's UMShareAPI (com.umeng.socialize), written from this app's callers. No
// third-party sign-in happens: authorising always succeeds, and the profile is a fixed account per
// platform, so the app's own code after sign-in runs. Results are posted to the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTH = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_AUTH, listener);
    }

    /**
     * The profile has screen_name, openid, uid (openid and uid are the same stable id, e.g.
     * "weixin_user_1") and profile_image_url (empty).
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_GET_PROFILE, listener);
    }

    /** Nothing comes back through activity results here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void complete(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, account(platform));
            }
        });
    }

    private static Map<String, String> account(SHARE_MEDIA platform) {
        String id = platform.name().toLowerCase(Locale.US) + "_user_1";
        String name;
        switch (platform) {
            case QQ:
                name = "QQ用户";
                break;
            case SINA:
                name = "微博用户";
                break;
            default:
                name = "微信用户";
                break;
        }
        Map<String, String> data = new HashMap<>();
        data.put("screen_name", name);
        data.put("openid", id);
        data.put("uid", id);
        data.put("profile_image_url", "");
        return data;
    }
}
