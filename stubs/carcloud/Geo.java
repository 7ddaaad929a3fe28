/*
 * Stands in for the car-cloud server's route engine: straight-line distances on the earth and the
 * time they take on foot or by car.
 */
package carcloud;

final class Geo {

    static final double EARTH_RADIUS = 6371000.0;
    /** Metres a second on foot and by car in town. */
    static final double WALK_SPEED = 1.3;
    static final double DRIVE_SPEED = 8.0;

    private Geo() {
    }

    /** Metres between two points given in degrees. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static int walkSeconds(double metres) {
        return (int) Math.round(metres / WALK_SPEED);
    }

    static int driveSeconds(double metres) {
        return (int) Math.round(metres / DRIVE_SPEED);
    }
}
