package carcloud;

import com.google.gson.JsonObject;

/** Test access to the car-cloud stand-in's state for the my-car tests: a car and an account. */
public final class MyCarState {

    private MyCarState() {
    }

    /** The stand-in's record of the car with this VIN (live: changes reach the next answer). */
    public static JsonObject car(String vin) {
        return CarCloudServer.get().state.car(vin);
    }

    /** The stand-in's record of the account with this user id. */
    public static JsonObject account(int userId) {
        return CarCloudServer.get().state.account(userId);
    }
}
