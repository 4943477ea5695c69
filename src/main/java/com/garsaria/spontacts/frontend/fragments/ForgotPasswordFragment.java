/*
 * Password-reset screen: the email the user enters is checked locally and then posted as a
 * LoginUser to the password path below the profile resource. ButterKnife binds the views in
 * onViewCreated, which also wires the reset button, the back arrow and a right swipe, and prefills
 * the email from the arguments. The back arrow, the swipe and a successful reset all hide the soft
 * keyboard before going back, and success goes back twice. Server errors are passed to the hosting
 * SpontactsActivity.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.SpontactsActivity;
import com.garsaria.spontacts.frontend.util.OnSwipeTouchListener;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomEditText;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.model.request.LoginUser;
import com.garsaria.spontacts.model.response.BaseResponse;
import com.garsaria.spontacts.util.Constants;
import com.garsaria.spontacts.util.InputHelper;
import com.garsaria.spontacts.util.TextValidator;
import com.garsaria.spontacts.util.TrackingHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ForgotPasswordFragment extends Fragment {

    public static String TAG = "ForgotPasswordFragment";

    /**
     * Arguments key for the prefilled address, written by newInstance and read back in
     * onViewCreated.
     */
    private static final String EXTRA_EMAIL = "extra_email";

    @BindView(R.id.textForgotPasswordEmail)
    CustomTextView textForgotPassword;

    @BindView(R.id.email)
    CustomEditText email;

    @BindView(R.id.buttonPasswordReset)
    CustomButton passwordReset;

    @BindView(R.id.backButton)
    ImageView backButton;

    @BindView(R.id.loginLayout)
    LinearLayout loginLayout;

    /**
     * The address is kept in the arguments so it survives re-creation. newInstance(null) still
     * stores the key, and the read with a default turns that null into an empty field.
     */
    public static ForgotPasswordFragment newInstance(final String email) {
        final ForgotPasswordFragment fragment = new ForgotPasswordFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_EMAIL, email);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment manager adds the view
        // itself.
        return inflater.inflate(R.layout.forgot_password, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the lines below, because the annotated fields stay null until bound.
        ButterKnife.bind(this, view);

        textForgotPassword.setTypeface(Constants.TYPEFACE.allerLite(getActivity()));

        passwordReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgotPasswordClicked(view);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputHelper.hideSoftInput(getActivity());
                getActivity().onBackPressed();
            }
        });

        // A right swipe anywhere on the layout acts like the back arrow.
        loginLayout.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeRight() {
                InputHelper.hideSoftInput(getActivity());
                getActivity().onBackPressed();
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            // The key check means a fragment built without newInstance leaves the field untouched.
            if (args.containsKey(EXTRA_EMAIL)) {
                email.setText(args.getString(EXTRA_EMAIL, ""));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, so coming back to this screen counts as another page view.
        TrackingHelper.trackPageView("resetPasswordPage");
    }

    /**
     * Nothing is sent unless validate() passes. The request runs asynchronously; the confirmation
     * dialog opens once the server accepts it, and an error is shown through the activity's
     * handleError.
     */
    public void forgotPasswordClicked(View view) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.LOGIN, "topPasswordResetButtonClicked");

        if (validate()) {
            // Only the email is sent; the other three LoginUser values are null.
            final LoginUser loginUser = new LoginUser(email.getText().toString(), null, null, null);

            // build the password reset uri below the profile resource
            final Uri.Builder uriBuilder = SpontactsApp.getSession().getRootHyperMedia().getUriBuilder("profile");
            uriBuilder.appendPath("password");
            Uri uri = uriBuilder.build();

            DatabindRequest request = DatabindRequest.post(SpontactsApp.getSession(), uri.toString(), loginUser,
                    BaseResponse.class, new Response.Listener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            // The response can arrive after the fragment is detached, and then
                            // there is no activity to show the dialog in.
                            if (getActivity() == null) {
                                return;
                            }
                            final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
                            builder.setMessage(R.string.dialog_forgot_password);
                            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    InputHelper.hideSoftInput(getActivity());
                                    // Back is triggered twice, leaving this screen and then one
                                    // more level.
                                    getActivity().onBackPressed();
                                    getActivity().onBackPressed();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // When detached, the error is dropped. Otherwise the host is cast to
                    // SpontactsActivity, so this fragment has to be hosted by one.
                    if (getActivity() != null) {
                        ((SpontactsActivity) getActivity()).handleError(error);
                    }
                }

            });
            // Returns at once; the listeners above run when the request completes.
            request.executeAsync();
        }

    }

    /**
     * Presence is checked before format, so an empty field gets the required message rather than
     * the invalid one. The first failure sets its error on the field and returns false.
     */
    private boolean validate() {

        if (!TextValidator.hasText(email)) {
            email.setError(getString(R.string.error_email_required));
            return false;
        }

        if (!TextValidator.isEmailAddress(email)) {
            email.setError(getString(R.string.error_email_invalid));
            return false;
        }

        return true;
    }


}
