package com.evdaren.qorosqloud.ui.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import java.time.Duration;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.accountrecovery.CannotLoginFragment;
import com.evdaren.qorosqloud.ui.accountrecovery.ForgotAccountInputFragment;
import com.evdaren.qorosqloud.ui.accountrecovery.ForgotPasswordInputFragment;
import com.evdaren.qorosqloud.ui.accountrecovery.NewPasswordFragment;
import com.evdaren.qorosqloud.ui.accountrecovery.ResetVerifyFragment;
import com.evdaren.qorosqloud.ui.accountrecovery.ResetWayFragment;
import com.evdaren.qorosqloud.ui.accountrecovery.VerifyCodeFragment;
import com.evdaren.qorosqloud.ui.fragments.accountrecovery.ResetSuccessFragment;

import carcloud.LoginJobSeed;

@RunWith(RobolectricTestRunner.class)
public class CannotLoginTest extends AppRun {

    /** Forgot password by mobile: the methods offered, the code sent by SMS, the new password, the success page. */
    @Test
    public void resetPasswordByMobile() {
        ActivityCannotLogin screen = newPasswordStep("driver");
        type(screen, R.id.editText_p1, "NewSecret7");
        type(screen, R.id.editText_p2, "NewSecret7");
        next(screen, ResetSuccessFragment.class);
        assertTrue(visibleTexts(screen.findViewById(R.id.vp_main)).contains(screen.getString(R.string.updata_password_finish)));
        assertEquals("NewSecret7", LoginJobSeed.passwordOf("driver"));
        TextView button = (TextView) screen.findViewById(R.id.next_btn);
        assertEquals(screen.getString(R.string.now_login), button.getText().toString());
        button.performClick();
        assertTrue(screen.isFinishing());
    }

    /** The new password must not be empty and must be confirmed; neither mistake is sent. */
    @Test
    public void newPasswordRules() {
        ActivityCannotLogin screen = newPasswordStep("driver");
        TextView status = (TextView) screen.findViewById(R.id.tv_status);
        type(screen, R.id.editText_p1, "   ");
        screen.findViewById(R.id.next_btn).performClick();
        assertEquals(screen.getString(R.string.PasswordNotNull), status.getText().toString());
        type(screen, R.id.editText_p1, "NewSecret7");
        type(screen, R.id.editText_p2, "NewSecret8");
        screen.findViewById(R.id.next_btn).performClick();
        assertEquals(screen.getString(R.string.password_not_same), status.getText().toString());
        idle();
        assertEquals("Secret123", LoginJobSeed.passwordOf("driver"));
    }

    /** The verify code must have six characters; a wrong one shows the server's answer and goes no further. */
    @Test
    public void wrongVerifyCode() {
        ActivityCannotLogin screen = verifyStep("driver");
        TextView hint = (TextView) screen.findViewById(R.id.tv_way_text);
        type(screen, R.id.editText_Verify, "123");
        screen.findViewById(R.id.next_btn).performClick();
        assertEquals(screen.getString(R.string.vcNotNull), hint.getText().toString());
        String wrong = server.verifyCodeSentTo("driver").equals("000000") ? "111111" : "000000";
        type(screen, R.id.editText_Verify, wrong);
        screen.findViewById(R.id.next_btn).performClick();
        waitFor(() -> !screen.getString(R.string.vcNotNull).equals(hint.getText().toString()));
        assertEquals("verify code does not match", hint.getText().toString());
        assertNull(find(screen, NewPasswordFragment.class));
    }

