package tts.moudle.api.bean;

import java.io.Serializable;

/**
 * A picture on the device and whether it is picked.
 */
public class ImgBean implements Serializable {
    /**
     * Serializable so the picker can return a list of these in an Intent extra. select starts
     * false.
     */
    private String path;
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
