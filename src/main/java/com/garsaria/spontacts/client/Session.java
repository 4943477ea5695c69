/*
 * Holds one signed-in client session against the backend: the auth token, the current user
 * profile, the push device ID and the API root, whose hypermedia links give every endpoint URL. A
 * session comes either from restore(), which rebuilds it from Settings, or from the constructor
 * followed by openSession(), which fetches the API root and moves the state from NEW through
 * OPENING to OPENED. Login, signup, logout and profile reload send requests built from the root's
 * links and, on success, write the token and profile back into both this object and Settings.
 * Background WorkManager jobs fetch a Firebase authentication and a push token, and the push token
 * is sent to the server as the device ID. The REST resource objects are created lazily and share
 * this session.
 */
package com.garsaria.spontacts.client;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.badges.BadgeHelper;
import com.garsaria.spontacts.core.Settings;
import com.garsaria.spontacts.events.LogoutEvent;
import com.garsaria.spontacts.events.ProfileLoadedEvent;
import com.garsaria.spontacts.model.Category;
import com.garsaria.spontacts.model.FacebookUser;
import com.garsaria.spontacts.model.FeatureFlag;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.request.Facebook;
import com.garsaria.spontacts.model.request.LoginUser;
import com.garsaria.spontacts.model.request.SignupUser;
import com.garsaria.spontacts.model.response.ApiRoot;
import com.garsaria.spontacts.model.response.HyperMedia;
import com.garsaria.spontacts.model.response.LoginData;
import com.garsaria.spontacts.rest.ActivityResource;
import com.garsaria.spontacts.rest.CategoryResource;
import com.garsaria.spontacts.rest.CommentResource;
import com.garsaria.spontacts.rest.ConversationResource;
import com.garsaria.spontacts.rest.FingerprintResource;
import com.garsaria.spontacts.rest.GroupResource;
import com.garsaria.spontacts.rest.MessageResource;
import com.garsaria.spontacts.rest.NotificationSettingResource;
import com.garsaria.spontacts.rest.OfferResource;
import com.garsaria.spontacts.rest.PhotoResource;
import com.garsaria.spontacts.rest.RecommendationResource;
import com.garsaria.spontacts.rest.SubscriptionResource;
import com.garsaria.spontacts.rest.UserNotificationResource;
import com.garsaria.spontacts.rest.UserResource;
import com.garsaria.spontacts.rest.retrofit.auth.FirebaseAuthenticator;
import com.garsaria.spontacts.rest.retrofit.auth.FirebaseAuthenticatorWorker;
import com.garsaria.spontacts.util.GroupsV2;
import com.garsaria.spontacts.util.Installation;
import com.garsaria.spontacts.util.MixpanelHelper;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class Session {

    private static final String TAG = Session.class.getCanonicalName();

    /**
     * Name of the unique work queue, so that ExistingWorkPolicy.REPLACE drops any earlier
     * authentication run still queued under it.
     */
    private static final String UNIQUE_WORKER_ID = "Authentication";

    /**
     * Path that replaces the base URI's own path when building deep links.
     */
    private static final String DEEP_LINKING_PARAMS = "/d/a";

    private final Context context;
    private final Uri baseUri;
    private final RequestQueue requestQueue;
    private final Settings settings;

    /**
     * Base64 form of the push token, or null until a valid token is known; it travels with login
     * requests.
     */
    private String deviceId;
    /**
     * Null or empty means not authorized.
     */
    private String authToken;
    private User myProfile;
    private ApiRoot apiRoot;
    private FacebookUser facebookMe;

    /**
     * Moves NEW, OPENING, OPENED; openSession() faults and resets to NEW on failure.
     */
    private SessionState sessionState = SessionState.NEW;
    /**
     * Shared by concurrent openSession() callers while the state is OPENING.
     */
    private Task<Session> pendingOpeningSessionTask;

    private GroupsV2 groupsv2;
    private BadgeHelper badgeHelper;
    /**
     * Non-null only while a profile GET is in flight, so concurrent reloadProfile() calls share
     * one request.
     */
    private Task<User> pendingProfileReloadTask;

    // Shared resources
    private UserResource userResource;
    private ActivityResource activityResource;
    private ConversationResource conversationResource;
    private MessageResource messageResource;
    private CategoryResource categoryResource;
    private NotificationSettingResource notificationSettingResource;
    private RecommendationResource recommendationResource;
    private UserNotificationResource userNotificationResource;
    private CommentResource commentResource;
    private FingerprintResource fingerprintResource;
    private OfferResource offerResource;
    private SubscriptionResource subscriptionResource;
    private PhotoResource photoResource;
    private GroupResource groupResource;

    private FirebaseAuthenticator firebaseAuthenticator;

    /**
     * Keeps only the application context, so a long-lived session does not hold an Activity.
     */
    public Session(Context context, Uri baseUri) {
        this.context = context.getApplicationContext();
        this.baseUri = baseUri;
        this.settings = Settings.sharedInstance(this.context);
        this.requestQueue = Volley.newRequestQueue(this.context, new OkHttp3Stack());
    }

    /**
     * Returns null when no auth token is stored, and then also clears the Facebook access token.
     * Otherwise the profile, the device ID and the API root are loaded from Settings. With no
     * stored API root the session stays NEW and the caller must call openSession().
     */
    public static Session restore(Context context) {
        Settings settings = Settings.sharedInstance(context);
        String authToken = settings.loadAuthToken();
        if (authToken == null || authToken.isEmpty()) {
            AccessToken.setCurrentAccessToken(null);
            return null;
        }

        Session session = new Session(context, SpontactsApp.getBackendBaseUri());
        session.setAuthToken(authToken);
        session.setMyProfile(settings.loadUser());
        // A push registration ID is reused only if non-empty and not expired; otherwise deviceId
        // stays null until a new token arrives.
        session.setDeviceId((settings.getGcmRegistrationId().length() > 0 && !settings.isGcmRegistrationExpired()) ? settings.getGcmRegistrationId() : null);
        session.setApiRoot(settings.loadApiRoot());

        if (session.getApiRoot() != null) {
            // If ApiRoot can be restored from storage, we assume that it is
            // somehow correct and let subsequent request correct any errors.
            session.setSessionState(SessionState.OPENED);
            // Refreshes the stored root in the background; because the state is already OPENED,
            // openSession() would throw on this session.
            session.loadApiRoot();
        }

        return session;
    }

    /**
     * Synchronized so that two callers cannot both see NEW and start two root requests. A second
     * call while OPENING returns the same task; a call when OPENED throws IllegalStateException.
     */
    public synchronized Task<Session> openSession() {
        // If already pending, just return the pending task
        if (this.sessionState == SessionState.OPENING && pendingOpeningSessionTask != null) {
            return pendingOpeningSessionTask;
        } else if (this.sessionState != SessionState.NEW) {
            throw new IllegalStateException("Session can't be opened." + this.sessionState.name());
        }

        // Set session state to opening and remember the pending task.
        this.sessionState = SessionState.OPENING;
        // A faulted open puts the state back to NEW so openSession() can be retried. The old
        // pending task is left in place but is ignored, because the state is no longer OPENING.
        // Runs on the UI thread after the storing step of loadApiRoot(), so apiRoot is set on OPENED.
        this.pendingOpeningSessionTask = this.loadApiRoot().continueWith(new Continuation<ApiRoot, Session>() {
            @Override
            public Session then(Task<ApiRoot> task) throws Exception {
                if (task.isFaulted()) {
                    // Session open failed, so reset session state
                    sessionState = SessionState.NEW;
                    throw task.getError();
                } else {
                    pendingOpeningSessionTask = null;
                    sessionState = SessionState.OPENED;
                    return Session.this;  // Continuation outcome
                }
            }
        }, Task.UI_THREAD_EXECUTOR);
        return this.pendingOpeningSessionTask;
    }

    /**
     * Returns the request task itself, not its continuation, so an exception inside the storing
     * step below does not fault the task callers see.
     */
    public Task<ApiRoot> loadApiRoot() {
        Task<ApiRoot> reloadTask = newApiRootRequest();
        reloadTask.onSuccess(new Continuation<ApiRoot, Object>() {
            @Override
            public Object then(Task<ApiRoot> task) throws Exception {
                // The profile is moved out of the root and cleared on it, so it is stored once
                // through setMyProfile() and not again inside the stored API root.
                apiRoot = task.getResult();
                setMyProfile(apiRoot.getProfile());
                apiRoot.setProfile(null);
                settings.storeApiRoot(apiRoot);

                MixpanelHelper.init(context);
                MixpanelHelper.identify();

                // A token is present but the server returned no profile for it, so the token is
                // dropped and the session falls back to unauthorized.
                if (getMyProfile() == null && isAuthorized()) {
                    clearTokenInformation();
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        return reloadTask;
    }

    /*
    AUTHORIZATION ENDPOINTS
    */

    private Task<ApiRoot> newApiRootRequest() {
        return DatabindRequest.get(this, baseUri.toString(), ApiRoot.class).executeAsync();
    }

    public Task<byte[]> newFacebookImageRequestRaw() {
        // Needs setFacebookMe() to have been called first; asks the Graph API for a 1024 by 1024
        // square picture of that user.
        String url = String.format("https://graph.facebook.com/%s/picture?width=1024&height=1024&type=square", facebookMe.getUserId());
        return new ByteArrayRequest(this, url).executeAsync();
    }

    /**
     * Needs a loaded API root, since the URL comes from its "token" link; include=profile makes
     * the response carry the profile that onLoginSuccess() stores.
     */
    private Task<LoginData> newLoginRequest(LoginUser loginUser) {
        Uri.Builder builder = getRootHyperMedia().getUriBuilder("token");
        builder.appendQueryParameter("include", "profile");
        return DatabindRequest.post(this, builder.build().toString(), loginUser, LoginData.class).executeAsync();
    }

    private Task<LoginData> newLoginRequest(String username, String password) {
        LoginUser loginUser = new LoginUser(
                username,
                password,
                this.deviceId,
                Installation.id(this.context));
        return newLoginRequest(loginUser);
    }

    /**
     * Order matters here: the token is set and stored first, because sendRegistrationId() only
     * sends when isAuthorized() is true. The old push ID is then cleared and a fresh one
     * requested, so the new token is tied to the newly signed-in account.
     */
    private void onLoginSuccess(LoginData loginData) {
        setAuthToken(loginData.getToken());
        setMyProfile(loginData.getProfile());
        settings.storeAuthToken(getAuthToken());
        MixpanelHelper.identify();

        firebaseAuthenticate();

        settings.clearGcmRegistrationId();
        setDeviceId(null);
        registerGoogleCloudMessaging();
    }

    /**
     * Runs FirebaseAuthenticatorWorker as unique work and watches it through LiveData.
     * Re-enqueuing the same request object keeps the same ID, so the same observer keeps seeing
     * each retry. observeForever must be called on the main thread.
     */
    private void firebaseAuthenticate() {
        OneTimeWorkRequest firebaseAuthRequest =
                SpontactsNetworkWorkerHelper.Companion.getWorkRequest(FirebaseAuthenticatorWorker.class);
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueueUniqueWork(UNIQUE_WORKER_ID, ExistingWorkPolicy.REPLACE, firebaseAuthRequest);
        final LiveData<WorkInfo> workInfoLiveData = workManager.getWorkInfoByIdLiveData(firebaseAuthRequest.getId());
        workInfoLiveData
                .observeForever(new Observer<WorkInfo>() {
                    int counter = 0;

                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        if (workInfo != null && workInfo.getState().isFinished()) {
                            // Detaches on SUCCEEDED or CANCELLED; a FAILED state stays attached so
                            // the retry below can be watched.
                            if (workInfo.getState() != WorkInfo.State.FAILED) {
                                workInfoLiveData.removeObserver(this);
                            }
                            if (workInfo.getState() == WorkInfo.State.FAILED) {
                                // Gives up once counter exceeds 10, that is after 11 re-enqueues
                                // of the same request. Success or cancellation also detaches the
                                // observer.
                                if (counter > 10) {
                                    workInfoLiveData.removeObserver(this);
                                    Timber.e("Firebase Authentication failed more than 10 times in a row");
                                } else {
                                    workManager.enqueueUniqueWork(UNIQUE_WORKER_ID, ExistingWorkPolicy.REPLACE, firebaseAuthRequest);
                                    counter++;
                                }
                            }
                        }
                    }
                });
    }

    private void onLoginFailed(Throwable e) {
    }

    /**
     * The analytics alias is created before onLoginSuccess() calls identify(), so the new account
     * is linked to the earlier anonymous ID.
     */
    private void onSignupSuccess(LoginData loginData) {
        MixpanelHelper.createAlias();
        onLoginSuccess(loginData);
    }

    /**
     * Returns the raw request task; the success handling runs as a separate continuation with no
     * executor given, so callers cannot assume the token is already stored when their own
     * continuation runs.
     */
    public Task<LoginData> login(String email, String password) {
        Task<LoginData> loginTask = newLoginRequest(email, password);
        loginTask.continueWith(new Continuation<LoginData, Object>() {
            @Override
            public Object then(Task<LoginData> task) throws Exception {
                if (task.isFaulted()) {
                    onLoginFailed(task.getError());
                } else {
                    onLoginSuccess(task.getResult());
                }
                return null;
            }
        });
        return loginTask;
    }

    /**
     * Both the current Facebook access token and getFacebookMe() must be set, otherwise
     * IllegalStateException is thrown before any request is made.
     */
    public Task<LoginData> facebookLogin() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) throw new IllegalStateException("Facebook access token is null.");

        FacebookUser fbUser = getFacebookMe();
        if (fbUser == null) throw new IllegalStateException("Facebook me isn't set");

        Task<LoginData> loginDataTask = newFacebookLoginRequest(
                fbUser.getUserId(),
                token.getToken());

        // The returned task is the request task, not this continuation, so the null returned here
        // never reaches callers.
        loginDataTask.onSuccess(new Continuation<LoginData, LoginData>() {
            @Override
            public LoginData then(Task<LoginData> task) throws Exception {
                if (task.isFaulted()) {
                    onLoginFailed(task.getError());
                } else {
                    onLoginSuccess(task.getResult());
                }
                return null;
            }
        });

        return loginDataTask;
    }

    /**
     * Sends the Facebook user ID and access token in place of a username and password, through the
     * same "token" endpoint as email login.
     */
    private Task<LoginData> newFacebookLoginRequest(String facebookUserId, String token) {
        LoginUser loginUser = new LoginUser(
                new Facebook(facebookUserId, token),
                deviceId,
                Installation.id(SpontactsApp.getStaticApplicationContext()));
        return newLoginRequest(loginUser);
    }

    /**
     * Posts the signup data and the avatar bytes to the root's "profile" link; include=profile
     * lets onSignupSuccess() store the new profile and token straight away.
     */
    public Task<LoginData> register(byte[] avatarBytes, SignupUser signupUser) {
        Uri.Builder builder = getRootHyperMedia().getUriBuilder("profile");
        builder.appendQueryParameter("include", "profile");
        builder.appendQueryParameter("unseen_recommendations_types", "Activity");

        DatabindRequestWithAvatarImage signupRequest = DatabindRequestWithAvatarImage.post(this, builder.build().toString(), signupUser, avatarBytes, LoginData.class);
        Task<LoginData> signupTask = signupRequest.executeAsync();
        signupTask.continueWith(new Continuation<LoginData, Object>() {
            @Override
            public Object then(Task<LoginData> task) throws Exception {
                if (task.isFaulted()) {
                    onLoginFailed(task.getError());

                } else {
                    onSignupSuccess(task.getResult());

                }
                return null;
            }
        });
        return signupTask;
    }

    /**
     * Facebook state is cleared at once, before the server answers. The auth token stored locally
     * is not touched here. LogoutEvent is posted only if the DELETE of the "token" link succeeds.
     */
    public Task logout() {
        AccessToken.setCurrentAccessToken(null);
        setFacebookMe(null);
        Task<Void> task = DatabindRequest.delete(
                this,
                getRootHyperMedia().getLink("token"),
                null, Void.class).executeAsync();

        task.onSuccess(new Continuation() {
            @Override
            public Object then(Task task) throws Exception {
                SpontactsApp.getEventBus().post(new LogoutEvent());
                return null;
            }
        });

        return task;
    }

    /*
    Profile reload endpoint
     */
    public Task<User> reloadProfile() {
        // The lock covers both the check and the assignment, so only one GET is started; the
        // continuation clears the field under the same lock.
        synchronized (this) {
            if (pendingProfileReloadTask != null) {
                return pendingProfileReloadTask;
            }

            Uri.Builder builder = getRootHyperMedia().getUriBuilder("profile");
            builder.appendQueryParameter("unseen_recommendations_types", "Activity");

            pendingProfileReloadTask = DatabindRequest.get(
                    this,
                    builder.toString(),
                    User.class).executeAsync();
            pendingProfileReloadTask.continueWith(new Continuation<User, Object>() {
                @Override
                public Object then(Task<User> task) throws Exception {
                    synchronized (Session.this) {
                        pendingProfileReloadTask = null;
                    }
                    if (!task.isFaulted()) {
                        // Only a successful reload replaces the profile; on failure the previous
                        // profile is kept.
                        setMyProfile(task.getResult());
                    }
                    return null;
                }
            });
            return pendingProfileReloadTask;
        }
    }

    /*
    GCM / FCM ENDPOINTS
     */

    public void registerGoogleCloudMessaging() {
        OneTimeWorkRequest pushTokenRequest =
                SpontactsNetworkWorkerHelper.Companion.getWorkRequest(FirebaseTokenWorker.class);
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueue(pushTokenRequest);

        workManager.getWorkInfoByIdLiveData(pushTokenRequest.getId())
                .observeForever(new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        if (workInfo != null && workInfo.getState().isFinished()) {
                            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                String token = workInfo.getOutputData().getString("token");
                                onNewFCMToken(token);
                            }
                            workManager.getWorkInfoByIdLiveData(pushTokenRequest.getId()).removeObserver(this);
                        }
                    }
                });
    }

    /**
     * Encode new GCM registration ID and use this as device ID. First save the new registration ID on
     * the settings and then send this device ID to the server.
     *
     * @param token The fcm token.
     */
    public void onNewFCMToken(String token) {
        Timber.d("New push token received");
        MixpanelHelper.setPushRegistrationId(token);

        String compatibleRegistrationId =
                new String(Base64.encode(token.getBytes(), Base64.DEFAULT));

        setDeviceId(compatibleRegistrationId);
        settings.storeGcmRegistrationId(compatibleRegistrationId);

        sendRegistrationId(compatibleRegistrationId);
    }

    /**
     * The endpoint is the root's "device_id" link, and the request is a PUT of a LoginUser with a
     * null username and password. Its result is not observed. Nothing is sent while unauthorized;
     * onLoginSuccess() triggers a new registration after sign-in.
     */
    private void sendRegistrationId(String deviceId) {
        if (isAuthorized()) {
            String endpoint = getRootHyperMedia().getLink("device_id");
            LoginUser loginUser = new LoginUser(
                    null,
                    null,
                    deviceId,
                    Installation.id(this.context));
            Timber.d("Sending new device id to the Spontacts server.");
            DatabindRequest.put(this, endpoint, loginUser, Void.class).executeAsync();
        }
    }

    /**
     * Reads getGroupsv2(), so setGroupsv2() must have run before this. The Firebase logout happens
     * only when groups v2 is enabled.
     */
    public void clearTokenInformation() {
        this.authToken = null;
        settings.resetAuthToken();

        if (getGroupsv2().isEnabled()) {
            FirebaseAuthenticator.Companion.logout();
        }

        AccessToken.setCurrentAccessToken(null);
    }

    public boolean isAuthorized() {
        return (authToken != null && authToken.length() > 0);
    }

    public Uri getBaseUri() {
        return this.baseUri;
    }

    /**
     * Replaces the base URI's path, keeping its scheme and host. Example: a base path of /api with
     * path "abc" gives /d/a/abc; appendPath encodes the segment, so "x y" becomes "x%20y".
     */
    public String getBaseUriDeepLink(String path) {
        return this.getBaseUri().buildUpon().path(DEEP_LINKING_PARAMS).appendPath(path).toString();
    }

    public SessionState getSessionState() {
        return sessionState;
    }

    /**
     * Entering OPENED starts Firebase authentication. openSession() writes the field directly and
     * so does not trigger it; only restore() goes through here.
     */
    private void setSessionState(SessionState sessionState) {
        if (sessionState == SessionState.OPENED) this.firebaseAuthenticate();
        this.sessionState = sessionState;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public GroupsV2 getGroupsv2() {
        return groupsv2;
    }

    public void setGroupsv2(GroupsV2 groupsv2) {
        this.groupsv2 = groupsv2;
    }

    public BadgeHelper getBadgeHelper() {
        return badgeHelper;
    }

    /**
     * If the session is already OPENED, the badges are updated at once from the current profile,
     * so the helper must be non-null in that case.
     */
    public void setBadgeHelper(BadgeHelper badgeHelper) {
        this.badgeHelper = badgeHelper;
        if (getSessionState() == SessionState.OPENED) {
            badgeHelper.update(this.myProfile);
        }
    }

    public String getAuthToken() {
        return authToken;
    }

    private void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public User getMyProfile() {
        return myProfile;
    }

    /**
     * Applies the profile's language as the default Locale and to both the app and system
     * resources, with "de" when the profile or its language is null. A null profile is still
     * stored, which clears the saved user.
     */
    public void setMyProfile(User myProfile) {
        // use the profile language as app language, defaulting to 'de'
        String language  = "de";
        if (myProfile != null && myProfile.getLanguage() != null) {
            language = myProfile.getLanguage();
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);
        Resources.getSystem().updateConfiguration(config, null);

        this.myProfile = myProfile;

        settings.storeUser(myProfile);

        // Everything below needs a profile: the ads flag, the ProfileLoadedEvent and the badge
        // update.
        if (myProfile != null) {
            try {
                // USER SUBSCRIPTION MODEL: User is permitted to see ads if user has no NOADS feature
                Boolean adsEnabled = !myProfile.hasUsableFeature(FeatureFlag.Feature.NOADS);
                settings.storeAdsEnabled(adsEnabled);
            } catch (ClassCastException | NullPointerException e) {
            }

            SpontactsApp.getEventBus().post(new ProfileLoadedEvent(myProfile));
            if (getBadgeHelper() != null) getBadgeHelper().update(this.myProfile);
        }
    }

    /**
     * Null until an API root is set, and every endpoint builder above dereferences it; so login,
     * signup, logout and reload need a loaded or restored root.
     */
    public HyperMedia getRootHyperMedia() {
        return this.apiRoot != null ? this.apiRoot.getLinks() : null;
    }

    public ApiRoot getApiRoot() {
        return this.apiRoot;
    }

    public void setApiRoot(ApiRoot apiRoot) {
        this.apiRoot = apiRoot;
    }

    public String getMixpanelToken() {
        return this.apiRoot != null ? this.apiRoot.getMixpanelToken() : null;
    }

    /**
     * Never returns null; a missing root or missing tabs yields a new empty list.
     */
    public List<Category> getStreamCategoryTabs() {
        if (apiRoot == null || apiRoot.getStreamTabs() == null) return new ArrayList<>();

        return apiRoot.getStreamTabs();
    }

    public FacebookUser getFacebookMe() {
        return facebookMe;
    }

    public void setFacebookMe(FacebookUser facebookMe) {
        this.facebookMe = facebookMe;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns true only when the lowercased network operator name equals one of the six aliases
     * and the numeric operator code equals the fixed value below. Returns false when no telephony
     * service is available.
     */
    public boolean isCarrierTelekomAndCountryGermany() {
        String[] telekomAliases = {"telekom", "telekom.de", "telekom d", "t-mobile", "t-mobile.de", "t-mobile d"};

        String mnc = null, spn = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return false;
        mnc = telephonyManager.getNetworkOperator();
        spn = telephonyManager.getNetworkOperatorName();

        return (Arrays.asList(telekomAliases).contains(spn.toLowerCase()) && mnc.equals("26201"));
    }

    /**
     * Each resource getter creates its object on first call and then reuses it for the life of
     * this session; the null check is not synchronized.
     */
    public UserResource getUserResource() {
        if (this.userResource == null) {
            this.userResource = new UserResource(this);
        }
        return this.userResource;
    }

    public ActivityResource getActivityResource() {
        if (this.activityResource == null) {
            this.activityResource = new ActivityResource(this);
        }
        return this.activityResource;
    }

    public ConversationResource getConversationResource() {
        if (this.conversationResource == null) {
            this.conversationResource = new ConversationResource(this);
        }
        return this.conversationResource;
    }

    public MessageResource getMessageResource() {
        if (this.messageResource == null) {
            this.messageResource = new MessageResource(this);
        }
        return this.messageResource;
    }

    public CategoryResource getCategoryResource() {
        if (this.categoryResource == null) {
            this.categoryResource = new CategoryResource(this);
        }
        return this.categoryResource;
    }

    public NotificationSettingResource getNotificationSettingResource() {
        if (this.notificationSettingResource == null) {
            this.notificationSettingResource = new NotificationSettingResource(this);
        }
        return this.notificationSettingResource;
    }

    public RecommendationResource getRecommendationResource() {
        if (this.recommendationResource == null) {
            this.recommendationResource = new RecommendationResource(this);
        }
        return this.recommendationResource;
    }

    public UserNotificationResource getUserNotificationResource() {
        if (this.userNotificationResource == null) {
            this.userNotificationResource = new UserNotificationResource(this);
        }
        return this.userNotificationResource;
    }

    public CommentResource getCommentResource() {
        if (this.commentResource == null) {
            this.commentResource = new CommentResource(this);
        }
        return this.commentResource;
    }

    public FingerprintResource getFingerprintResource() {
        if (this.fingerprintResource == null) {
            this.fingerprintResource = new FingerprintResource(this);
        }
        return this.fingerprintResource;
    }

    public OfferResource getOfferResource() {
        if (this.offerResource == null) {
            this.offerResource = new OfferResource(this);
        }
        return this.offerResource;
    }

    public SubscriptionResource getSubscriptionResource() {
        if (this.subscriptionResource == null) {
            this.subscriptionResource = new SubscriptionResource(this);
        }
        return this.subscriptionResource;
    }

    public PhotoResource getPhotoResource() {
        if (this.photoResource == null) {
            this.photoResource = new PhotoResource(this);
        }
        return this.photoResource;
    }

    public GroupResource getGroupResource() {
        if (this.groupResource == null) {
            this.groupResource = new GroupResource(this);
        }
        return this.groupResource;
    }

    /**
     * Lifecycle used by openSession() and restore(): only NEW may be opened, OPENING shares the
     * pending task, and OPENED is final for this object.
     */
    public enum SessionState {
        NEW,
        OPENING,
        OPENED,
    }

}
