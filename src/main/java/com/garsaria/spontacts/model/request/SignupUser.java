/*
 * Builds the JSON body for creating an account. It adds name, birthday, gender, neighborhood,
 * language, reCAPTCHA token and terms acceptance to the credentials and device data passed to
 * LoginUser. One constructor takes values from a signup form; the other takes them from a
 * FacebookUser and the current Facebook access token. NON_NULL drops every unset field from the
 * JSON, while the primitive terms flag is always sent.
 */
package com.garsaria.spontacts.model.request;

import android.text.TextUtils;

import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.JsonDateSerializer;
import com.garsaria.spontacts.model.FacebookUser;
import com.garsaria.spontacts.model.Neighborhood;
import com.facebook.AccessToken;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SignupUser extends LoginUser {

    /**
     * Facebook birthdays arrive as month/day/four-digit year, while SIGNUP_BIRTHDAY_PARSER expects
     * day.month.year.
     */
    public final static SimpleDateFormat FACEBOOK_BIRTHDAY_PARSER = new SimpleDateFormat("MM/dd/yyyy");
    public final static DateFormat SIGNUP_BIRTHDAY_PARSER = new SimpleDateFormat("dd.MM.yyyy");

    @JsonProperty("first_name")
    private String mFirstName;

    @JsonProperty("last_name")
    private String mLastName;

    @JsonProperty("date_of_birth")
    @JsonSerialize(using = JsonDateSerializer.class)
    private Date mBirthday;

    /**
     * Has no JSON annotation; Jackson can still find the value through the public getGender
     * getter.
     */
    private String mGender;

    @JsonProperty("neighborhood")
    private Neighborhood mNeighborhood;

    @JsonProperty("language")
    private String mLanguage;

    @JsonProperty("recaptcha_token")
    private String recaptchaToken;

    /**
     * Always true here and, being primitive, never dropped by NON_NULL.
     */
    @JsonProperty("terms_of_service")
    private boolean mTermsOfService = true;

    public SignupUser(String pFirstName, String pLastName, String pEmail, String pPassword, Neighborhood pNeighborhood,
                      Date pBirthday, String pDeviceId, String pDeviceToken, String pRecaptchaToken) {
        super(pEmail, pPassword, pDeviceId, pDeviceToken);
        mFirstName = pFirstName;
        mLastName = pLastName;
        mNeighborhood = pNeighborhood;
        // The language is the default locale's language code at construction time, not a value
        // chosen by the user.
        mLanguage = Locale.getDefault().getLanguage();
        recaptchaToken = pRecaptchaToken;
        setBirthday(pBirthday);
    }

    public SignupUser(FacebookUser facebookUser, String pDeviceToken) {
        // No password is sent, and the device id comes from the app session rather than a
        // parameter.
        super(facebookUser.getEmail() != null ? facebookUser.getEmail() : null, null,
                SpontactsApp.getSession().getDeviceId(), pDeviceToken);
        mFirstName = facebookUser.getFirstName();
        mLastName = facebookUser.getLastName();
        mLanguage = Locale.getDefault().getLanguage();
        String facebookId = facebookUser.getUserId();
        // Reads the current Facebook access token; its token string is sent together with the
        // Facebook user id.
        String token = AccessToken.getCurrentAccessToken().getToken();
        setFacebook(new Facebook(facebookId, token));
        if (!TextUtils.isEmpty(facebookUser.getBirthday())) {
            try {
                setBirthday(FACEBOOK_BIRTHDAY_PARSER.parse(facebookUser.getBirthday()));
            } catch (ParseException e) {
                // leave the birthday unset
            }
        }
        final String gender = facebookUser.getGender();
        if (gender != null) {
            setGender(gender.toString());
        }
    }

    /**
     * Kept out of the JSON by JsonIgnore. True only with a non-empty first name, a non-empty email
     * and a neighborhood; the Facebook constructor never sets the neighborhood, so a user built
     * from Facebook stays incomplete.
     */
    @JsonIgnore
    public boolean isCompleteSignupUser() {
        return !TextUtils.isEmpty(mFirstName) && !TextUtils.isEmpty(getEmail()) && mNeighborhood != null;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    @JsonSerialize(using = JsonDateSerializer.class)
    public Date getBirthday() {
        return mBirthday;
    }

    public void setBirthday(Date pBirthday) {
        mBirthday = pBirthday;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String pGender) {
        mGender = pGender;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String pLanguage) {
        mLanguage = pLanguage;
    }

    public void setRecaptchaToken(String recaptchaToken) {
        this.recaptchaToken = recaptchaToken;
    }
}
