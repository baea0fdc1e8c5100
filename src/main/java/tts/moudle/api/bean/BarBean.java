package tts.moudle.api.bean;

/**
 * What the title bar shows; the setter returns this so calls can be chained.
 */
public class BarBean {
    /**
     * Shown as the title by BaseActivity.setTitle. A null message shows empty text.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public BarBean setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
