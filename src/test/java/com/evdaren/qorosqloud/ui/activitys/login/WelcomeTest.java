package com.evdaren.qorosqloud.ui.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest extends AppRun {

    /** The first start opens the guide pages; the indicator and buttons follow the page; the last page's button closes it. */
    @Test
    public void firstStartShowsTheGuidePagesOnce() {
        ActivityLogin login = start(ActivityLogin.class, null);
        ActivityWelCome welcome = follow(login, ActivityWelCome.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.inSerPagerView1);
        View skip = welcome.findViewById(R.id.stip_btn);
        View dots = welcome.findViewById(R.id.pointView1);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, (int) ReflectionHelpers.getField(dots, "pageCount"));
        assertEquals(View.VISIBLE, skip.getVisibility());

        pager.setCurrentItem(3, false);
        idle();
        assertEquals(3, (int) ReflectionHelpers.getField(dots, "currentIndex"));
        assertEquals(View.GONE, skip.getVisibility());
        View start = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.button1);
            if (b.getVisibility() == View.VISIBLE) {
                start = b;
            }
        }
        assertTrue(start != null);
        start.performClick();
        assertTrue(welcome.isFinishing());

        // the next start of the launcher shows no guide
        ActivityLogin again = start(ActivityLogin.class, null);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void skipClosesTheGuide() {
        ActivityWelCome welcome = follow(start(ActivityLogin.class, null), ActivityWelCome.class);
        ((ViewPager) welcome.findViewById(R.id.inSerPagerView1)).setCurrentItem(1, false);
        idle();
        assertEquals(1, (int) ReflectionHelpers.getField(welcome.findViewById(R.id.pointView1), "currentIndex"));
        welcome.findViewById(R.id.stip_btn).performClick();
        assertTrue(welcome.isFinishing());
    }
}
