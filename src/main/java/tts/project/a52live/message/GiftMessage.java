package tts.project.a52live.message;

import io.rong.imlib.model.MessageContent;

/**
 * Chat-room message announcing a gift: the text shown for it (e.g. "送您一个礼物"). The gift type
 * code the sender passes (e.g. "2") is not read back, so it is not kept.
 */
public class GiftMessage extends MessageContent {
    /**
     * Set only in the constructor; there is no setter, and it may be null.
     */
    private String content;

    public GiftMessage(String type, String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
