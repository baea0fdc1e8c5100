// Stand-in for RongCloud IMLib's Conversation (io.rong.imlib.model), written from this app's callers:
// only the conversation type the app sends to.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        CHATROOM
    }
}
