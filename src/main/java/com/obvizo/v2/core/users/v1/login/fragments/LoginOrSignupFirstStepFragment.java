/*
 * Builds the first screen of a login or signup flow, picking the form from an "isSignUp" flag kept
 * in the fragment arguments and in saved state. onCreate restores the flags, then onCreateView
 * inflates one shared layout and fills it as either the login form or the signup form; both forms
 * also set up the "or" separator and the social buttons. Button clicks check the fields locally
 * and then hand the request to GBApiUserManager, passing listeners that onAttach takes from the
 * host activity, so results go back to that activity. Twitter login starts on a button click but
 * finishes in onResume, when the user comes back, through the mSignUpWithTwitter flag.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.accessibility.IAccessibilityInterface;
import com.obvizo.v2.core.common.feedback.ImmersiveFeedbackManager;
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.LoginHelper;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAppleLoginButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordLengthInputValidator;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordWhiteSpaceInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBApiUserManager.GBApiUserListener;
import com.obvizo.v2.core.users.data.GBApiUserManager.GBSocialLoginApiUserListener;
import com.obvizo.v2.core.users.data.GBAppleSigninManager;
import com.obvizo.v2.core.users.v1.login.LoginUtils;
import com.obvizo.v2.core.users.v1.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.facebooklogin.GBFacebookLoginModuleManager;
import com.obvizo.v2.modules.facebooklogin.interfaces.IFacebookLoginModuleInterface;

/**
 * The host activity is expected to implement both GBApiUserListener and
 * GBSocialLoginApiUserListener, because onAttach casts it to each of them.
 */
public class LoginOrSignupFirstStepFragment extends Fragment implements IAccessibilityInterface {
	
	private static final String TAG = LoginOrSignupFirstStepFragment.class.getSimpleName();

	/**
	 * One layout serves both modes; views used by only one mode are shown or hidden from code.
	 */
	private static final int ID = R.layout.login_or_signup_first_step_fragment;

	/**
	 * Set from the host activity in onAttach; server and social results are reported through these
	 * listeners instead of being handled here.
	 */
	private GBApiUserListener mInternLoginListener;
	private GBSocialLoginApiUserListener mSocialLoginListener;

	/**
	 * Read from arguments or saved state in onCreate, and consulted when the view is built to
	 * choose the signup or login form.
	 */
	private boolean mIsSignUp = false;
	/**
	 * When true, the signup button shows "next step", a click only checks that the email is
	 * available, and Apple and Twitter results go to mSocialLoginListener.
	 */
	private boolean mHasNextStep = false;
	/**
	 * Set when the Twitter button is clicked and consumed by checkSocialConnectionState on the
	 * next onResume.
	 */
	private boolean mSignUpWithTwitter = false;

	/**
	 * Only bound in signup mode; in login mode this stays null.
	 */
	private GBTextField mRegisterName;
	private GBTextField mLogOrRegisterEmail;
	private GBTextField mPassword;
	/**
	 * Only assigned when addAgreeTermsCheckBox runs, which needs signup mode without a next step
	 * and terms that must be accepted.
	 */
	private CheckBox mTermsCheckBox;

	/**
	 * Default empty constructor
	 */
	public LoginOrSignupFirstStepFragment() {
		// Arguments are normally not attached yet during construction, so this usually keeps the
		// false defaults; onCreate restores the real flags later.
		recoverBundle(getArguments());
	}
	
	/**
	 * @param isSignUp true to show the signup form, false to show the login form
	 * @param hasNextStep true if the signup goes on with a further step
	 */
	public LoginOrSignupFirstStepFragment(boolean isSignUp, boolean hasNextStep) {
		// Reuses any existing arguments so that other keys already stored there are kept.
		Bundle bundle = createOrGetBundle();
		bundle.putBoolean("isSignUp", isSignUp);
		bundle.putBoolean("hasNextStep", hasNextStep);
		// Storing the flags as arguments lets the framework recreate the fragment through the
		// empty constructor without losing the mode.
		setArguments(bundle);		
	}

