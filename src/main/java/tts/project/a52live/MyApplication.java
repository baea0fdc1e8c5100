package tts.project.a52live;

import android.app.Application;
import android.graphics.Typeface;

import io.rong.imlib.RongIMClient;
import tts.moudle.api.Host;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.MyMessageContent;
import tts.project.a52live.message.GiftMessage;

/**
 * The application: keeps the instance the text views read their fonts from and does the start-up
 * wiring (the API host from the host_url setting, the chat message types the live rooms send).
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so it is null only before the application is created.
     */
    private static MyApplication instance;

    public static MyApplication getInstace() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set here, before any screen or request can read Host.hostUrl.
        Host.hostUrl = getString(R.string.host_url);
        RongIMClient.init(this);
        // Custom message types are registered right after init and before any room is joined, so
        // incoming messages of these types can be decoded.
        RongIMClient.registerMessageType(MyMessageContent.class);
        RongIMClient.registerMessageType(GiftMessage.class);
    }

    /** Title font. */
    public Typeface getTypefacebt() {
        return TypeFaceUtils.createTitleTypeface(this);
    }

    /** Body-text font. */
    public Typeface getTypeface() {
        return TypeFaceUtils.createContentTypeface(this);
    }
}
