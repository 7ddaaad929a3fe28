package com.evdaren.qorosqloud.ui.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest extends AppRun {

    /** The login's activation link opens the three steps: call the hot line, then the last step's button goes back to log in. */
    @Test
    public void activationStepsFromTheLogin() {
        ActivityLogin login = start(ActivityLogin.class, null);
        login.findViewById(R.id.activition_text).performClick();
        ActivityActivitionAccount activation = follow(login, ActivityActivitionAccount.class);
        ViewPager pager = (ViewPager) activation.findViewById(R.id.pagerView);
        assertEquals(3, pager.getAdapter().getCount());

        activation.findViewById(R.id.call_phone_text).performClick();
        Intent dial = shadowOf(activation).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + activation.getString(R.string.phone_assistance), dial.getData().toString());

        pager.setCurrentItem(2, false);
        idle();
        assertEquals(2, (int) ReflectionHelpers.getField(activation.findViewById(R.id.pointView), "currentIndex"));
        activation.findViewById(R.id.nowLoginBtn).performClick();
        assertTrue(activation.isFinishing());
    }

    @Test
    public void backClosesTheStepsFromAnyPage() {
        ActivityActivitionAccount activation = start(ActivityActivitionAccount.class, null);
        ((ViewPager) activation.findViewById(R.id.pagerView)).setCurrentItem(1, false);
        idle();
        activation.findViewById(R.id.back_btn).performClick();
        assertTrue(activation.isFinishing());
    }
}
