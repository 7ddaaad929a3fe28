package com.garvatia.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.activitys.login.ActivityLogin;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;
import com.garvatia.livechat.utils.Constants;

import carcloud.CarCloudServer;

/** The live chat's jobs, each from the main menu's "live chat" row, against the chat server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatJobsTest extends AppRun {

    private ActivityMain main;

    /** Logs in, opens the live chat from the menu, and waits until it has joined the service desk. */
    private LiveChatActivity openChat() {
        main = logInToMain();
        return reopenChat();
    }

    private LiveChatActivity reopenChat() {
        openMenuEntry(main, 7);
        LiveChatActivity chat = follow(main, LiveChatActivity.class);
        waitFor(() -> chat.isServerAvailable);
        return chat;
    }

    /** The chat list's rows as the user sees them: the visible texts of each row, in order. */
    private static List<List<String>> rows(LiveChatActivity chat) {
        List<List<String>> out = new ArrayList<>();
        ListAdapter a = chat.clv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(visibleTexts(a.getView(i, null, chat.clv)));
        }
        return out;
    }

    private static boolean shows(LiveChatActivity chat, String text) {
        for (List<String> row : rows(chat)) {
            for (String t : row) {
                if (t.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The chat's poll of the server, as its timer runs it, on a thread of its own. */
    private static void poll(LiveChatActivity chat) throws InterruptedException {
        Thread t = new Thread(new ServerPollTask(chat));
        t.start();
        t.join();
        idle();
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private String served(String name) {
        return "http://127.0.0.1:" + server.getPort() + "/include/upload/" + name;
    }

    /** Polls until the list shows text (the agent's reply to what was sent waits for the next poll). */
    private static void pollUntilShown(LiveChatActivity chat, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!shows(chat, text)) {
            assertTrue("never shown: " + text + " in " + rows(chat), System.currentTimeMillis() < end);
            Thread.sleep(50);
            poll(chat);
        }
    }

    /** Whether the error tag of the sent message showing text shows. */
    private static boolean failed(LiveChatActivity chat, String text) {
        ListAdapter a = chat.clv.getAdapter();
        for (int i = a.getCount() - 1; i >= 0; i--) {
            View row = a.getView(i, null, chat.clv);
            if (visibleTexts(row).stream().anyMatch(t -> t.contains(text))) {
                for (String id : new String[] {"livechat_msg_send_error", "livechat_map_send_error"}) {
                    View tag = row.findViewById(str(chat, id, "id"));
                    if (tag != null) {
                        return tag.getVisibility() == View.VISIBLE;
                    }
                }
            }
        }
        throw new AssertionError("no sent message shows " + text);
    }

    /** Switches to voice input; on a device the text box holds the focus when the screen opens. */
    private static void toVoice(LiveChatActivity chat) {
        chat.et.requestFocus();
        // Robolectric's activity reports only the focus a test hands it
        shadowOf(chat).setCurrentFocus(chat.et);
        chat.textOrVoiceBtn.performClick();
        idle();
        assertEquals(View.VISIBLE, chat.voiceLayout.getVisibility());
    }

    private static int str(Activity a, String name, String type) {
        return a.getResources().getIdentifier(name, type, a.getPackageName());
    }

    private static void sendText(LiveChatActivity chat, String text) {
        chat.et.setText(text);
        chat.textSendBtn.performClick();
        idle();
    }

    @Test
    public void opensWithTheWelcomeMessage() {
        LiveChatActivity chat = openChat();
        assertTrue(rows(chat).toString(), shows(chat, chat.getString(str(chat, "livechat_welcome", "string"))));
        assertEquals("Alice", chat.getWorkName());
    }

    @Test
    public void receivesTheAgentsMessagesByPolling() throws Exception {
        LiveChatActivity chat = openChat();
        assertFalse(shows(chat, "this is Alice"));
        poll(chat);
        assertTrue(rows(chat).toString(), shows(chat, "Hello Wei, this is Alice of the customer service desk."));
    }

    @Test
    public void sendsText() throws Exception {
        LiveChatActivity chat = openChat();
        sendText(chat, "My car does not start");
        assertEquals("", chat.et.getText().toString());
        assertTrue(shows(chat, "My car does not start"));
        pollUntilShown(chat, "Thank you, we received: My car does not start");
        // the first message sent also hands the agent the car's information
        pollUntilShown(chat, "We received your car information (VIN " + AppSettings.getVin(main) + ").");
    }

    @Test
    public void anEmptyTextIsNotSent() {
        LiveChatActivity chat = openChat();
        int before = chat.clv.getAdapter().getCount();
        sendText(chat, "   ");
        assertEquals(before, chat.clv.getAdapter().getCount());
        assertTrue(chat.notSendCarInfo);
    }

    @Test
    public void withoutANetworkTheTextIsNotSent() {
        LiveChatActivity chat = openChat();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) chat.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        sendText(chat, "Hello?");
        assertFalse(shows(chat, "Hello?"));
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(str(chat, "livechat_net_unavailable", "string")),
                shadowOf(notice).getMessage().toString());
    }

    @Test
    public void sendsAPhotoFromTheCamera() throws Exception {
        LiveChatActivity chat = openChat();
        chat.photoBtn.performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", photo);
        byte[] jpeg = java.nio.file.Files.readAllBytes(photo.toPath());
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        pollUntilShown(chat, "We received your photo " + photo.getName() + ".");
        assertTrue(java.util.Arrays.equals(jpeg, fetch(served(photo.getName()))));
    }

    @Test
    public void sendsAPhotoFromTheGallery() throws Exception {
        LiveChatActivity chat = openChat();
        chat.locationBtn.performClick();
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(chat.getCacheDir(), "picked.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1200, 900, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", picked);
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        pollUntilShown(chat, "We received your photo ");
        String reply = rows(chat).stream().flatMap(List::stream).filter(t -> t.startsWith("We received your photo "))
                .findFirst().get();
        String name = reply.substring("We received your photo ".length(), reply.length() - 1);
        // the chosen picture is sent as a JPEG written into the chat's photo folder
        assertTrue(new File(Constants.PHOTO_DIR, name).exists());
        assertNotNull(javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(fetch(served(name)))));
    }

    @Test
    public void recordsAndSendsVoice() throws Exception {
        LiveChatActivity chat = openChat();
        toVoice(chat);
        long down = SystemClock.uptimeMillis();
        chat.voiceSendBtn.performLongClick();
        assertTrue(chat.vDialog.isShowing());
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        long longPress = android.view.ViewConfiguration.getLongPressTimeout();
        MotionEvent up = MotionEvent.obtain(down - longPress, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0);
        chat.voiceSendBtn.dispatchTouchEvent(up);
        idle();
        assertNull(chat.vDialog);
        String name = new File(chat.mRecMicToMp3.getFilePath()).getName();
        assertTrue(name.endsWith(".mp3"));
        pollUntilShown(chat, "We received your voice message " + name + ".");
        byte[] mp3 = fetch(served(name));
        // an MPEG audio frame begins with eleven set bits
        assertTrue(mp3.length > 2 && (mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0);
    }

    @Test
    public void aRecordingShorterThanASecondIsDropped() {
        LiveChatActivity chat = openChat();
        toVoice(chat);
        int before = chat.clv.getAdapter().getCount();
        long down = SystemClock.uptimeMillis();
        chat.voiceSendBtn.performLongClick();
        chat.voiceSendBtn.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertEquals(chat.getString(str(chat, "livechat_record_too_short", "string")), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(chat.mRecMicToMp3.getFilePath()).exists());
        assertEquals(before, chat.clv.getAdapter().getCount());
    }

    @Test
    public void sendsTheCarsInformationAndLocation() throws Exception {
        LiveChatActivity chat = openChat();
        chat.carInfoBtn.performClick();
        idle();
        String info = chat.getCarInfo();
        assertTrue(info, info.contains("车辆VIN码：" + AppSettings.getVin(main)));
        assertTrue(info, info.contains("客户在CvRM中的GUID：" + AppSettings.getUserId(main)));
        assertTrue(info, info.contains("手机号码：13800000001\n"));
        assertTrue(info, info.contains("车辆经纬度：" + AppSettings.getLongitude(main) + "(经度)\n"
                + AppSettings.getLatitude(main) + "(纬度)"));
        assertTrue(shows(chat, "车辆VIN码：" + AppSettings.getVin(main)));
        pollUntilShown(chat, "We received your car information (VIN " + AppSettings.getVin(main) + ").");
        assertFalse(failed(chat, "车辆VIN码："));
    }

    @Test
    public void aFailedSendShowsItsErrorTagAndResends() throws Exception {
        LiveChatActivity chat = openChat();
        int port = server.getPort();
        CarCloudServer.stop();
        sendText(chat, "Are you there?");
        waitFor(() -> failed(chat, "Are you there?"));
        server = CarCloudServer.start(port);
        ListAdapter a = chat.clv.getAdapter();
        View row = a.getView(a.getCount() - 1, null, chat.clv);
        assertTrue(visibleTexts(row).contains("Are you there?"));
        row.findViewById(str(chat, "livechat_msg_send_error", "id")).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        pollUntilShown(chat, "Thank you, we received: Are you there?");
        assertFalse(failed(chat, "Are you there?"));
    }

    @Test
    public void theChatServerDownAtOpeningIsToldAndThePollLogsInOnceItIsBack() throws Exception {
        main = logInToMain();
        int port = server.getPort();
        CarCloudServer.stop();
        openMenuEntry(main, 7);
        LiveChatActivity chat = follow(main, LiveChatActivity.class);
        String notice = chat.getString(str(chat, "livechat_server_unavailable", "string"));
        waitFor(() -> notice.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(chat.isServerAvailable);
        server = CarCloudServer.start(port);
        poll(chat);
        waitFor(() -> chat.isServerAvailable);
        pollUntilShown(chat, "Hello Wei, this is Alice");
    }

    @Test
    public void keepsTheHistoryInTheChatDatabase() throws Exception {
        LiveChatActivity chat = openChat();
        sendText(chat, "Remember this");
        pollUntilShown(chat, "Thank you, we received: Remember this");
        chat.finish();
        idle();
        LiveChatActivity again = reopenChat();
        assertTrue(shows(again, "Remember this"));
        assertTrue(shows(again, "Thank you, we received: Remember this"));
    }

    @Test
    public void anotherUserDoesNotSeeTheHistory() throws Exception {
        LiveChatActivity chat = openChat();
        sendText(chat, "Only for Wei");
        pollUntilShown(chat, "Thank you, we received: Only for Wei");
        chat.finish();
        idle();
        openMenuEntry(main, 10);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.canel_btn).performClick();
        idle();
        ActivityLogin login = follow(main, ActivityLogin.class);
        ((EditText) login.findViewById(R.id.editText_username)).setText("mei");
        ((EditText) login.findViewById(R.id.editText_password)).setText("Mei12345");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        main = follow(login, ActivityMain.class);
        LiveChatActivity mei = reopenChat();
        assertFalse(rows(mei).toString(), shows(mei, "Only for Wei"));
        assertTrue(shows(mei, mei.getString(str(mei, "livechat_welcome", "string"))));
    }

    @Test
    public void thePlusButtonWorksFromVoiceInput() {
        // a finger works the screen (touch mode): the text box, hidden for voice, leaves nothing focused
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        LiveChatActivity chat = openChat();
        toVoice(chat);
        shadowOf(chat).setCurrentFocus(chat.getWindow().getDecorView().findFocus());
        // "+" brings back the text box with its panel, and the toggle goes back to voice
        chat.addBtn.performClick();
        assertEquals(View.VISIBLE, chat.funcLayout.getVisibility());
        assertEquals(View.VISIBLE, chat.textLayout.getVisibility());
        chat.textOrVoiceBtn.performClick();
        assertEquals(View.VISIBLE, chat.voiceLayout.getVisibility());
        assertEquals(View.GONE, chat.funcLayout.getVisibility());
    }
}
