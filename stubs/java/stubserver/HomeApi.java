/* Stand-in server (see StandInServer): endpoints of one area. */
package stubserver;

final class HomeApi {

    private HomeApi() {
    }

    static void register() {
    }
}
