package carcloud;

/** The stand-in's pick-up links as the pick-me-up tests set them. */
public final class PickupSeed {

    private PickupSeed() {
    }

    /** Pick-up links opened from now on stay open this many seconds. */
    public static void lifetime(int seconds) {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            s.state.data.addProperty("pickupLifetime", seconds);
        }
    }
}
