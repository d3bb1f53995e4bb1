/* Stand-in server (see StandInServer): endpoints of one area. */
package stubserver;

final class CommunityApi {

    private CommunityApi() {
    }

    static void register() {
    }
}
