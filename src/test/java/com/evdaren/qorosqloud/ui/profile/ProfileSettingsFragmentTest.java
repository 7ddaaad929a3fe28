package com.evdaren.qorosqloud.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.ProfileRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.ActivityCutPhoto;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

import carcloud.ProfileJobSeed;

/** The profile (menu row 5): its covers and tabs, and a new user photo taken and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsFragmentTest extends ProfileRun {

    @Test
    public void theProfileShowsTheOwnerAndCarTabsFromTheServer() {
        ActivityMain main = logInToMain();
        ProfileSettingsFragment profile = openProfileTab(main, 0);
        assertEquals(List.of("My badges (3)", "Messages (2)"), visibleTexts(profile.pageViews.get(0)));
        ListView owner = tabList(profile, 0);
        waitFor(() -> rows(owner).contains("Password strength: Medium"));
        assertTrue(rows(owner).toString(), rows(owner).containsAll(List.of("PERSONAL INFORMATION", "Profile 100% complete",
                "DEALER", "SMART PLACES")));
        profile.tabHost.setCurrentTab(1);
        idle();
        ListView car = tabList(profile, 1);
        waitFor(() -> rows(car).size() > 2);
        assertTrue(visibleTexts(profile.pageViews.get(1)).toString(), visibleTexts(profile.pageViews.get(1)).contains("Bound users (3)"));
    }

    /** The picture the cut view holds (read in the background), or null. */
    private static Object pictureOf(SurfaceView cutView) {
        try {
            java.lang.reflect.Field f = cutView.getClass().getDeclaredField("bitmap");
            f.setAccessible(true);
            return f.get(cutView);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses the avatar and the source's row (0 camera, 1 gallery); returns what that asked to start. */
    private static Intent chooseSource(ActivityMain main, ProfileSettingsFragment profile, int row) {
        profile.avatarSet.performClick();
        idle();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        shadowOf(main).clearNextStartedActivities();
        choices.getAdapter().getView(row, null, choices).findViewById(R.id.item_layout).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aPickedPictureThatCannotBeReadClosesTheCutScreen() {
        ActivityMain main = logInToMain();
        ProfileSettingsFragment profile = openProfileTab(main, 0);
        Intent pick = chooseSource(main, profile, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File gone = new File(main.getExternalCacheDir(), "gone.jpg");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        idle();
        ActivityCutPhoto cut = follow(main, ActivityCutPhoto.class);
        assertEquals(gone.getAbsolutePath(), cut.getIntent().getStringExtra("out_path"));
        assertEquals("Could not read the image.", ShadowToast.getTextOfLatestToast());
        assertTrue(cut.isFinishing());
    }

    /** A photo taken with the camera, on the cut screen with the picture read; returns that screen. */
    private static ActivityCutPhoto takePhoto(ActivityMain main, ProfileSettingsFragment profile) throws Exception {
        // the camera: it writes its picture where the app asked, and answers OK
        Intent capture = chooseSource(main, profile, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        idle();

        // the cut screen, its surface given a size (the display's part) before the picture is read
        Intent toCut = shadowOf(main).getNextStartedActivity();
        ActivityController<ActivityCutPhoto> controller = Robolectric.buildActivity(ActivityCutPhoto.class, toCut).create();
        ActivityCutPhoto cut = controller.get();
        SurfaceView surface = (SurfaceView) cut.findViewById(R.id.cutPictureView1);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 480, 800);
        }
        controller.start().resume().visible();
        idle();
        assertEquals(photo.getAbsolutePath(), cut.getIntent().getStringExtra("out_path"));
        waitFor(() -> pictureOf(surface) != null);
        return cut;
    }

    @Test
    public void aPhotoTakenIsCutUploadedAndBecomesTheUsersIcon() throws Exception {
        ActivityMain main = logInToMain();
        ProfileSettingsFragment profile = openProfileTab(main, 0);
        ActivityCutPhoto cut = takePhoto(main, profile);
        cut.findViewById(R.id.ok_btn).performClick();
        waitFor(cut::isFinishing);
        String icon = shadowOf(cut).getResultIntent().getStringExtra(cut.getString(R.string.JSO_ATT_USER_ICON_ID));
        assertNotNull(ProfileJobSeed.upload(icon));
        assertEquals(icon, ProfileJobSeed.accountField("driver", "userIconId"));

        shadowOf(main).receiveResult(cut.getIntent(), shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        waitFor(() -> profile.avatarSet.image != null);
    }

    @Test
    public void aPhotoCutWithoutNetworkIsShownAndUploadedWhenTheMainScreenNextStarts() throws Exception {
        ActivityMain main = logInToMain();
        ProfileSettingsFragment profile = openProfileTab(main, 0);
        ActivityCutPhoto cut = takePhoto(main, profile);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        cut.findViewById(R.id.ok_btn).performClick();
        waitFor(cut::isFinishing);
        // the cut picture is kept and shown
        String kept = shadowOf(cut).getResultIntent().getStringExtra(cut.getString(R.string.JSO_ATT_USER_ICON_PATH));
        assertTrue(new File(kept).isFile());
        profile.avatarSet.setImage((Bitmap) null);
        shadowOf(main).receiveResult(cut.getIntent(), shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        assertNotNull(profile.avatarSet.image);
        assertEquals("icon-10001", ProfileJobSeed.accountField("driver", "userIconId"));

        shadowOf(cm).setActiveNetworkInfo(online);
        start(ActivityMain.class, new Intent(main, ActivityMain.class));
        waitFor(() -> !"icon-10001".equals(ProfileJobSeed.accountField("driver", "userIconId")));
        assertNotNull(ProfileJobSeed.upload(ProfileJobSeed.accountField("driver", "userIconId")));
    }
}
