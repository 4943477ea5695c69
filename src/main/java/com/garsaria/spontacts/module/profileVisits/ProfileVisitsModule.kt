package com.garsaria.spontacts.module.profileVisits

import com.garsaria.spontacts.module.profileVisits.api.ProfileVisitsService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Profile visitors: the service on the backend's Retrofit and the screen's view model.
 */
val profileVisitsModule = module {
    single<ProfileVisitsService> { get<Retrofit>().create(ProfileVisitsService::class.java) }
    viewModel { ProfileVisitsViewModel(get()) }
}
