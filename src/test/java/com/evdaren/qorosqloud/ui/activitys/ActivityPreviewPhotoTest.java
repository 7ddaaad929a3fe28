package com.evdaren.qorosqloud.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ProfileRun;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.activitys.messagebox.ActivitySendMessage;

/** A photo taken from a message conversation, previewed and handed back. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPreviewPhotoTest extends ProfileRun {

    @Test
    public void aPhotoTakenIsPreviewedAndSentBack() throws Exception {
        ActivityMain main = logInToMain();
        openUserRowEntry(main, R.string.msg_box);
        ListView list = (ListView) main.findViewById(R.id.main_page).findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View message = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains("Service reminder")) {
                message = list.getChildAt(i).findViewById(R.id.item_layout);
            }
        }
        message.performClick();
        ActivitySendMessage conversation = follow(main, ActivitySendMessage.class);

        conversation.findViewById(R.id.camera_btn).performClick();
        // the camera writes its picture where it was asked to, and answers OK
        Intent capture = shadowOf(conversation).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(conversation).receiveResult(capture, Activity.RESULT_OK, null);
        idle();

        ActivityPreviewPhoto preview = follow(conversation, ActivityPreviewPhoto.class);
        assertEquals(photo.getAbsolutePath(), preview.getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT));
        ImageView shown = (ImageView) preview.findViewById(R.id.imageview);
        waitFor(() -> shown.getDrawable() != null);
        preview.findViewById(R.id.send_btn).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        byte[] sent = shadowOf(preview).getResultIntent().getByteArrayExtra("data");
        assertEquals(320, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
    }
}
