package tts.moudle.api.bean;

/**
 * One picture of the home carousel, parsed from Index/banner: the image URL and the link opened
 * when it is tapped (may be empty).
 */
public class BannerBean {

    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