    /** The code can be sent again only once the countdown has run out. */
    @Test
    public void resendCodeAfterTheCountdown() {
        ActivityCannotLogin screen = verifyStep("driver");
        TextView resend = (TextView) screen.findViewById(R.id.send_btn);
        assertFalse(resend.isEnabled());
        assertEquals(screen.getString(R.string.resend_s, 59), resend.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        assertEquals(screen.getString(R.string.resend), resend.getText().toString());
        String first = server.verifyCodeSentTo("driver");
        resend.performClick();
        assertFalse(resend.isEnabled());
        waitFor(() -> !first.equals(server.verifyCodeSentTo("driver")));
    }

    /** Back goes to the step before, with its button working again, and at the start the first page's title. */
    @Test
    public void backGoesToTheStepBefore() {
        ActivityCannotLogin screen = resetWayStep("driver");
        screen.findViewById(R.id.back_btn).performClick();
        idle();
        assertTrue(find(screen, ForgotPasswordInputFragment.class) != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.next_btn).getVisibility());
        type(screen, R.id.editText_username, "mei");
        next(screen, ResetWayFragment.class);
        assertEquals("138*****002", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());

        screen.findViewById(R.id.back_btn).performClick();
        idle();
        screen.findViewById(R.id.back_btn).performClick();
        idle();
        assertTrue(find(screen, CannotLoginFragment.class) != null);
        assertEquals(screen.getString(R.string.cannot_login), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.next_btn).getVisibility());
    }

    /** Forgot password by mail, for an account the server offers only mail for; its button goes back to log in. */
    @Test
    public void resetPasswordByMail() {
        LoginJobSeed.dropMobile("mei");
        ActivityCannotLogin screen = resetWayStep("mei");
        assertEquals(View.GONE, screen.findViewById(R.id.ll1).getVisibility());
        assertEquals("me*@example.com", ((TextView) screen.findViewById(R.id.tv_mail)).getText().toString());
        screen.findViewById(R.id.ll2).performClick();
        waitFor(() -> find(screen, ResetVerifyFragment.class) != null);
        assertEquals(View.GONE, screen.findViewById(R.id.ll1).getVisibility());
        screen.findViewById(R.id.next_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    /** An account the server doesn't know is told by the server's message; a blank name sends nothing. */
    @Test
    public void unknownAccount() {
        ActivityCannotLogin screen = openFromLogin();
        screen.findViewById(R.id.ll2).performClick();
        idle();
        type(screen, R.id.editText_username, "   ");
        screen.findViewById(R.id.next_btn).performClick();
        assertTrue(screen.findViewById(R.id.next_btn).isEnabled());
        type(screen, R.id.editText_username, "nobody");
        screen.findViewById(R.id.next_btn).performClick();
        waitFor(() -> screen.findViewById(R.id.next_btn).isEnabled());
        assertEquals("no such account", ShadowToast.getTextOfLatestToast());
        assertTrue(find(screen, ForgotPasswordInputFragment.class) != null);
    }

    /** Forgot account by mobile: the login name goes to the number given; the page tells where. */
    @Test
    public void forgotAccountByMobile() {
        ActivityCannotLogin screen = openFromLogin();
        screen.findViewById(R.id.ll1).performClick();
        idle();
        screen.findViewById(R.id.ll1).performClick();
        idle();
        assertTrue(find(screen, ForgotAccountInputFragment.class) != null);
        type(screen, R.id.editText_content, "13800000001");
        next(screen, VerifyCodeFragment.class);
        assertEquals(screen.getString(R.string.acc_phone_hint1), ((TextView) screen.findViewById(R.id.tv_way1)).getText().toString());
        screen.findViewById(R.id.next_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Forgot account by mail, with a mail the server doesn't know first. */
    @Test
    public void forgotAccountByMail() {
        ActivityCannotLogin screen = openFromLogin();
        screen.findViewById(R.id.ll1).performClick();
        idle();
        screen.findViewById(R.id.ll2).performClick();
        idle();
        type(screen, R.id.editText_content, "nobody@example.com");
        screen.findViewById(R.id.next_btn).performClick();
        waitFor(() -> screen.findViewById(R.id.next_btn).isEnabled());
        assertEquals("no account with this contact", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.editText_content, "driver@example.com");
        next(screen, VerifyCodeFragment.class);
        assertEquals(screen.getString(R.string.acc_email_hint1), ((TextView) screen.findViewById(R.id.tv_way1)).getText().toString());
    }

    // ---- walking the steps ----

    private ActivityCannotLogin openFromLogin() {
        ActivityLogin login = start(ActivityLogin.class, null);
        login.findViewById(R.id.cannot_login_text).performClick();
        return follow(login, ActivityCannotLogin.class);
    }

    private ActivityCannotLogin resetWayStep(String user) {
        ActivityCannotLogin screen = openFromLogin();
        screen.findViewById(R.id.ll2).performClick();
        idle();
        assertEquals(screen.getString(R.string.forgot_password), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        type(screen, R.id.editText_username, user);
        next(screen, ResetWayFragment.class);
        return screen;
    }

    private ActivityCannotLogin verifyStep(String user) {
        ActivityCannotLogin screen = resetWayStep(user);
        assertEquals("138*****001", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        screen.findViewById(R.id.ll1).performClick();
        waitFor(() -> find(screen, ResetVerifyFragment.class) != null);
        return screen;
    }

    private ActivityCannotLogin newPasswordStep(String user) {
        ActivityCannotLogin screen = verifyStep(user);
        type(screen, R.id.editText_Verify, server.verifyCodeSentTo(user));
        next(screen, NewPasswordFragment.class);
        return screen;
    }

    private void next(ActivityCannotLogin screen, Class<? extends Fragment> expected) {
        screen.findViewById(R.id.next_btn).performClick();
        waitFor(() -> find(screen, expected) != null);
    }

    private static void type(ActivityCannotLogin screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Fragment find(ActivityCannotLogin screen, Class<? extends Fragment> type) {
        Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.vp_main);
        return f != null && f.getClass() == type && f.getView() != null ? f : null;
    }
}
