package stub.server;

/** Live endpoints of the stand-in server. */
class LiveApi {

    static void register(final ApiServer s) {
    }
}
