package stub.server;

/** Space endpoints of the stand-in server. */
class SpaceApi {

    static void register(final ApiServer s) {
    }
}
