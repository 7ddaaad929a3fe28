/*
 * Stand-in for cn.jpush.android.api.InstrumentedActivity of the JPush SDK, which is not served: the
 * activity the push SDK counts visits in; here a plain Activity, since there is no push server to
 * tell.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