	///////////////////////////////////////////////////////////////////////////

	protected void recoverBundle(Bundle savedInstanceState) {
		// A missing key reads as false, so absent flags mean login mode without a next step.
		if (null != savedInstanceState) {
			mIsSignUp = savedInstanceState.getBoolean("isSignUp");
			mHasNextStep = savedInstanceState.getBoolean("hasNextStep");
		}
	}

	/**
	 * Returns the current arguments, or a fresh empty Bundle when none are set; the fresh bundle
	 * is not attached until the caller calls setArguments.
	 */
	public Bundle createOrGetBundle() {
		Bundle bundle = getArguments();
		if (null == bundle) {
			bundle = new Bundle();
		}
		return bundle ;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// After a recreation the saved state holds the flags written by onSaveInstanceState; on a
		// first creation there is none, so the arguments are used.
		Bundle savedState = savedInstanceState;
		if (null == savedInstanceState) {
			savedState = getArguments();
		}
		recoverBundle(savedState);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys that recoverBundle reads back.
		outState.putBoolean("isSignUp", mIsSignUp);
		outState.putBoolean("hasNextStep", mHasNextStep);
	}
	
	////////////////////////////////////////////////////////////////////////////

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(ID, container, false);

		if (mIsSignUp) {
			initSignupUI(v);
		} else {
			initLoginUI(v);
		}

		// Keeps the soft keyboard from staying open over the new form.
		UiUtils.hideSoftKeyboard(getActivity());

