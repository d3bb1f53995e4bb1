/* Stand-in server (see StandInServer): registers the endpoints of each area. */
package stubserver;

final class Apis {

    private Apis() {
    }

    static void registerAll() {
        AccountApi.register();
        HomeApi.register();
        HospitalApi.register();
        CommunityApi.register();
        PostApi.register();
        MeApi.register();
        ShopApi.register();
    }
}
