/* Stand-in server (see StandInServer): endpoints of one area. */
package stubserver;

final class AccountApi {

    private AccountApi() {
    }

    static void register() {
    }
}
