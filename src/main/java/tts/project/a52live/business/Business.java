package tts.project.a52live.business;

import android.os.Handler;

import tts.project.a52live.Util.Logger;
import tts.project.a52live.business.entity.ChannelPTZInfo;

/**
 * Camera pan/tilt/zoom requests of the live room.
 * The camera cloud (the server that forwards commands to the devices) is not rebuilt here: this
 * class only forms the command from a ChannelPTZInfo and hands it to a pluggable PtzSender. The
 * default sender logs the command and answers the caller's handler as a success.
 */
public class Business {
    /**
     * Message code sent to the caller's handler when a command was delivered; obj is the request id.
     */
    public static final int PTZ_SUCCESS = 0;

    /**
     * Delivers a formed command to the camera and answers the handler when done.
     */
    public interface PtzSender {
        void send(String requestId, String command, Handler handler);
    }

    private static final Business instance = new Business();

    private PtzSender sender = new PtzSender() {
        @Override
        public void send(String requestId, String command, Handler handler) {
            Logger.e("PTZ " + requestId + " " + command);
            handler.obtainMessage(PTZ_SUCCESS, requestId).sendToTarget();
        }
    };

    private Business() {
    }

    public static Business getInstance() {
        return instance;
    }

    public void setPtzSender(PtzSender sender) {
        this.sender = sender;
    }

    /**
     * Sends the command asynchronously; the result reaches handler as a PTZ_SUCCESS message.
     */
    public void AsynControlPtz(String requestId, ChannelPTZInfo info, Handler handler) {
        sender.send(requestId, command(info), handler);
    }

    /**
     * The command text, e.g. "operation=Move&direction=Up&duration=Short"; a command without a
     * direction leaves that value empty.
     */
    static String command(ChannelPTZInfo info) {
        return "operation=" + info.getOperation()
                + "&direction=" + (info.getDirection() == null ? "" : info.getDirection().name())
                + "&duration=" + info.getDuration();
    }
}
