package stub.server;

/** Coin endpoints of the stand-in server. */
class CoinApi {

    static void register(final ApiServer s) {
    }
}
