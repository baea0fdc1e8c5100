package tts.project.a52live.Util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Chat-room access for the live screens over RongIMClient: one joined room at a time, the current
 * user stamped on what is sent, and every message of the room passed to the registered Handlers as
 * an android.os.Message whose obj is the MessageContent: what MESSAGE_ARRIVED for a message from
 * someone else, what MESSAGE_SENT for a message this client sent, once the send succeeded (the room
 * does not deliver a sender's own messages back to it).
 */
public class LiveKit {
    /**
     * These are values of android.os.Message.what.
     */
    public static final int MESSAGE_ARRIVED = 0;
    public static final int MESSAGE_SENT = 1;

    private static UserInfo currentUser;
    private static String currentRoomId;
    /**
     * addEventHandler keeps duplicates out of this list.
     */
    private static final List<Handler> eventHandlers = new ArrayList<>();

    private static final RongIMClient.OnReceiveMessageListener receiveListener =
            new RongIMClient.OnReceiveMessageListener() {
                @Override
                public boolean onReceived(Message message, int left) {
                    // Every received message is forwarded. Nothing here checks which conversation
                    // it came from.
                    post(MESSAGE_ARRIVED, message.getContent());
                    return false;
                }
            };

    private static void post(int what, MessageContent content) {
        for (Handler handler : eventHandlers) {
            // obtainMessage targets each handler's own looper, so a main-looper handler gets the
            // content on the main thread.
            handler.obtainMessage(what, content).sendToTarget();
        }
    }

    /**
     * The logged-in chat user; it becomes the sender of every message sent without one.
     */
    public static void setCurrentUser(UserInfo user) {
        // Applies only to later sends. Content that already carries user info keeps it.
        currentUser = user;
    }

    public static void addEventHandler(Handler handler) {
        // Registering the same handler twice is ignored, so it gets each event once.
        if (!eventHandlers.contains(handler)) {
            eventHandlers.add(handler);
        }
    }

    public static void removeEventHandler(Handler handler) {
        // Unknown handlers are ignored. Remove handlers whose owner is gone, because this static
        // list keeps them reachable.
        eventHandlers.remove(handler);
    }

    /**
     * Joins roomId, which becomes the room of sendMessage and quitChatRoom, and starts passing the
     * room's messages to the handlers (this takes over the client's receive listener).
     */
    public static void joinChatRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        // Set before the join completes, so sendMessage targets this room even if the join later
        // fails.
        currentRoomId = roomId;
        RongIMClient client = RongIMClient.getInstance();
        client.setOnReceiveMessageListener(receiveListener);
        client.joinChatRoom(roomId, defMessageCount, callback);
    }

    /**
     * Leaves the room joined last.
     */
    public static void quitChatRoom(RongIMClient.OperationCallback callback) {
        String roomId = currentRoomId;
        // After this, sendMessage has no room until the next join.
        currentRoomId = null;
        RongIMClient.getInstance().quitChatRoom(roomId, callback);
    }

    /**
     * Sends content to the joined room; it reaches the handlers (as MESSAGE_SENT) when the send
     * succeeded. A failed send is only logged.
     */
    public static void sendMessage(final MessageContent content) {
        if (content.getUserInfo() == null) {
            // This changes the caller's content object.
            content.setUserInfo(currentUser);
        }
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, currentRoomId, content,
                null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer messageId) {
                        // Handlers receive the same content object that was sent.
                        post(MESSAGE_SENT, content);
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                        Logger.e("LiveKit send failed: " + errorCode);
                    }
                }, null);
    }
}
