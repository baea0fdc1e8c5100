// Stand-in for RongCloud IMLib's UserInfo (io.rong.imlib.model), written from this app's callers: the
// sender's name and picture shown with a message (the app reads no user id back).
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    private final String name;
    private final Uri portraitUri;

    /**
     * userId is dropped in this stub, while RongCloud's UserInfo keeps it.
     */
    public UserInfo(String userId, String name, Uri portraitUri) {
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
