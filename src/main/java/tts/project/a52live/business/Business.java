package tts.project.a52live.business;

import android.os.Handler;

import tts.project.a52live.Util.Logger;
import tts.project.a52live.business.entity.ChannelPTZInfo;

/**
 * Camera pan/tilt/zoom requests of the live room.
 * The camera cloud (the server that forwards commands to the devices) is not rebuilt here: this
 * class forms the command from a ChannelPTZInfo, logs it as the command sent and answers the
 * caller's handler as a success.
 */
public class Business {
    /**
     * Message code sent to the caller's handler when a command was delivered; obj is the request id.
     */
    public static final int PTZ_SUCCESS = 0;

    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null and
     * needs no locking.
     */
    private static final Business instance = new Business();

    private Business() {
    }

    public static Business getInstance() {
        return instance;
    }

    /**
     * Sends the command asynchronously; the result reaches handler as a PTZ_SUCCESS message.
     */
    public void AsynControlPtz(String requestId, ChannelPTZInfo info, Handler handler) {
        Logger.e("PTZ " + requestId + " " + command(info));
        // The message is posted to the handler's queue, so the caller sees the result later on
        // that handler's thread, never inside this call. A null handler throws here.
        handler.obtainMessage(PTZ_SUCCESS, requestId).sendToTarget();
    }

    /**
     * The command text, e.g. "operation=Move&direction=Up&duration=Short"; a command without a
     * direction leaves that value empty.
     */
    static String command(ChannelPTZInfo info) {
        // For example, a stop gives "operation=Stop&direction=&duration=Short".
        return "operation=" + info.getOperation()
                + "&direction=" + (info.getDirection() == null ? "" : info.getDirection().name())
                + "&duration=" + info.getDuration();
    }
}
