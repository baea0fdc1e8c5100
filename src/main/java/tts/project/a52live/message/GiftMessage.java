package tts.project.a52live.message;

import io.rong.imlib.model.MessageContent;

/**
 * Chat-room message announcing a gift: a gift type code (e.g. "2") and the text shown for it
 * (e.g. "送您一个礼物").
 */
public class GiftMessage extends MessageContent {
    private String type;
    private String content;

    public GiftMessage(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
