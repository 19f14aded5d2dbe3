/*
 * Navigation action from the profile screen to the start screen, built only through the companion
 * factory.
 */
package com.albevo.girlmeetnow

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class ProfileFragmentDirections private constructor() {
  companion object {
    fun actionProfileFragmentToStartFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_profileFragment_to_startFragment)
  }
}
