// Stand-in for RongCloud IMLib's RongIMClient (io.rong.imlib), written from this app's callers: a small
// in-process chat client with no server. connect accepts any non-empty token; the client keeps the
// chat rooms it has joined; a message sent to a joined room is answered to the send callback. As in a
// real chat room, the sender's own messages are not delivered to its receive listener, which would get
// only other members' messages (there are none in the process). Every callback is posted to the main
// looper.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    private static final RongIMClient instance = new RongIMClient();

    private static ConnectionStatusListener connectionStatusListener;
    private static int lastMessageId;

    private final Set<String> joinedChatRooms = new HashSet<>();

    public enum ErrorCode {
        /** A message was sent to a chat room the client has not joined. */
        NOT_IN_CHATROOM
    }

    /** Base of callbacks that answer with a value. */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** onSuccess gets the user id (the stand-in uses the token); an empty token gives onTokenIncorrect. */
    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more received messages follow (always 0 here). */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED("连接成功");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    /** Nothing to set up in-process. */
    public static void init(Context context) {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Message types the app declares; in-process messages need no decoding, so nothing is kept. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    callback.onTokenIncorrect();
                    return;
                }
                callback.onSuccess(token);
                if (connectionStatusListener != null) {
                    connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                }
            }
        });
        return instance;
    }

    /** The listener for other members' messages in joined chat rooms; none arrive in-process. */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /** Joins the room; no earlier messages are kept, so defMessageCount brings none. */
    public void joinChatRoom(String roomId, int defMessageCount, final OperationCallback callback) {
        // The room counts as joined at once, before onSuccess runs, while RongCloud joins only
        // once its server answers.
        joinedChatRooms.add(roomId);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void quitChatRoom(String roomId, final OperationCallback callback) {
        joinedChatRooms.remove(roomId);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /**
     * Sends content to the chat room targetId. Joined: callback.onSuccess(id), then resultCallback (if
     * any) onSuccess(message). Not joined: the error NOT_IN_CHATROOM. pushContent and pushData are not
     * used.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback,
                            final ResultCallback<Message> resultCallback) {
        final int messageId = ++lastMessageId;
        final boolean joined = joinedChatRooms.contains(targetId);
        final Message sent = new Message();
        sent.setContent(content);
        post(new Runnable() {
            @Override
            public void run() {
                if (!joined) {
                    if (callback != null) {
                        callback.onError(messageId, ErrorCode.NOT_IN_CHATROOM);
                    }
                    if (resultCallback != null) {
                        resultCallback.onError(ErrorCode.NOT_IN_CHATROOM);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(messageId);
                }
                if (resultCallback != null) {
                    resultCallback.onSuccess(sent);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
