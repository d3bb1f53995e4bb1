/* Stand-in server (see StandInServer): endpoints of one area. */
package stubserver;

final class ShopApi {

    private ShopApi() {
    }

    static void register() {
    }
}
