package com.evdaren.qorosqloud.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.evdaren.qorosqloud.AppRun;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

import net.sourceforge.simcpux.ShowFromWXActivity;

/** WeChat opening the app's entry screen with a message of the app to show. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends AppRun {

    @Test
    public void aMessageFromWeChatIsShown() throws Exception {
        // WeChat starts <package>.wxapi.WXEntryActivity, which stands for the app's entry screen
        ComponentName wechatStarts = new ComponentName("com.evdaren.qorosqloud", "com.evdaren.qorosqloud.wxapi.WXEntryActivity");
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(wechatStarts, 0);
        assertTrue(info.exported);
        assertEquals(WXEntryActivity.class.getName(), info.targetActivity);
        Intent fromWeChat = new Intent().setComponent(wechatStarts).putExtra(WXApiStandIn.EXTRA_COMMAND, ShowMessageFromWX.COMMAND)
                .putExtra(WXApiStandIn.EXTRA_TITLE, "Trip to the museum")
                .putExtra(WXApiStandIn.EXTRA_DESCRIPTION, "Shared from the app")
                .putExtra(WXApiStandIn.EXTRA_EXT_INFO, "poi=B002");
        WXEntryActivity entry = start(WXEntryActivity.class, fromWeChat);
        assertTrue(entry.isFinishing());
        ShowFromWXActivity shown = follow(entry, ShowFromWXActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        java.util.List<String> texts = visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Trip to the museum"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("extInfo: poi=B002")
                && t.contains("description: Shared from the app")));
        assertTrue(!shown.isFinishing()); // open until the dialog is closed
    }
}
