package tts.project.a52live.Util;

import android.content.Context;

import com.google.gson.Gson;

import tts.project.a52live.bean.UserBean;

/** Reads the stored login: the UserBean saved under USER_BEAN, read fresh on every call. */
public class SpSingleInstance {
    /**
     * Holds no state, so one shared instance is enough.
     */
    private static final SpSingleInstance INSTANCE = new SpSingleInstance();

    public static SpSingleInstance getSpSingleInstance() {
        return INSTANCE;
    }

    /** The logged-in user, or null when nobody is logged in. */
    public UserBean getUserBean(Context ctx) {
        // Reads the USER_BEAN key that saveObject writes as JSON. Stored JSON null text also gives
        // null.
        String json = ctx.getSharedPreferences(SPUtils.FILE, Context.MODE_PRIVATE).getString("USER_BEAN", null);
        return json == null ? null : new Gson().fromJson(json, UserBean.class);
    }
}
