/*
 * Provides NavDirections for the search screen's two actions, to profile and to start; the private
 * constructor leaves only the companion factories.
 */
package com.albevo.girlmeetnow

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class SearchFragmentDirections private constructor() {
    companion object {
        fun actionSearchFragmentToProfileFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_searchFragment_to_profileFragment)

        fun actionSearchFragmentToStartFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_searchFragment_to_startFragment)
    }
}
