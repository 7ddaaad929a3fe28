/*
 * Walks the user through recovering a forgotten password or account as a stack of fragments in
 * R.id.vp_main, with a shared title and next button. The current step number equals the back-stack
 * depth: onCreate adds step 0 without a back-stack entry. Each show* call, setForgotMode and
 * initNextButton stores its argument and then replaces the fragment with createFragment(depth +
 * 1), pushing that transaction. createFragment chooses the fragment from the step and forgotMode
 * and wires it to the activity and the next button. Before back pops a step, updateStepView
 * rebinds the button for the step being returned to.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.ContactInfoResponse;
import com.evdaren.qorosqloud.ui.accountrecovery.CannotLoginFragment;
import com.evdaren.qorosqloud.ui.accountrecovery.ForgotAccountChooseFragment;
import com.evdaren.qorosqloud.ui.accountrecovery.ForgotAccountInputFragment;
import com.evdaren.qorosqloud.ui.accountrecovery.ForgotPasswordInputFragment;
import com.evdaren.qorosqloud.ui.accountrecovery.NewPasswordFragment;
import com.evdaren.qorosqloud.ui.fragments.accountrecovery.ResetSuccessFragment;
import com.evdaren.qorosqloud.ui.accountrecovery.ResetVerifyFragment;
import com.evdaren.qorosqloud.ui.accountrecovery.ResetWayFragment;
import com.evdaren.qorosqloud.ui.accountrecovery.VerifyCodeFragment;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;

public class ActivityCannotLogin extends ActivityBase {
	/**
	 * Set by showPhoneStep or showIndexStep. Step 2 in account mode reads it as the input type,
	 * and step 3 reads it as the reset way or verify type.
	 */
	private int selectedIndex;

	/**
	 * Values collected on earlier steps. account (showAccountStep) feeds step 4, email
	 * (showEmailStep) feeds account-mode step 3, and userInfo with loginToken (showNextStep) feed
	 * password-mode steps 2 and 3.
	 */
	private String account;
	private String email;
	private ContactInfoResponse userInfo;
	private String loginToken;
	
	/**
	 * One button is shared by all steps. Each step fragment that uses it is handed the button to
	 * install its own handling, and visibility is switched per step.
	 */
	private Button nextButton;
	private TextView titleView;
	
	//0-忘记密码; 1-忘记账号
	private int forgotMode;
	
	/**
	 * Step 0 is the chooser. Steps 1 to 3 depend on forgotMode: mode 0 gives password input, reset
	 * way and reset verify; mode 1 gives account choose, account input and verify code. Step 4 is
	 * the new password and step 5 is success. Any other step, or steps 1 to 3 with a mode other
	 * than 0 or 1, returns null.
	 */
	public Fragment createFragment(int nextStep)
	{
		if(nextStep==0)
		{
			CannotLoginFragment cannotLoginFragment = (CannotLoginFragment)Fragment.instantiate(this, CannotLoginFragment.class.getName());
			cannotLoginFragment.setActivity(this);
			// The chooser only receives the activity, so the button is hidden on step 0.
			nextButton.setVisibility(View.GONE);
			return cannotLoginFragment;
		}
		else if(nextStep==1)
		{
			if(forgotMode==0)
			{
				Fragment fragment = (Fragment)Fragment.instantiate(this, ForgotPasswordInputFragment.class.getName());
				ForgotPasswordInputFragment forgotPasswordInputFragment = (ForgotPasswordInputFragment)fragment;
				forgotPasswordInputFragment.setActivity(this);
				nextButton.setVisibility(View.VISIBLE);
				forgotPasswordInputFragment.setupNextButton(nextButton);
				return fragment;
			}
			else if(forgotMode==1)
			{
				// Account mode leaves the button's visibility alone here, so coming forward from
				// step 0 it stays hidden.
				Fragment fragment = Fragment.instantiate(this, ForgotAccountChooseFragment.class.getName());
				ForgotAccountChooseFragment forgotAccountChooseFragment = (ForgotAccountChooseFragment)fragment;
				forgotAccountChooseFragment.setActivity(this);
				return fragment;
			}
		}
		else if(nextStep==2)
		{
			if(forgotMode==0)
			{
				Fragment fragment = (Fragment)Fragment.instantiate(this, ResetWayFragment.class.getName());
				ResetWayFragment resetWayFragment = (ResetWayFragment)fragment;
				resetWayFragment.setActivity(this);
				// The reset-way step gets the contact info, and it gets loginToken through
				// setAccount.
				resetWayFragment.setUserInfo(userInfo);
				resetWayFragment.setAccount(loginToken);
				nextButton.setVisibility(View.GONE);
				return fragment;
			}
			else if(forgotMode==1)
			{
				Fragment fragment = Fragment.instantiate(this, ForgotAccountInputFragment.class.getName());
				ForgotAccountInputFragment forgotAccountInputFragment = (ForgotAccountInputFragment)fragment;
				forgotAccountInputFragment.setActivity(this);
				forgotAccountInputFragment.setType(selectedIndex);
				forgotAccountInputFragment.setupNextButton(nextButton);
				nextButton.setVisibility(View.VISIBLE);
				return fragment;
			}
			
		}
		else if(nextStep==3)
		{
			if(forgotMode==0)
			{
				Fragment fragment = (Fragment)Fragment.instantiate(this, ResetVerifyFragment.class.getName());
				ResetVerifyFragment resetVerifyFragment = (ResetVerifyFragment)fragment;
				resetVerifyFragment.setActivity(this);
				resetVerifyFragment.setResetWay(selectedIndex, userInfo);
				resetVerifyFragment.setAccount(loginToken);
				resetVerifyFragment.setActivity(this);
				resetVerifyFragment.bindNextButton(nextButton);
				nextButton.setVisibility(View.VISIBLE);
				return fragment;
			}
			else if(forgotMode==1)
			{	
				Fragment fragment = (Fragment)Fragment.instantiate(this, VerifyCodeFragment.class.getName());
				VerifyCodeFragment verifyCodeFragment = (VerifyCodeFragment)fragment;
				verifyCodeFragment.setActivity(this);
				verifyCodeFragment.setVerifyInfo(selectedIndex, email);
				verifyCodeFragment.setupLoginButton(nextButton);
				nextButton.setVisibility(View.VISIBLE);
				return fragment;
			}
		}
		else if(nextStep==4)
		{
			// Step 4 does not change visibility, so the button stays visible as step 3 left it and
			// is rebound as the submit button for the stored account.
			NewPasswordFragment newPasswordFragment = (NewPasswordFragment)Fragment.instantiate(this, NewPasswordFragment.class.getName());
			newPasswordFragment.setAccount(account);
			newPasswordFragment.setActivity(this);
			newPasswordFragment.bindSubmitButton(nextButton);
			return newPasswordFragment;
		}
		else if(nextStep==5)
		{
			ResetSuccessFragment resetSuccessFragment = (ResetSuccessFragment)Fragment.instantiate(this, ResetSuccessFragment.class.getName());
			return resetSuccessFragment;
		}
		return null;
	}

	/**
	 * Returns the first managed fragment whose class equals classz exactly, so subclasses do not
	 * match, or null if there is none. A NullPointerException raised during the scan is swallowed
	 * and also yields null.
	 */
	public Fragment findFragment(Class classz)
	{
		try
		{
			for(int i=0; i<getSupportFragmentManager().getFragments().size();i++)
			{
				if(getSupportFragmentManager().getFragments().get(i).getClass().equals(classz))
				{
					return getSupportFragmentManager().getFragments().get(i);
				}	
			}
		}
		catch(NullPointerException e)
		{
			
		}
		return null;
	}
	
	public void showNextStep(ContactInfoResponse info ,String token)
	{
		loginToken = token;
		userInfo = info;

		// Example: the chooser is at depth 0, setForgotMode(0) pushes step 1 and the depth becomes
		// 1, then this call builds step 2, the reset way.
		Fragment fragment = createFragment(getSupportFragmentManager().getBackStackEntryCount()+1);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The four animations are enter and exit for the push, plus pop-enter and pop-exit used
		// when back pops this entry, so back slides in the reverse direction.
		transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
		transaction.replace(R.id.vp_main, fragment);
		// The back-stack entry lets back return to the previous step and raises the depth that the
		// next push uses as its step number.
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/**
	 * Takes the step being returned to. Only step 0 resets the title. Steps 1 to 3 set the
	 * button's visibility and rebind it to that step's fragment found through findFragment,
	 * skipping the rebind when the lookup gives null. Other values leave the view untouched.
	 * Example: at depth 3, back calls this with 2; password mode hides the button, and account
	 * mode shows it for ForgotAccountInputFragment.
	 */
	public void updateStepView(int step)
	{
		if(step==0)
		{
			titleView.setText(R.string.cannot_login);
			nextButton.setVisibility(View.GONE);
		}
		else if(step==1)
		{
			if(forgotMode==0)
			{
				nextButton.setVisibility(View.VISIBLE);
				ForgotPasswordInputFragment fragment = (ForgotPasswordInputFragment)findFragment(ForgotPasswordInputFragment.class);
				if (fragment != null){
					fragment.setupNextButton(nextButton);
				}
			}
			else if(forgotMode==1)
			{
				nextButton.setVisibility(View.GONE);
			}
		}
		else if(step==2)
		{
			if(forgotMode==0)
			{
				nextButton.setVisibility(View.GONE);
			}
			else if(forgotMode==1)
			{
				nextButton.setVisibility(View.VISIBLE);
				ForgotAccountInputFragment fragment = (ForgotAccountInputFragment)findFragment(ForgotAccountInputFragment.class);
				if (fragment != null){
					fragment.setupNextButton(nextButton);
				}
			}
			
		}
		else if(step==3)
		{
			if(forgotMode==0)
			{
				nextButton.setVisibility(View.VISIBLE);
				ResetVerifyFragment fragment = (ResetVerifyFragment)findFragment(ResetVerifyFragment.class);
				if (fragment != null){
					fragment.bindNextButton(nextButton);
				}
			}
			else if(forgotMode==1)
			{
				nextButton.setVisibility(View.VISIBLE);
				VerifyCodeFragment fragment = (VerifyCodeFragment)findFragment(VerifyCodeFragment.class);
				if (fragment != null){
					fragment.setupLoginButton(nextButton);
				}
			}
		}
	}
	
	public void showAccountStep(String username)
	{
		// Stored for step 4's NewPasswordFragment before the usual push.
		account = username;
		Fragment fragment = createFragment(getSupportFragmentManager().getBackStackEntryCount()+1);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
		transaction.replace(R.id.vp_main, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	public void showEmailStep(String email)
	{
		// Stored for account-mode step 3's VerifyCodeFragment before the usual push.
		this.email = email;
		Fragment fragment = createFragment(getSupportFragmentManager().getBackStackEntryCount()+1);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
		transaction.replace(R.id.vp_main, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/**
	 * Mode 1 titles the screen as forgot account and mode 0 as forgot password; other values keep
	 * the old title. From the chooser at depth 0 the push that follows builds step 1.
	 */
	public void setForgotMode(int mode)
	{
		forgotMode = mode;
		if(forgotMode==1)
		{
			titleView.setText(R.string.forgot_account);
		}
		else if(forgotMode==0)
		{
			titleView.setText(R.string.forgot_password);
		}
		Fragment fragment = createFragment(getSupportFragmentManager().getBackStackEntryCount()+1);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
		transaction.replace(R.id.vp_main, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	public void showPhoneStep(int index)
	{
		// Stores the choice read by later steps and pushes the next step, the same as
		// showIndexStep.
		selectedIndex = index;
		Fragment fragment = createFragment(getSupportFragmentManager().getBackStackEntryCount()+1);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
		transaction.replace(R.id.vp_main, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	public void showIndexStep(int index)
	{
		selectedIndex = index;
		Fragment fragment = createFragment(getSupportFragmentManager().getBackStackEntryCount()+1);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
		transaction.replace(R.id.vp_main, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	public void initNextButton()
	{
		// Hides the back button so the user cannot step back from the step this pushes.
		findViewById(R.id.back_btn).setVisibility(View.GONE);
		
		Fragment fragment = createFragment(getSupportFragmentManager().getBackStackEntryCount()+1);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
		transaction.replace(R.id.vp_main, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
		// Set after createFragment, so the "login now" label and the finishing listener replace
		// whatever the new fragment set on the button.
		nextButton.setText(R.string.now_login);
		nextButton.setOnClickListener(new BackLoginClickListener(this));
	}
	
	/**
	 * Every finish, including BackLoginClickListener's, plays hold and slide_right_out, the
	 * reverse of the slide_right entry that ActivityLogin uses when opening this screen.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold,
				R.anim.slide_right_out);
	}
	
	public void onBackClick(View view)
	{
		// Runs before onBackPressed pops, while the depth still counts the current step, so depth
		// minus one is the step being returned to. At depth 0 it passes -1, which matches no
		// branch.
		updateStepView(getSupportFragmentManager().getBackStackEntryCount()-1);
		onBackPressed();	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		
		titleView = (TextView)findViewById(R.id.tv_title);
		nextButton = (Button)findViewById(R.id.next_btn);

		// Step 0 is added without addToBackStack, so the depth stays 0 while it shows and the
		// first push builds step 1.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.vp_main, createFragment(0));
		transaction.commit();
		nextButton.setVisibility(View.GONE);

	}	 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Does the same for the hardware back key as onBackClick; falling through to super
			// lets normal back handling do the pop.
			updateStepView(getSupportFragmentManager().getBackStackEntryCount()-1);
		}
		return super.onKeyDown(keyCode, event);
	}

}
