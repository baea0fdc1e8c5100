package stub.server;

/** Me endpoints of the stand-in server. */
class MeApi {

    static void register(final ApiServer s) {
    }
}
