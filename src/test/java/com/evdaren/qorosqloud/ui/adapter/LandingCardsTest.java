package com.evdaren.qorosqloud.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.mainpage.cover.MainPageRun;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The landing cards of the main page, each filled from its request's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LandingCardsTest extends MainPageRun {

    private static final String[] ALL_CARDS = {"A001", "A002", "A003", "A004", "A005", "A006", "A007", "A008",
            "A009", "A010", "A011", "A012", "A013", "A014", "A015", "A016", "A017", "A018", "A019", "A020"};

    private void safeDriveService() {
        JsonObject service = new JsonObject();
        service.addProperty("serviceId", 5);
        service.addProperty("service", "Safe driving");
        service.addProperty("start", 1735689600L);
        service.addProperty("end", 1893456000L);
        service.addProperty("count", 0);
        account().getAsJsonArray("services").add(service);
    }

    private static String texts(ActivityMain main, String title) {
        List<String> t = visibleTexts(card(main, title));
        return t.subList(1, t.size()).toString();
    }

    @Test
    public void everyCardShowsWhatItsRequestAnswered() {
        landingCards(ALL_CARDS);
        safeDriveService();
        // the weekly points are the newest week's: leave yesterday's trip (eco 86, safe 92) alone
        // in its week on any weekday, by moving the others a week further back
        List<JsonElement> trips = account().getAsJsonArray("trips").asList();
        for (JsonElement trip : trips.subList(1, trips.size())) {
            JsonObject t = trip.getAsJsonObject();
            t.addProperty("daysAgo", t.get("daysAgo").getAsInt() + 7);
        }
        ActivityMain main = openMainPage();

        assertEquals("[Car location, Departure reminder, Tire pressure, Warranty, Vehicle, Geofence, Car information, "
                + "Car owner, Next badge, Badges summary, Eco driving, Safe driving, Fuel saved, Drive time, Night drive, "
                + "Rush hour driving, Tired driving, Maintenance state, Book maintenance, Maintenance history]",
                cardTitles(main).toString());
        assertEquals("[Renmin Avenue 201 Shanghai Museum]", texts(main, "Car location"));
        assertEquals("[No alert]", texts(main, "Departure reminder"));
        assertEquals("[Tire pressure normal]", texts(main, "Tire pressure"));
        // 100000 km and 3 years of warranty, 60000 km and 2 years of 3R, from 2025-01-01, at 12840 km
        assertTrue(texts(main, "Warranty"), texts(main, "Warranty").startsWith("[87160 km or "));
        assertTrue(texts(main, "Vehicle"), texts(main, "Vehicle").startsWith("[47160 km or "));
        assertEquals("[Inside the geofence]", texts(main, "Geofence"));
        assertEquals("[Sedan/Luxury/1.6T/6-speed DCT, LQC1A2B3C4D000001]", texts(main, "Car information"));
        assertEquals("[Profile settings]", texts(main, "Car owner"));
        assertEquals("[Green driver, 60%]", texts(main, "Next badge"));
        assertEquals("[You have earned 3 badges]", texts(main, "Badges summary"));
        assertEquals("[78, 86.0]", texts(main, "Eco driving"));
        assertEquals("[83, 92.0]", texts(main, "Safe driving"));
        assertTrue(texts(main, "Fuel saved").startsWith("[You drive more economically than 75% of drivers"));
        assertEquals("[0 days 7 hours 30 minutes]", texts(main, "Drive time"));
        assertEquals("[17% of your mileage (86 km), 495 km]", texts(main, "Night drive"));
        assertEquals("[8% of your mileage (42 km), 495 km]", texts(main, "Rush hour driving"));
        assertEquals("[18% of your mileage (90 km), 495 km]", texts(main, "Tired driving"));
        assertEquals("[No maintenance in progress]", texts(main, "Maintenance state"));
        assertEquals("[New appointment]", texts(main, "Book maintenance"));
        assertEquals("[Shanghai Pudong Dealer, Wiper replacement, 2025-07-01]", texts(main, "Maintenance history"));
    }

    @Test
    public void withoutTheSafeDrivingServiceItsCardsStayOff() {
        landingCards("A011", "A012", "A014", "A015", "A016", "A017", "A018");
        ActivityMain main = openMainPage();

        assertEquals("[Eco driving, Maintenance state]", cardTitles(main).toString());
    }

    @Test
    public void aTyreOutOfRangeIsNamedOnItsCard() {
        landingCards("A003");
        car().addProperty("fl", 1.8);
        ActivityMain main = openMainPage();

        assertEquals("[Front left below normal, 1.8]", texts(main, "Tire pressure"));
    }

    @Test
    public void anEndedWarrantyShowsItsEndDate() {
        landingCards("A004", "A005");
        car().addProperty("invoiceDate", 1577836800L); // 2020-01-01
        ActivityMain main = openMainPage();

        assertEquals("[Warranty ended on 2022-12-31]", texts(main, "Warranty"));
        assertTrue(texts(main, "Vehicle"), texts(main, "Vehicle").contains("2021-12-31"));
    }

    @Test
    public void aWarrantyNearlyUsedUpShowsItsBarInRed() {
        landingCards("A004");
        car().addProperty("mileage", 95000);
        ActivityMain main = openMainPage();

        Canvas canvas = draw(card(main, "Warranty").findViewById(R.id.progressBar));
        assertEquals(main.getResources().getColor(R.color.tomato), shadowOf(canvas).getDrawnLine(0).paint.getColor());
    }

    @Test
    public void fromThePhonesPositionTheCarsDistanceAndTheNextDepartureShow() {
        landingCards("A001", "A002");
        JsonObject alert = new JsonObject();
        alert.addProperty("poiidLittle", "B001");
        alert.addProperty("name", "People's Square");
        alert.addProperty("lat", 31.2304);
        alert.addProperty("lng", 121.4737);
        alert.addProperty("arriveTime", System.currentTimeMillis() / 1000 + 3 * 24 * 3600);
        alert.addProperty("leadTime", 600);
        account().getAsJsonArray("alerts").add(alert);
        ActivityMain main = logInToMain();
        // the phone's first position fix; the dashboard asks for the way to the car and the trip
        locationFix(main, 31.2000, 121.4500);
        openMenuEntry(main, 9);
        openMenuEntry(main, 1);
        settle(2500);

        assertEquals("[Renmin Avenue 201 Shanghai Museum, 4.0 km, 51 min away]", texts(main, "Car location"));
        String shown = texts(main, "Departure reminder");
        assertTrue(shown, shown.matches("\\[Leave in 2 d \\d+ h \\d+ min, To People's Square\\]"));
    }
}
