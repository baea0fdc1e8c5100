package tts.moudle.api.cityapi;

/**
 * A city of the city picker.
 */
public class CityBean {
    /**
     * Nothing in this class assigns it, so it stays null unless set from outside.
     */
    private String name;

    public String getName() {
        return name;
    }
}
