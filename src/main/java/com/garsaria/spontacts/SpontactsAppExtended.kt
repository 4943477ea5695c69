/*
 * Builds the app's Koin dependency graph at startup and supplies default place suggestions from
 * the signed-in profile. onCreate starts Koin with the feature modules plus a base module
 * (Resources, this app as DefaultSuggestionRepository, a shared OkHttpClient and Moshi), then runs
 * the superclass setup, then loads an overriding module whose Retrofit, auth and Apollo clients
 * depend on the backend URI and the session. Every network client reuses the one OkHttpClient, so
 * its interceptors apply to backend, groups and GraphQL calls alike. After that, the session, if
 * present, receives the GroupsV2 and BadgeHelper singletons, and remote config is resolved so its
 * fetch starts early.
 */
package com.garsaria.spontacts

import android.content.res.Resources
import com.apollographql.apollo.ApolloClient
import com.garsaria.spontacts.badges.BadgeHelper
import com.garsaria.spontacts.badges.notificationsModule
import com.garsaria.spontacts.groups.groupModule
import com.garsaria.spontacts.ktx.asSuggestions
import com.garsaria.spontacts.module.profileVisits.profileVisitsModule
import com.garsaria.spontacts.module.user.api.UserDetailsMoshiAdapter
import com.garsaria.spontacts.module.user.userModule
import com.garsaria.spontacts.places.autocomplete.Autocomplete
import com.garsaria.spontacts.places.autocomplete.DefaultSuggestionRepository
import com.garsaria.spontacts.privacy.privacyModule
import com.garsaria.spontacts.repository.RemoteConfigRepository
import com.garsaria.spontacts.rest.retrofit.auth.FirebaseAuthService
import com.garsaria.spontacts.rest.retrofit.auth.FirebaseAuthenticator
import com.garsaria.spontacts.util.GroupsV2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

class SpontactsAppExtended : SpontactsApp(), DefaultSuggestionRepository {
    companion object {
        /**
         * Used both as the Koin qualifier of the groups Retrofit and as the link name read from
         * the session's root hypermedia.
         */
        private const val GROUPS = "groups"
    }

    override fun onCreate() {
        // Koin is started before the superclass onCreate runs, so the base modules can be resolved
        // during it, but the environment-dependent definitions cannot yet.
        setupKoin()
        super.onCreate()
        // Loaded after the superclass setup because these definitions read getBackendBaseUri() and
        // the session.
        setupDIWithEnvironment()
        // With no session, nothing is attached here; the instances handed over are the same
        // singletons that other Koin consumers receive.
        getSession()?.let {
            it.groupsv2 = getKoin().get<GroupsV2>()
            it.badgeHelper = getKoin().get<BadgeHelper>()
        }
        // Resolve eagerly so remote config defaults are set and fetched early
        getKoin().get<FirebaseRemoteConfig>()
    }

    val placesModule = module {
        single {
            // The first argument is resolved from Koin by type; the key comes from string
            // resources.
            Autocomplete(
                get(),
                resources.getString(R.string.places_api_key)
            )
        }
    }

    val remoteConfigModule = module {
        single<FirebaseRemoteConfig> {
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder().build()

            // Defaults are set first so reads made before any fetch completes return the bundled
            // values.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
                .addOnCompleteListener {
                    // The fetch is chained to the settings task; the instance is returned without
                    // waiting for either, so early reads can still see defaults.
                    mFirebaseRemoteConfig.fetchAndActivate()
                }
            mFirebaseRemoteConfig
        }
        single { RemoteConfigRepository(get()) }
    }

