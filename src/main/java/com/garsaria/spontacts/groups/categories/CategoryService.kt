/*
 * Retrofit endpoint returning the category list inside one Response wrapper.
 */
package com.garsaria.spontacts.groups.categories

import retrofit2.http.GET

interface CategoryService {
    @GET("categories")
    suspend fun getCategories(): Category.Response
}
