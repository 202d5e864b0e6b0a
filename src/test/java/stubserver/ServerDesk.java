package stubserver;

/**
 * What the server's back office does outside the app, for the tests alone: a top-up that the
 * third-party billing would have paid.
 */
public final class ServerDesk {

    private ServerDesk() {
    }

    /** Credits fen to the wallet of mobile, with its record, as a paid top-up would. */
    public static void creditPaidTopUp(AppServer server, String mobile, long fen) {
        synchronized (server.store) {
            WalletCalls.move(server.store, server.store.byMobile(mobile), fen, "充值");
        }
    }
}
