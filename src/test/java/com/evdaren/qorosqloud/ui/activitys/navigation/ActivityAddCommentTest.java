package com.evdaren.qorosqloud.ui.activitys.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

import carcloud.PlacesSeen;

/**
 * The comment screen for a place. No screen of the app starts it (nothing names it but the
 * manifest), so it is started here as its intent says: with the place's id under "poiid".
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddCommentTest extends AppRun {

    @Test
    public void aCommentIsKeptWithThePlaceAndAnEmptyOneIsRefused() {
        ActivityMain main = logInToMain();
        Intent intent = new Intent(main, ActivityAddComment.class);
        intent.putExtra("poiid", "B003");
        ActivityAddComment comment = start(ActivityAddComment.class, intent);

        comment.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());

        ((EditText) comment.findViewById(R.id.commentText)).setText("parking at the back");
        comment.findViewById(R.id.save_btn).performClick();
        waitFor(comment::isFinishing);
        assertEquals("parking at the back", PlacesSeen.place("driver", "MP102").get("comment").getAsString());
    }
}
