package tts.project.a52live.business.entity;

/**
 * One pan/tilt/zoom command for the camera of a channel: what to do, which way, and for how long.
 */
public class ChannelPTZInfo {

    public enum Operation {
        Move, Stop
    }

    public enum Direction {
        Up, Down, Left, Right, ZoomIn, ZoomOut
    }

    public enum Duration {
        Short, Long
    }

    private Operation operation;
    /**
     * Null when the command has no direction (a stop, or a diagonal swipe).
     */
    private Direction direction;
    /**
     * Defaults to Short, so a command built without calling setDuration still prints a duration
     * rather than null.
     */
    private Duration duration = Duration.Short;

    /**
     * Operation and direction are fixed once built; only duration can change later.
     */
    public ChannelPTZInfo(Operation operation, Direction direction) {
        this.operation = operation;
        this.direction = direction;
    }

    public Operation getOperation() {
        return operation;
    }

    public Direction getDirection() {
        return direction;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }
}
