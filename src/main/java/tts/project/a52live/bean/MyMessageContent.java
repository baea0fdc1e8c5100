package tts.project.a52live.bean;

import io.rong.imlib.model.MessageContent;

/**
 * Chat-room message for a gift sent in the live room: the chosen gift and its sender. Receivers
 * show it as a gift banner instead of a chat line.
 */
public class MyMessageContent extends MessageContent {
    /**
     * These are plain public fields with no accessors. Nothing validates them, so any may be null
     * when read.
     */
    public String content;
    public String gift_id;
    public String gift_img;
    public String gift_name;
    public String user_img;
    public String user_name;
}
