/*
 * Binds each groups dependency to a Koin definition so callers can obtain it by type. Services and
 * repositories are built once on first lookup, while view models are created per `ViewModel`
 * owner.
 */
package com.garsaria.spontacts.groups

import com.garsaria.spontacts.groups.categories.CategoryService
import com.garsaria.spontacts.groups.comments.CommentsViewModel
import com.garsaria.spontacts.groups.create.CreateEditGroupsRepository
import com.garsaria.spontacts.groups.create.CreateEditGroupsViewModel
import com.garsaria.spontacts.groups.details.GroupsDetailViewModel
import com.garsaria.spontacts.groups.overview.GroupsRepository
import com.garsaria.spontacts.groups.overview.GroupsViewModel
import com.garsaria.spontacts.groups.overview.mine.MyGroupsViewModel
import com.garsaria.spontacts.groups.participants.MembersViewModel
import com.garsaria.spontacts.groups.report.ReportService
import com.garsaria.spontacts.groups.users.UserRepository
import com.garsaria.spontacts.groups.users.UserService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Groups: the GraphQL repositories (ApolloClient from the app's environment module), the groups
 * microservice's services on its named Retrofit, and the screens' view models; the group id is
 * the parameter of the per-group ones.
 */
val groupModule = module {
    // `create` builds the service proxy once, since this is a `single`. Lookup fails when no
    // `Retrofit` is registered under the `"groups"` qualifier.
    single<CategoryService> { get<Retrofit>(named("groups")).create(CategoryService::class.java) }
    single<UserService> { get<Retrofit>(named("groups")).create(UserService::class.java) }
    single<ReportService> { get<Retrofit>(named("groups")).create(ReportService::class.java) }
    single { SuperUserHelper() }
    // Each `get()` resolves a constructor argument by its parameter type at first lookup, so
    // definition order in this block does not matter.
    single { GroupsRepository(get(), get()) }
    single { CreateEditGroupsRepository(get()) }
    single { UserRepository(get(), get()) }
    viewModel { GroupsViewModel(get(), get()) }
    viewModel { MyGroupsViewModel(get()) }
    viewModel { CreateEditGroupsViewModel(get(), get()) }
    // Callers must pass the group id as the first parameter, for example `parametersOf(42)`. A
    // missing or non-`Int` value fails when the view model is requested.
    viewModel { (groupId: Int) -> MembersViewModel(groupId, get()) }
    viewModel { (groupId: Int) -> CommentsViewModel(groupId, get(), get()) }
    viewModel { (groupId: Int) -> GroupsDetailViewModel(groupId, get(), get(), get()) }
}
