package com.evdaren.qorosqloud.ui.dealermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiStandIn;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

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

    /** The friend opens the shared link's answer page. */
    private void friendAnswers(String id, String answer) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/Pick/Answer.ashx?pickupId=" + id
                + "&action=" + answer + "&lat=31.2300&lng=121.4700").openStream()) {
            in.readAllBytes();
        }
    }

    @Test
    public void thePickUpLinkGoesOutByWeChatAndTheCoverCountsDown() {
        ActivityMain main = logInWithWeChat();
        String id = shareLink(main);

        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXApiStandIn.sentRequests().get(WXApiStandIn.sentRequests().size() - 1);
        assertTrue(((WXWebpageObject) sent.message.mediaObject).webpageUrl.contains("pickupId=" + id));
        assertEquals("init", pickupStatus(id));
        assertEquals(View.VISIBLE, map.pageViews.get(2).findViewById(R.id.ll_time_hint).getVisibility());
    }

    @Test
    public void anAcceptedPickUpIsSentToTheCar() throws Exception {
        ActivityMain main = logInWithWeChat();
        String id = shareLink(main);
        friendAnswers(id, "accept");

        // what the cover's countdown does every five seconds: ask for the status
        map.refreshPoiData();
        PickMeUpFragment pick = (PickMeUpFragment) map.tabManager.getFragment(2);
        waitFor(() -> pick.sendToCarButton.getVisibility() == View.VISIBLE);
        pick.sendToCarButton.performClick();
        waitFor(() -> "complete".equals(pickupStatus(id)));
        assertEquals(main.getString(R.string.go_now), pick.sendToCarButton.getText().toString());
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
}
