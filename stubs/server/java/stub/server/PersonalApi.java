package stub.server;

/** Personal endpoints of the stand-in server. */
class PersonalApi {

    static void register(final ApiServer s) {
    }
}
