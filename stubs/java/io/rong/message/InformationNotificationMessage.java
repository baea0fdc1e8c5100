// Stand-in for RongCloud IMLib's InformationNotificationMessage (io.rong.message), written from this
// app's callers: a notice posted to the chat room (e.g. "进入直播间").
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {

    private final String message;

    private InformationNotificationMessage(String message) {
        this.message = message;
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    public String getMessage() {
        return message;
    }
}
