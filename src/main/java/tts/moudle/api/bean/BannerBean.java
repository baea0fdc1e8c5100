package tts.moudle.api.bean;

/**
 * One picture of the home carousel, parsed from Index/banner.
 */
public class BannerBean {

    /**
     * Passed as is to Glide.load by BannerAdapter. Nothing in this class assigns it.
     */
    private String img;

    public String getImg() {
        return img;
    }
}
