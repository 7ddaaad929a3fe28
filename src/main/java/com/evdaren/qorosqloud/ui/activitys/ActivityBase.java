package com.evdaren.qorosqloud.ui.activitys;

import android.support.v4.app.FragmentActivity;

public class ActivityBase extends FragmentActivity {
}
