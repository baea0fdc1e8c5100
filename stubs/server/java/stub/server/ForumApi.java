package stub.server;

/** Forum endpoints (Bbs/*, posts, comments, praise, Index/follow) of the stand-in server. */
class ForumApi {

    static void register(final ApiServer s) {
    }
}
