package tts.moudle.api;

/**
 * The API's address, with its query prefix: requests append "&c=Controller&a=action".
 * Set at start-up from the host_url setting (a string resource pointing at this machine).
 */
public class Host {
    /**
     * Null until MyApplication.onCreate assigns it, so read it only after start-up.
     */
    public static String hostUrl;
}
