// Stand-in for RongCloud IMLib's Message (io.rong.imlib.model), written from this app's callers: a
// chat message holding its content.
package io.rong.imlib.model;

public class Message {

    private MessageContent content;

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }
}
