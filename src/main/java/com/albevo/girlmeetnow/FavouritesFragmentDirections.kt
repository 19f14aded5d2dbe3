/*
 * Navigation action from the favourites screen to the start screen; the private constructor leaves
 * only the companion factory.
 */
package com.albevo.girlmeetnow

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class FavouritesFragmentDirections private constructor() {
  companion object {
    fun actionFavouritesFragmentToStartFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_favouritesFragment_to_startFragment)
  }
}
