package com.garsaria.spontacts.module.user

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Another user's profile: the users API on the backend's Retrofit and the view model for one id.
 */
val userModule = module {
    single<UserApi> { get<Retrofit>().create(UserApi::class.java) }
    viewModel { (id: String) -> UserProfileViewModel(id, get(), get()) }
}
