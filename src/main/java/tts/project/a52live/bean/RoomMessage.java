/*
 * Subclasses the Rong IM Message type and adds no fields or behavior.
 */
package tts.project.a52live.bean;

import io.rong.imlib.model.Message;

public class RoomMessage extends Message {

}
