package com.evdaren.qorosqloud.ui.views.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mobstat.StatService;
import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.WXEntryActivity;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.weibo.sdk.WBShareActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiStandIn;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.umeng.analytics.MobclickAgent;

import carcloud.AchievementSeed;

/**
 * The share menu (share_array) of the dashboard's cover: the share picture is drawn and saved by
 * ShareImageTask, then handed to WeChat (WxShareHelper) or Weibo (WBShareActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppRun {

    private static final int FREE_BLOCKS = 100000; // 4 KiB blocks: room for the picture

    private ActivityMain main;

    /** Logs in and taps the dashboard's share button; returns the share menu once it shows. */
    private ListView openShareMenu() {
        View icon = tapShareIcon();
        waitFor(() -> icon.isEnabled());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomListDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
    }

    /** Logs in and taps the dashboard's share button; returns the button. */
    private View tapShareIcon() {
        main = logInToMain();
        View icon = main.findViewById(R.id.iv_share).findViewById(R.id.imageView);
        waitFor(icon::hasOnClickListeners);
        icon.performClick();
        return icon;
    }

    private static void tapRow(ListView menu, int row) {
        menu.getChildAt(row).findViewById(R.id.item_layout).performClick();
        idle();
    }

    private void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = WXApiStandIn.WECHAT_PACKAGE;
        shadowOf(main.getPackageManager()).installPackage(wx);
    }

    private File sharePicture() {
        return new File(main.getExternalFilesDir(null), "share_main_chart_image.png");
    }

    @Test
    public void theCoverPictureGoesToTheWeChatMomentsAndWeChatAnswers() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), FREE_BLOCKS, FREE_BLOCKS, FREE_BLOCKS);
        int umengBefore = MobclickAgent.getEvents().size();
        int baiduBefore = StatService.getEvents().size();
        int sentBefore = WXApiStandIn.sentRequests().size();
        ListView menu = openShareMenu();
        installWeChat();
        assertEquals(List.of("Share to Weibo", "Share to WeChat Moments", "Share to a WeChat friend"), visibleTexts(menu));

        tapRow(menu, 1);
        List<BaseReq> sent = WXApiStandIn.sentRequests();
        assertEquals(sentBefore + 1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(sharePicture().getPath(), ((WXImageObject) req.message.mediaObject).imagePath);
        assertTrue(sharePicture().length() > 0);
        assertNotNull(req.message.thumbData);
        // drawing the eco chart is reported to both analytics services
        assertTrue(MobclickAgent.getEvents().subList(umengBefore, MobclickAgent.getEvents().size())
                .contains("Share ECO points at mobile"));
        assertTrue(StatService.getEvents().subList(baiduBefore, StatService.getEvents().size()).stream()
                .anyMatch(e -> e[0].equals("Share ECO points at mobile") && e[1].equals("Share ECO points at mobile")));

        // WeChat comes back to the app's entry screen with its answer
        Intent answer = new Intent().putExtra(WXApiStandIn.EXTRA_COMMAND, SendMessageToWX.COMMAND)
                .putExtra(WXApiStandIn.EXTRA_TRANSACTION, req.transaction);
        WXEntryActivity entry = start(WXEntryActivity.class, answer);
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void theCoverPictureGoesToWeibo() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), FREE_BLOCKS, FREE_BLOCKS, FREE_BLOCKS);
        ListView menu = openShareMenu();
        // the Weibo client takes pictures sent to it
        ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.ComposerDispatchActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(weibo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(weibo, filter);

        tapRow(menu, 0);
        WBShareActivity share = follow(main, WBShareActivity.class);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.sina.weibo", sent.getPackage());
        assertEquals(Uri.fromFile(sharePicture()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.isFinishing());
        // back from the share, the dashboard stays
        Fragment section = main.getSupportFragmentManager().findFragmentById(R.id.main_page);
        shadowOf(main).receiveResult(share.getIntent(), shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        settle();
        assertSame(section, main.getSupportFragmentManager().findFragmentById(R.id.main_page));
    }

    /** Without WeChat the WeChat rows say so and send nothing. */
    @Test
    public void withoutWeChatNothingIsSent() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), FREE_BLOCKS, FREE_BLOCKS, FREE_BLOCKS);
        ListView menu = openShareMenu();
        int sentBefore = WXApiStandIn.sentRequests().size();
        tapRow(menu, 2);
        assertEquals("WeChat is not installed.", ShadowToast.getTextOfLatestToast());
        assertEquals(sentBefore, WXApiStandIn.sentRequests().size());
    }

    /** Under 300 km on the car the eco chart is not shared yet, and the user is told why. */
    @Test
    public void tooFewKilometresStopTheEcoChart() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), FREE_BLOCKS, FREE_BLOCKS, FREE_BLOCKS);
        AchievementSeed.setCar("LQC1A2B3C4D000001", 120, true);
        tapShareIcon();
        waitFor(() -> "Not enough driving data to share yet: drive at least 300 km.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomListDialog);
    }

    /** With too little room on the card no picture is saved and no menu opens. */
    @Test
    public void aFullCardStopsTheSharePicture() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), FREE_BLOCKS, 10, 10);
        tapShareIcon();
        waitFor(() -> "Not enough space on the SD card.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomListDialog);
        assertFalse(sharePicture().exists());
    }
}