		return v ;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the Twitter login screen.
		checkSocialConnectionState();
	}

	/**
	 * Init the ui for the Login view
	 */
	private void initLoginUI(View container) {

		// Without an activity the method returns before any field is bound, which leaves the field
		// references null.
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		initCommonUIParts(container);

		// The RTL setting is passed to each field so its layout direction follows the app setting.
		final boolean isRtl = Settings.getGbsettingsIsrtl();
		final String title = Languages.getLogin();

		// login title
		GBTextView titleView = (GBTextView) container.findViewById(R.id.login_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
		final GBSettingsGradient gbsettingsLoginTitlefontColorgradient = Settings.getGbsettingsLoginTitlefontColorgradient();
		// The gradient is only applied when it is enabled in the settings; otherwise the font's
		// own colour from setGBSettingsFont stays in effect.
		if (gbsettingsLoginTitlefontColorgradient.isEnabled()) {
			titleView.setGBSettingsGradient(gbsettingsLoginTitlefontColorgradient);
		}
		titleView.setText(title);

		// login edit
		mLogOrRegisterEmail = (GBTextField) container.findViewById(R.id.login_username_edit);
		mLogOrRegisterEmail.setGBSettingsField(Settings.getGbsettingsLoginLoginField(), isRtl);
		mLogOrRegisterEmail.setTitle(Languages.getUserNameOrEmail());
		mLogOrRegisterEmail.getInputValidators().add(new GBMandatoryFieldInputValidator());

		// Auto Fill login
		boolean doFill = Settings.getGbsettingsLoginAutofilllogin();
		// When the setting is on, the field is pre-filled with the last login that
		// GBApiUserManager recorded as valid.
		if (doFill) {
			String lastLogin = GBApiUserManager.instance().getLastValidLogin();
			mLogOrRegisterEmail.setText(lastLogin);
		}

		// The cast assumes the field's parent is a LinearLayout; the top margin separates the
		// field from the title above it.
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mLogOrRegisterEmail.getLayoutParams();
		params.topMargin = getResources().getDimensionPixelSize(R.dimen.text_field_margin);
		mLogOrRegisterEmail.setLayoutParams(params);

		mPassword = (GBTextField) container.findViewById(R.id.login_password_edit);
		mPassword.setGBSettingsField(Settings.getGbsettingsLoginPasswordField(), isRtl);
		mPassword.getInputValidators().add(new GBMandatoryFieldInputValidator());
		mPassword.getInputValidators().add(new GBPasswordWhiteSpaceInputValidator());
		mPassword.setTitle(Languages.getPassword());

		// connect buttons
		GBButton connect = (GBButton) container.findViewById(R.id.login_login_or_register_button);
		connect.setText(Languages.getConnect());
		// A styling failure is only logged, so the button still works with its default look.
		try {
			GBButtonGlobalStyleHelper.startHelperButton(connect).styleButtonWithLevel(1, Settings.getGbsettingsLoginLoginbutton());
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage());
		}

		connect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The click only checks that both strings are valid through Utils.isStringValid;
				// the field validators run through forceInputValidation only when a field fails
				// that check.
				String login = mLogOrRegisterEmail.getText().toString();
				String pwd = mPassword.getText().toString();

				boolean areFieldsFilled = true;
				boolean isEmailFilled = true;
				boolean isPasswordFilled = true;
				if (!Utils.isStringValid(login)) {
					isEmailFilled = false;
					areFieldsFilled = false;

				}
				if (!Utils.isStringValid(pwd)) {
					isPasswordFilled = false;
					areFieldsFilled = false;
				}


				if (areFieldsFilled) {

					// Hide the keyboard after button pressed
					UiUtils.hideSoftKeyboard(getActivity());
					GBApiUserManager.instance().doInternLogin(v.getContext(), login, pwd, mInternLoginListener);
				} else {

					// For example, an empty login with a filled password marks only the login
					// field and gives one warning feedback.
					if (!isEmailFilled) {
						// the login field is not filled
						if (!mLogOrRegisterEmail.isError()) {
							// Feedback is skipped when the field already shows an error, so
							// repeated clicks don't repeat the warning.
							ImmersiveFeedbackManager.INSTANCE.performFeedback(FeedbackConstants.FeedbackName.FIELDWARNING, mLogOrRegisterEmail);
						}
						mLogOrRegisterEmail.forceInputValidation();
					}

					if (!isPasswordFilled) {
						// the password field is not filled
						mPassword.forceInputValidation();
						// Password feedback requires a filled email, so a click with both fields
						// empty gives a single warning on the email field.
						if (isEmailFilled && !mPassword.isError()) {
							ImmersiveFeedbackManager.INSTANCE.performFeedback(FeedbackConstants.FeedbackName.FIELDWARNING, mPassword);
						}
					}
				}

			}
		});

		// forgot pwd button
		GBButton forgotPassButton = (GBButton) container.findViewById(R.id.login_forgot_pass_button);
		forgotPassButton.setVisibility(View.VISIBLE);
		forgotPassButton.setTextColor(Settings.getGbsettingsLoginTextfontColor());
		// Removing the background makes this button look like an italic text link in the login
		// text colour.
		forgotPassButton.setBackground(null);
		forgotPassButton.setText(Languages.getForgotPassword());
		forgotPassButton.setTypeface(forgotPassButton.getTypeface(), Typeface.ITALIC);
		forgotPassButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GBApiUserManager.instance().showAndManageForgotPasswordDialog(v.getContext());
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////

	/**
	 * Init the view for the registration
	 */
	private void initSignupUI(View container) {

		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		initCommonUIParts(container);

		final boolean isRtl = Settings.getGbsettingsIsrtl();
		final String title = Languages.getSignup();

		// Login edit
		TextView titleView = (TextView) container.findViewById(R.id.login_title);
		titleView.setTextSize(Settings.getGbsettingsLoginTitlefontSize());
		titleView.setTextColor(Settings.getGbsettingsLoginTitlefontColor());
		titleView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTitlefontUrl()));
		titleView.setText(title);

		mRegisterName = (GBTextField) container.findViewById(R.id.login_name_edit);
		mRegisterName.setGBSettingsField(Settings.getGbsettingsLoginSignUpNameField(), isRtl);
		mRegisterName.getInputValidators().add(new GBMandatoryFieldInputValidator());
		mRegisterName.setTitle(Languages.getName());
		mRegisterName.setVisibility(View.VISIBLE);
		mRegisterName.setSpacingEnabled(true);

		mLogOrRegisterEmail = (GBTextField) container.findViewById(R.id.login_username_edit);
		mLogOrRegisterEmail.setGBSettingsField(Settings.getGbsettingsLoginSignUpLoginField(), isRtl);
		mLogOrRegisterEmail.getInputValidators().add(new GBMandatoryFieldInputValidator());
		mLogOrRegisterEmail.setTitle(Languages.getEmail());
		mLogOrRegisterEmail.setSpacingEnabled(true);

		mPassword = (GBTextField) container.findViewById(R.id.login_password_edit);
		mPassword.setGBSettingsField(Settings.getGbsettingsLoginSignUpPasswordField(), isRtl);
		// The length validator takes the place of the mandatory one; an empty password is already
		// caught by the click handler's isStringValid check.
		mPassword.getInputValidators().add(new GBPasswordLengthInputValidator());
		mPassword.getInputValidators().add(new GBPasswordWhiteSpaceInputValidator());
		mPassword.setTitle(Languages.getPassword());

		// Sign up buttons
		GBButton signup = (GBButton) container.findViewById(R.id.login_login_or_register_button);

		// With a further step, no terms checkbox is added on this screen.
		if (mHasNextStep) {
			signup.setText(Languages.getNextStep());
		} else {
			signup.setText(Languages.getRegister());

			if (LoginUtils.mustAcceptTerms()) {
				addAgreeTermsCheckBox(container);
			}
		}

		try {
			GBButtonGlobalStyleHelper.startHelperButton(signup).styleButtonWithLevel(1, Settings.getGbsettingsLoginSignUpButton());
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage());
		}

		signup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = mRegisterName.getText().toString();
				String text = mLogOrRegisterEmail.getText().toString();
				String password = mPassword.getText().toString();

				// The email check runs first, then the password character check, then the password
				// validators, and each failure stops the chain.
				if (Utils.isStringValid(text) && Utils.isStringValid(password) && Utils.isStringValid(name)) {
					// The pattern refuses a leading dot and requires a local part, "@", a domain
					// and a final part of 2 to 10 letters after a dot; whitespace anywhere is
					// refused as well.
					if (!Utils.isRegexValid(text, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$") || Utils.containsWhiteSpace(text)) {

						mLogOrRegisterEmail.forceInputValidation();
						ImmersiveFeedbackManager.INSTANCE.performFeedback(FeedbackConstants.FeedbackName.FIELDWARNING, mLogOrRegisterEmail);
						Toast.makeText(v.getContext(), Languages.getYourEmailIsInvalid(), Toast.LENGTH_SHORT).show();
					} else if (password.contains(":") || Utils.containsWhiteSpace(password)) {
						mPassword.forceInputValidation();
						mPassword.setText("");
						ImmersiveFeedbackManager.INSTANCE.performFeedback(FeedbackConstants.FeedbackName.FIELDWARNING, mPassword);
						Toast.makeText(v.getContext(), Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
					} else {
						// Runs the field's validators (length and whitespace) on the typed
						// password without waiting for focus changes.
						boolean isValid = !mPassword.getInputValidators().hasError(password);
						if (!isValid) {
							// the password doesn't pass the validators
							if (!mPassword.isError()) {
								ImmersiveFeedbackManager.INSTANCE.performFeedback(FeedbackConstants.FeedbackName.FIELDWARNING, mPassword);
							}
							mPassword.forceInputValidation();
						} else {
							// Hide the keyboard after button pressed
							UiUtils.hideSoftKeyboard(getActivity());

							// With a next step, only the email's availability is checked here; the
							// account is not created on this screen.
							if (mHasNextStep) {
								GBApiUserManager.instance().doIsAvailable(v.getContext(), text, mInternLoginListener);
							} else {
								// A null checkbox means no terms were required, so the account is
								// created without the check.
								if (LoginUtils.mustAcceptTerms() && mTermsCheckBox != null && !mTermsCheckBox.isChecked()) {
									Toast.makeText(GBApplication.getAppContext(), Languages.getYouMustAcceptTermsToSignup(), Toast.LENGTH_SHORT).show();
								} else {
									GBApiUserManager.instance().doInternCreate(v.getContext(), text, name, password, mInternLoginListener);
								}
							}
						}
					}
				} else {

					// Every empty field is marked, but only the first one found, in email,
					// password and name order, gets the warning feedback; for example, a filled
					// email with an empty password and name marks both and animates the password.
					GBTextField fieldToAnimate = null;
					// If one of the strings is not valid, show the blank fields and give feedback on the first one
					if (!Utils.isStringValid(text)) {
						if (!mLogOrRegisterEmail.isError()) {
							fieldToAnimate = mLogOrRegisterEmail;
						}
						mLogOrRegisterEmail.forceInputValidation();
					}
					if (!Utils.isStringValid(password)) {
						if (fieldToAnimate == null && !mPassword.isError()) {
							fieldToAnimate = mPassword;
						}
						mPassword.forceInputValidation();
					}
					if (!Utils.isStringValid(name)) {
						if (fieldToAnimate == null && !mRegisterName.isError()) {
							fieldToAnimate = mRegisterName;
						}
						mRegisterName.forceInputValidation();
					}
					if (fieldToAnimate != null) {
						ImmersiveFeedbackManager.INSTANCE.performFeedback(FeedbackConstants.FeedbackName.FIELDWARNING, fieldToAnimate);
					}

				}
			}
		});
	}

	/**
	 * Shows the terms row, gives its checkbox a custom drawable, and makes its label open the
	 * terms screen.
	 */
	private void addAgreeTermsCheckBox(View container) {
		View termsContainer = container.findViewById(R.id.signup_terms_container);
		termsContainer.setVisibility(View.VISIBLE);

		// The checkbox drawable is built at 29dp converted to pixels.
		int sizeCheckbox = UiUtils.convertDpToPixel(29, GBApplication.getAppContext());

		mTermsCheckBox = (CheckBox) container.findViewById(R.id.signup_terms_checkbox);

		int bgColor = Settings.getGbsettingsLoginTextfontColor();
		int tickColor = Color.parseColor("#333333");

		// A white text colour is swapped for the same dark grey used for the tick.
		if (bgColor == Color.WHITE) {
			bgColor = Color.parseColor("#333333");
		}

		Drawable checkboxDrawable = LoginUtils.createCheckboxDrawable(GBApplication.getAppContext(), bgColor, tickColor, sizeCheckbox);
		mTermsCheckBox.setButtonDrawable(checkboxDrawable);
		mTermsCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Plays the checkbox feedback on each toggle, whether it is checked or unchecked.
				ImmersiveFeedbackManager.INSTANCE.performFeedback(FeedbackConstants.FeedbackName.SELECTCHECKBOX, mTermsCheckBox);
			}
		});

		TextView label = (TextView) container.findViewById(R.id.signup_terms_text);
		label.setText(Languages.getAgreeWithTermsOfService());
		label.setTextSize(14);
		label.setTextColor(Settings.getGbsettingsLoginTextfontColor());
		label.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The activity may already be gone when the label is tapped, so the terms screen
				// is only opened while attached.
				if (getActivity() != null) {
					TermsDetailClassicActivity.startActivity(getActivity());
				}
			}
		});
	}

	private void initSocialButtons(View container) {

		// The Apple button is only shown when valid credentials exist and the auth is enabled;
		// otherwise it is hidden.
		if (GBAppleSigninManager.getInstance().hasValidCredentialsAndAuthEnabled()) {
			GBAppleLoginButton appleLogin = (GBAppleLoginButton) container.findViewById(R.id.view_apple_signin);
			appleLogin.setVisibility(View.VISIBLE);
			appleLogin.initUI(Settings.getGbsettingsLoginLoginapplebuttontype(), Settings.getGbsettingsLoginLoginApplebuttonborderenabled());
			appleLogin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sandbox builds show a toast instead of starting the sign-in.
					if (GBApplication.isSandboxApp()){
						Utils.showSandboxDisableFeatureToast();
					} else {
						// The fragment is the lifecycle owner, so the observer stops receiving
						// updates once the fragment is destroyed; each click registers another
						// observer.
						final LiveData<GBAppleSigninManager.AppleSigninState> liveData = GBAppleSigninManager.getInstance().startAppleSignin(mHasNextStep);
						liveData.observe(LoginOrSignupFirstStepFragment.this, new Observer<GBAppleSigninManager.AppleSigninState>() {
							@Override
							public void onChanged(GBAppleSigninManager.AppleSigninState state) {
								// Any state other than SUCCESS takes the failure branch, so the
								// listener target depends only on mHasNextStep and on success.
								if (state == GBAppleSigninManager.AppleSigninState.SUCCESS) {
									if (mHasNextStep) {
										// In the next-step flow, the current value of the "needs
										// update" LiveData goes to the social listener.
										mSocialLoginListener.onSocialRequestSuccess(GBAppleSigninManager.getInstance().getNeedsUpdateLiveData().getValue());
									} else {
										mInternLoginListener.onRequestSuccess();
									}
								} else {
									if (mHasNextStep) {
										mSocialLoginListener.onSocialRequestFailed();
									} else {
										mInternLoginListener.onRequestFailed(GBAppleSigninManager.getInstance().getAppleSigninErroLiveData().getValue());
									}
								}
							}
						});
					}
				}
			});
		} else {
			View apple = container.findViewById(R.id.view_apple_signin);
			apple.setVisibility(View.GONE);
		}

		if (LoginHelper.Companion.shouldDisplayFacebookLoginButton()) {
			GBButtonIcon facebookLogin = (GBButtonIcon) container.findViewById(R.id.login_facebook_button);
			facebookLogin.setVisibility(View.VISIBLE);
			facebookLogin.getTextView().setTypeface(facebookLogin.getTextView().getTypeface(), Typeface.BOLD);
			facebookLogin.styleButtonWithIconSVG(Color.parseColor("#425A8B"), null, R.drawable.facebook_login, Color.WHITE, GBButton.IconDim.NORMAL, SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL);
			facebookLogin.getIconView().setMaxHeight(getResources().getDimensionPixelOffset(R.dimen.gbbuttonicon_max_height_login));
			facebookLogin.setText(Languages.ContinueWithFacebook());
			facebookLogin.setAllCaps(false);
			facebookLogin.setIconOnLeftWithTextCentered();

			facebookLogin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AbsBaseModuleManager fbLoginModuleManager = GBFacebookLoginModuleManager.INSTANCE;
					// The login call is made only when the Facebook module is activated; otherwise
					// the click does nothing.
					if (fbLoginModuleManager.isModuleActivated()) {
						((IFacebookLoginModuleInterface) fbLoginModuleManager.getBridgeImplementation()).doLogin(getActivity(), new IFacebookLoginModuleInterface.OnFacebookLoginCallback() {
						});
					}
				}
			});
		}	

		if (LoginHelper.Companion.shouldDisplayTwitterButton()) {
			GBButtonIcon twitterLogin = (GBButtonIcon) container.findViewById(R.id.login_twitter_button);
			twitterLogin.setVisibility(View.VISIBLE);
			twitterLogin.getTextView().setTypeface(twitterLogin.getTextView().getTypeface(), Typeface.BOLD);
			twitterLogin.styleButtonWithIconSVG(Color.parseColor("#5DD3F9"), null, R.drawable.login_profile_twitter, Color.WHITE, GBButton.IconDim.NORMAL, SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL);
			twitterLogin.getIconView().setMaxHeight(getResources().getDimensionPixelOffset(R.dimen.gbbuttonicon_max_height_login));
			twitterLogin.setText(Languages.ContinueWithTwitter());
			twitterLogin.setAllCaps(false);
			twitterLogin.setIconOnLeftWithTextCentered();

			twitterLogin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is set before leaving for Twitter so that onResume can finish the
					// login when the user comes back.
					mSignUpWithTwitter = true;
					TwitterSharer.getInstance().doLoginToTwitter(v.getContext());
				}
			});
		}
	}

	// ==========================================================================================================
	// OR
	// ==========================================================================================================

	private void initOrLayoutPart(View container) {

		// Both separator lines and the "or" text use the login text colour so they match the rest
		// of the form.
		View leftLine = container.findViewById(R.id.login_left_line);
		leftLine.setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());

		View rightLine = container.findViewById(R.id.login_right_line);
		rightLine.setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());

		TextView orText = (TextView) container.findViewById(R.id.login_or_text);
		orText.setTextColor(Settings.getGbsettingsLoginTextfontColor());
		orText.setText(Languages.getOr());
	}

	/**
	 * Init the layout items common to signup and login
	 */
	private void initCommonUIParts(View container) {

		// The social buttons are set up before the visibility check, which then hides the
		// separator and button containers when no provider is shown.
		initOrLayoutPart(container);
		initSocialButtons(container);

		checkOrAndSocialContainerVisibility(container);
	}

	private void checkOrAndSocialContainerVisibility(View container) {
		// The separator and the social container are hidden only when none of the three providers,
		// Facebook, Twitter or Apple, is available.
		if (!LoginHelper.Companion.shouldDisplayFacebookLoginButton()
				&& !LoginHelper.Companion.shouldDisplayTwitterButton()
				&& !GBAppleSigninManager.getInstance().hasValidCredentialsAndAuthEnabled()) {
			container.findViewById(R.id.login_break_container).setVisibility(View.GONE);
			container.findViewById(R.id.login_social_button_container).setVisibility(View.GONE);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Social connection state .
	///////////////////////////////////////////////////////////////////////////

	private void checkSocialConnectionState() {
		GBLog.d(TAG, "checkSocialConnectionState");
		if (mSignUpWithTwitter) {
			// The flag is cleared before the request so that a later resume doesn't start the
			// Twitter login again.
			mSignUpWithTwitter = false;
			// With a next step, the Twitter login that also asks for required fields reports to
			// the social listener; otherwise a plain Twitter login reports to the internal
			// listener.
			if (mHasNextStep) {
				GBApiUserManager.instance().doTwitterSocialLoginWithMandatoryFields(getActivity(), mSocialLoginListener);
			} else {
				GBApiUserManager.instance().doTwitterLogin(getActivity(), mInternLoginListener);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts share one try block: if the first fails, neither listener is set; if the
		// second fails, the first stays set.
		try {
			mInternLoginListener = (GBApiUserListener) activity;
			mSocialLoginListener = (GBSocialLoginApiUserListener) activity;
		} catch (ClassCastException e) {
			GBLog.e(TAG, "implementation issue, activity not implementing GBApiUserManager.GBApiUserListener", e);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the internal listener keeps callbacks from reaching an activity the fragment
		// has left.
		mInternLoginListener = null;
	}
	
	/**
	 * @return The name of the user
	 */
	public String getName() {
		// Reads the name field's current text; the field is only bound in signup mode.
		return mRegisterName.getText().toString();
	}
	
	/**
	 * @return The login of the user
	 */
	public String getLogin() {
		// Reads the current text of the login or email field, which is bound in both modes.
		return mLogOrRegisterEmail.getText().toString();
	}
	
	/**
	 * @return The password of the user
	 */
	public String getPassword() {
		// Reads the password field's current text as typed, without running the validators.
		return mPassword.getText().toString();
	}

	@Override
	public String getScreenTitleForAccessibility() {
		// The screen title for accessibility follows the same flag that chose the form.
		return mIsSignUp? Languages.getSignup() : Languages.getLogin();
	}
}
