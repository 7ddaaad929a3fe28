package com.evdaren.qorosqloud.ui.achievement2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.weibo.sdk.WBShareActivity;

/** Base of the achievement tests: the section opened from the menu, its tab lists, its share menus. */
public abstract class AchievementRun extends AppRun {

    /** Room on the external storage, which the share images need. */
    protected static void roomOnStorage() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** Menu row 4, once all of its three tabs have their data. */
    protected static AchievementFragment openAchievements(ActivityMain main) {
        openMenuEntry(main, 4);
        AchievementFragment f = (AchievementFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_page);
        waitFor(() -> f.tabManager.getCount() == 3 && f.scoreData != null && f.badgeData != null && f.safeData != null);
        return f;
    }

    /** The list of the tab at that index, shown as a user does by turning to its page. */
    protected static AdapterView<?> tabList(AchievementFragment f, int tab) {
        f.titlePager.setCurrentItem(tab);
        idle();
        return (AdapterView<?>) f.tabManager.getFragment(tab).getView().findViewById(R.id.inserListView1);
    }

    /** The texts of the list's row at that position. */
    protected static java.util.List<String> rowTexts(AdapterView<?> list, int row) {
        return visibleTexts(((ListAdapter) list.getAdapter()).getView(row, null, list));
    }

    /** Taps the list row at that position. */
    protected static void tapRow(AdapterView<?> list, int row) {
        list.performItemClick(((ListAdapter) list.getAdapter()).getView(row, null, list), row, row);
        idle();
    }

    /** Taps the first list row that shows this text. */
    protected static void tapRow(AdapterView<?> list, String text) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (visibleTexts(a.getView(i, null, list)).contains(text)) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps a share button: a plain image, or a status button whose icon takes the clicks. */
    protected static void tapShare(View button) {
        View icon = button.findViewById(R.id.imageView);
        (icon != null ? icon : button).performClick();
    }

    /** The share menu last shown, or null. */
    protected static BottomListDialog shareMenu() {
        BottomListDialog menu = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof BottomListDialog && d.isShowing()) {
                menu = (BottomListDialog) d;
            }
        }
        return menu;
    }

    /** Picks the share menu's first entry (Weibo) and returns the intent it started. */
    protected static Intent shareToWeibo(Activity from) {
        waitFor(() -> shareMenu() != null);
        AdapterView<?> entries = (AdapterView<?>) shareMenu().findViewById(R.id.listView);
        ((ListAdapter) entries.getAdapter()).getView(0, null, entries).findViewById(R.id.item_layout).performClick();
        idle();
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (WBShareActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("no share to Weibo");
    }
}
