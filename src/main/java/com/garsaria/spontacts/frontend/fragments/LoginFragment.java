/*
 * Presents the email and password login form and runs the login through the app session. Both the
 * login button and the keyboard's Go action lead to loginButtonClicked. That method clears old
 * errors, checks connectivity and validates the fields, then starts an asynchronous login whose
 * continuation reports a failure to the SpontactsActivity host or a success to the LoginListener.
 * The host must implement LoginListener; it is stored on attach and dropped on detach, and the
 * continuation checks for that before touching anything. The back button and a right swipe both
 * act as pressing back.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.frontend.SpontactsActivity;
import com.garsaria.spontacts.frontend.util.DialogHelper;
import com.garsaria.spontacts.frontend.util.LoginDebugAutofillKt;
import com.garsaria.spontacts.frontend.util.OnSwipeTouchListener;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomEditText;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.CustomTypefaceSpan;
import com.garsaria.spontacts.model.response.LoginData;
import com.garsaria.spontacts.util.Constants;
import com.garsaria.spontacts.util.InputHelper;
import com.garsaria.spontacts.util.NetworkUtil;
import com.garsaria.spontacts.util.TextValidator;
import com.garsaria.spontacts.util.TrackingHelper;

public class LoginFragment extends Fragment  {

    public static String TAG = "LoginFragment";

    @BindView(R.id.textWelcome)
    CustomTextView textWelcome;

    @BindView(R.id.loginLayout)
    LinearLayout loginLayout;

    @BindView(R.id.editTextEmail)
    CustomEditText editEmail;

    @BindView(R.id.editTextPassword)
    CustomEditText editPassword;

    @BindView(R.id.buttonLogin)
    CustomButton buttonLogin;

    @BindView(R.id.textViewForgotPassword)
    CustomTextView forgotPassword;

    @BindView(R.id.backButton)
    ImageView backButton;

    /**
     * The host activity, set in onAttach and null after onDetach.
     */
    private LoginListener listener;

    /**
     * Kept so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        String welCome = getString(R.string.login_welcome_text1);
        String mitmacher = getString(R.string.mitmacher);
        String text = welCome + " " + mitmacher + " " + getString(R.string.login_welcome_text2);
        Spannable spannable = new SpannableString(text);
        Typeface typeface = Constants.TYPEFACE.allerDisplay(getActivity());
        // The span runs from the middle word's first index to welcome length plus the word length
        // plus one. For example, with parts "Hello" and "X", the text is "Hello X ...", the start
        // is 6 and the end is 5+1+1 = 7, covering exactly "X".
        spannable.setSpan(new CustomTypefaceSpan("", typeface), text.indexOf(mitmacher), welCome.length() + mitmacher.length() + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textWelcome.setText(spannable);

        // Debug autofill runs only when this boolean resource is true.
        if (getResources().getBoolean(R.bool.login_debug_autocomplete)) {
            LoginDebugAutofillKt.initLoginDebugAutofill(editEmail, editPassword);
        }

        editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Go action logs in; returning false for other actions leaves them to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.LOGIN,
                            "bottomLoginButtonClicked");
                    loginButtonClicked();
                    handled = true;
                }
                return handled;
            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.LOGIN,
                        "topLoginButtonClicked");
                loginButtonClicked();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputHelper.hideSoftInput(getActivity());
                getActivity().onBackPressed();
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the email typed so far as it is, untrimmed and possibly empty.
                listener.onForgotPasswordClicked(editEmail.getText().toString());
            }
        });

        // A right swipe on the form behaves like the back button and hides the keyboard first.
        loginLayout.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            public void onSwipeRight() {
                InputHelper.hideSoftInput(getActivity());
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes while its views are recreated;
        // onDestroyView releases the bindings, and the login continuation null-checks buttonLogin.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingHelper.trackPageView("startPage");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checked after super.onAttach so getActivity() is the attached activity; a host without
        // LoginListener fails at once.
        if (!(getActivity() instanceof LoginListener)) {
            throw new ClassCastException(getActivity().getClass().getName() +
                    " must implement " + LoginListener.class.getName());
        }
        listener = (LoginListener) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void loginButtonClicked() {
        // Clear previous errors
        clearErrors();
        InputHelper.hideSoftInput(getActivity());
        // Check whether we have an internet connection
        if (!NetworkUtil.isConnected(getActivity())) {
            DialogHelper.showErrorDialog(getActivity(), getString(R.string.error_no_connection));
        } else if (validate()) {
            // Disabled to block a second login while one is running; the continuation re-enables
            // it after either success or failure.
            buttonLogin.setEnabled(false);
            // Both fields are trimmed before they are sent.
            String email = editEmail.getText().toString().trim();
            String password = editPassword.getText().toString().trim();
            SpontactsApp.getSession().login(email, password)
                    .continueWith(new Continuation<LoginData, Object>() {
                        @Override
                        public Object then(Task<LoginData> task) throws Exception {
                            // The fragment may have been detached while the request ran; if so,
                            // nothing is touched.
                            if (getActivity() == null || listener == null) {
                                return null;
                            }
                            // A failed login closes the loading dialog and passes the error, cast
                            // to VolleyError, to the host's error handling; a success is reported
                            // to the listener.
                            if (task.isFaulted()) {
                                ((SpontactsActivity) getActivity()).dismissLoadingDialog();
                                ((SpontactsActivity) getActivity()).handleError(
                                        (VolleyError) task.getError());
                            } else {
                                listener.onUserLoggedIn();
                            }
                            if (buttonLogin != null) {
                                buttonLogin.setEnabled(true);
                            }
                            return null;
                        }
                    });
            ((SpontactsActivity) getActivity()).showLoadingDialog(getString(R.string.msg_logging_in));
        }
    }

    /**
     * Each field is checked, so email and password errors can appear together; for the email,
     * "missing" and "invalid address" are reported exclusively.
     */
    private boolean validate() {
        boolean valid = true;
        if (!TextValidator.hasText(editEmail)) {
            editEmail.setError(getString(R.string.error_email_required));
            valid = false;
        } else if (!TextValidator.isEmailAddress(editEmail)) {
            editEmail.setError(getString(R.string.error_email_invalid));
            valid = false;
        }
        if (!TextValidator.hasText(editPassword)) {
            editPassword.setError(getString(R.string.error_password_required));
            valid = false;
        }
        return valid;
    }

    /**
     * Called before each attempt so errors from the previous attempt disappear.
     */
    private void clearErrors() {
        editEmail.setError(null);
        editPassword.setError(null);
    }

    /**
     * Implemented by the host activity; onForgotPasswordClicked receives the current email field
     * text.
     */
    public interface LoginListener {
        void onUserLoggedIn();
        void onForgotPasswordClicked(String email);
    }
}
