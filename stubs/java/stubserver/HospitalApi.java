/* Stand-in server (see StandInServer): endpoints of one area. */
package stubserver;

final class HospitalApi {

    private HospitalApi() {
    }

    static void register() {
    }
}
