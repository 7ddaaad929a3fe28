package com.evdaren.qorosqloud.ui.activitys;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.evdaren.qorosqloud.AppRun;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

import net.sourceforge.simcpux.ShowFromWXActivity;

/** WeChat opening the app's entry screen with a message of the app to show. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends AppRun {

    @Test
    public void aMessageFromWeChatIsShown() {
        Intent fromWeChat = new Intent().putExtra(WXApiStandIn.EXTRA_COMMAND, ShowMessageFromWX.COMMAND)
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
