/* Stand-in server (see StandInServer): endpoints of one area. */
package stubserver;

final class PostApi {

    private PostApi() {
    }

    static void register() {
    }
}
