package stub.server;

/** Home endpoints of the stand-in server. */
class HomeApi {

    static void register(final ApiServer s) {
    }
}
