/* Stand-in server (see StandInServer): endpoints of one area. */
package stubserver;

final class MeApi {

    private MeApi() {
    }

    static void register() {
    }
}
