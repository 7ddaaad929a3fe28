package com.evdaren.qorosqloud.ui.dealermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivityCheckRoute;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiStandIn;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import carcloud.PickupSeed;
import carcloud.PlacesSeen;

/** Pick me up (navigation's third tab): the link shared by WeChat, the friend's answer, sending it to the car, cancel, expiry. */
@RunWith(RobolectricTestRunner.class)
public class PickMeUpFragmentTest extends AppRun {

    private MapMainFragment map;

    /** Logs in with WeChat installed, opens navigation's pick-up tab and asks for a link. */
    private String shareLink(ActivityMain main) {
        map = MapMainFragmentTest.openNavigation(main);
        map.contentPager.setCurrentItem(2);
        idle();
        PickMeUpFragment pick = (PickMeUpFragment) map.tabManager.getFragment(2);
        View pickup = pick.getView().findViewById(R.id.pickup);
        // back on the first page, the pick-up cover is off the window: its countdown re-posts
        // itself at once on every frame, which Robolectric's paused main looper would run without end
        map.contentPager.setCurrentItem(0);
        idle();
        assertFalse(map.pageViews.get(2).isAttachedToWindow());
        pickup.performClick();
        waitFor(() -> !AppSettings.getPickupId(main).equals(""));
        return AppSettings.getPickupId(main);
    }

    private ActivityMain logInWithWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXApiStandIn.WECHAT_PACKAGE;
        ActivityMain main = logInToMain();
        shadowOf(main.getPackageManager()).installPackage(wechat);
        return main;
    }

    private String pickupStatus(String id) {
        for (com.google.gson.JsonElement e : PlacesSeen.state().getAsJsonArray("pickups")) {
            if (id.equals(e.getAsJsonObject().get("pickupId").getAsString())) {
                return e.getAsJsonObject().get("status").getAsString()
                        + (e.getAsJsonObject().has("closed") ? ",closed" : "");
            }
        }
        return null;
    }

    /** The link that the app shared by WeChat last. */
    private static String sharedLink() {
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXApiStandIn.sentRequests().get(WXApiStandIn.sentRequests().size() - 1);
        return ((WXWebpageObject) sent.message.mediaObject).webpageUrl;
    }

    /** The friend answers on the page behind the link that the app shared. */
    private String friendAnswers(String answer) throws Exception {
        try (InputStream in = new URL(sharedLink() + "&action=" + answer + "&lat=31.2300&lng=121.4700").openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void thePickUpLinkGoesOutByWeChatAndTheCoverCountsDown() {
        ActivityMain main = logInWithWeChat();
        String id = shareLink(main);

        assertTrue(sharedLink().contains("pickupId=" + id));
        assertEquals("init", pickupStatus(id));
        assertEquals(View.VISIBLE, map.pageViews.get(2).findViewById(R.id.ll_time_hint).getVisibility());
    }

    @Test
    public void anAcceptedPickUpIsSentToTheCar() throws Exception {
        ActivityMain main = logInWithWeChat();
        String id = shareLink(main);
        assertEquals("Accepted.", friendAnswers("accept"));

        // what the cover's countdown does every five seconds: ask for the status
        map.refreshPoiData();
        PickMeUpFragment pick = (PickMeUpFragment) map.tabManager.getFragment(2);
        waitFor(() -> pick.sendToCarButton.getVisibility() == View.VISIBLE);
        pick.sendToCarButton.performClick();
        waitFor(() -> main.getString(R.string.go_now).equals(pick.sendToCarButton.getText().toString()));
        assertEquals("complete", pickupStatus(id));
    }

    @Test
    public void aCancelledPickUpIsClosedOnTheServer() {
        ActivityMain main = logInWithWeChat();
        String id = shareLink(main);

        map.pageViews.get(2).findViewById(R.id.iv_cancel_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "tcancel,closed".equals(pickupStatus(id)) && AppSettings.getPickupId(main).equals(""));
    }

    @Test
    public void aPickUpNobodyAnswersRunsOutWithTheCoversCountdown() {
        // a link that lives one second, so the cover's countdown ends in real time
        PickupSeed.lifetime(1);
        ActivityMain main = logInWithWeChat();
        String id = shareLink(main);

        // back on the pick-up tab, the cover counts down frame by frame until the link's life is over
        map.contentPager.setCurrentItem(2);
        idle();
        waitFor(() -> "init,closed".equals(pickupStatus(id)));
        Dialog timesUp = ShadowDialog.getLatestDialog();
        assertTrue(timesUp.isShowing());
        assertTrue(visibleTexts(timesUp.getWindow().getDecorView()).contains(main.getString(R.string.pickup_times_up)));
        assertEquals("", AppSettings.getPickupId(main));
        PickMeUpFragment pick = (PickMeUpFragment) map.tabManager.getFragment(2);
        assertEquals(View.VISIBLE, pick.pickupButton.getVisibility());
    }

    @Test
    public void goNowShowsTheRouteToTheFriendWhoAccepted() throws Exception {
        ActivityMain main = logInWithWeChat();
        // the phone's fix, which the main screen keeps as the user's place
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2400);
        here.setLongitude(121.4800);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shareLink(main);
        friendAnswers("accept");
        map.refreshPoiData();
        PickMeUpFragment pick = (PickMeUpFragment) map.tabManager.getFragment(2);
        waitFor(() -> pick.sendToCarButton.getVisibility() == View.VISIBLE);
        pick.sendToCarButton.performClick();
        waitFor(() -> main.getString(R.string.go_now).equals(pick.sendToCarButton.getText().toString()));

        pick.sendToCarButton.performClick();
        ActivityCheckRoute check = follow(main, ActivityCheckRoute.class);
        AMap aMap = ((MapView) check.findViewById(R.id.map)).getMap();
        waitFor(() -> !mapItems(aMap, "polylines").isEmpty());
        // the route starts where the phone is and ends where the friend is
        List<?> lines = mapItems(aMap, "polylines");
        List<?> first = (List<?>) field(field(lines.get(0), "options"), "points");
        List<?> last = (List<?>) field(field(lines.get(lines.size() - 1), "options"), "points");
        assertEquals(31.2400, ((LatLng) first.get(0)).latitude, 1e-4);
        assertEquals(31.2300, ((LatLng) last.get(last.size() - 1)).latitude, 1e-4);
        assertEquals(121.4700, ((LatLng) last.get(last.size() - 1)).longitude, 1e-4);
    }

    /** What the map stand-in holds under that name (its markers, its lines). */
    private static List<?> mapItems(AMap aMap, String name) {
        return (List<?>) field(aMap, name);
    }

    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