    private fun setupKoin() {
        startKoin {
            androidContext(this@SpontactsAppExtended)
            modules(
                listOf(
                    notificationsModule,
                    remoteConfigModule,
                    placesModule,
                    groupModule,
                    userModule,
                    profileVisitsModule,
                    privacyModule,
                    module {
                        single<Resources> { resources }
                        // Binds this application, whose getDefaultSuggestions reads the current
                        // session on each call.
                        single<DefaultSuggestionRepository> { this@SpontactsAppExtended }
                        single {

                            // Interceptors run in the order added: API key, common headers, auth
                            // token, then logging, so the logger sees every header added before
                            // it.
                            val builder = OkHttpClient.Builder()
                                // Adds the API key only for requests to the backend host, when required
                                .addInterceptor(object : Interceptor {
                                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                                        // Only the host is compared, so any path or port on the
                                        // backend host gets the key, while requests to other hosts
                                        // such as the groups microservice never do.
                                        val url = chain.request().url.host
                                        val request: Request

                                        request =
                                            if (url == SpontactsApp.getBackendBaseUri().host && resources.getBoolean(R.bool.backend_authentication_required)) {
                                                chain.request().newBuilder().addHeader(
                                                    "X-ApiKey",
                                                    getString(R.string.backend_authentication_key)
                                                ).build()
                                            } else {
                                                chain.request()
                                            }

                                        return chain.proceed(request)
                                    }
                                })
                                .addInterceptor(object : Interceptor {
                                    // Applied to every request whatever the host; addHeader
                                    // appends rather than replacing headers a caller already set.
                                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                                        return chain.proceed(
                                            chain.request().newBuilder()
                                                .addHeader(
                                                    "Accept-Language",
                                                    getString(R.string.language)
                                                )
                                                .addHeader("Accept-Version", "1")
                                                .addHeader("Accept", "application/json")
                                                .addHeader(
                                                    "User-Agent",
                                                    SpontactsApp.getUserAgent()
                                                )
                                                .build()
                                        )

                                    }
                                })
                                // Adds the session token when the user is logged in
                                .addInterceptor(object : Interceptor {
                                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                                        val request: Request

                                        // The session is read on each request, so logging in or
                                        // out takes effect without rebuilding the client; a null
                                        // or empty token sends no Authorization header.
                                        request = if (getSession()?.authToken?.isNotEmpty() == true) {
                                            chain.request().newBuilder().addHeader(
                                                "Authorization",
                                                "Basic ${getSession()?.authToken}"
                                            ).build()
                                        } else {
                                            chain.request()
                                        }

                                        return chain.proceed(request)

                                    }
                                })
                                .addInterceptor(HttpLoggingInterceptor().apply {
                                    // BODY logs full request and response bodies; the two
                                    // credential headers are masked in the log output.
                                    level = HttpLoggingInterceptor.Level.BODY
                                    redactHeader("Authorization")
                                    redactHeader("X-ApiKey")
                                })
                                .readTimeout(30, TimeUnit.SECONDS)
                                .connectTimeout(30, TimeUnit.SECONDS)
                            builder
                                .build()
                        }

                        single {
                            // Moshi tries adapters in the order added, so the Date and UserDetails
                            // adapters win over the reflective Kotlin factory; nullSafe makes a
                            // JSON null yield a null Date.
                            Moshi.Builder()
                                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                                .add(UserDetailsMoshiAdapter())
                                .add(KotlinJsonAdapterFactory())
                                .build()
                        }
                    }
                )
            )
        }
    }

    override fun getDefaultSuggestions(): List<Autocomplete.Suggestion> {
        // Falls back to an empty list when there is no session, no profile or no neighborhoods, so
        // callers never receive null.
        return (getSession()?.myProfile?.neighborhoods?.items ?: emptyList()).asSuggestions()
    }

    fun setupDIWithEnvironment() {
        loadKoinModules(
            module(override = true) {

                // Base URL comes from resources, not from the backend URI; it shares the Moshi and
                // OkHttpClient singletons.
                single<Retrofit>(named(GROUPS)) {
                    Retrofit.Builder()
                        .baseUrl(resources.getString(R.string.groups_microservice_uri))
                        .addConverterFactory(MoshiConverterFactory.create(get()))
                        .client(get())
                        .build()
                }

                // The unqualified Retrofit, returned by any plain get<Retrofit>(), targets the
                // main backend.
                single<Retrofit> {
                    Retrofit.Builder()
                        .baseUrl(getBackendBaseUri().toString())
                        .addConverterFactory(MoshiConverterFactory.create(get()))
                        .client(get())
                        .build()
                }

                single<FirebaseAuthService> {
                    // The auth service is built on the groups Retrofit, so its calls go to the
                    // groups microservice.
                    get<Retrofit>(named(GROUPS)).create(FirebaseAuthService::class.java)
                }

                single<FirebaseAuthenticator> {
                    FirebaseAuthenticator(get())
                }

                single {
                    ApolloClient.builder()
                        .serverUrl(getSession()!!.rootHyperMedia!!.getLink(GROUPS))
                        .okHttpClient(get())
                        .build()
                }
                single {
                    // One shared instance, the same one attached to the session in onCreate.
                    GroupsV2()
                }
            }
        )

    }
}
