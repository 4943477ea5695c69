/*
 * Maps each gender to the string resource used as its label.
 */
package com.garsaria.spontacts.groups.model

import com.garsaria.spontacts.groups.R

enum class UserGender(val stringRes: Int) {
    MALE(R.string.male),
    FEMALE(R.string.female),
    UNKNOWN(R.string.unknown_gender)
}
