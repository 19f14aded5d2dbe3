/*
 * Navigation action from the progress screen to the search screen, built only through the
 * companion factory.
 */
package com.albevo.girlmeetnow

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class ProgresFragmentDirections private constructor() {
  companion object {
    fun actionProgresFragmentToSearchFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_progresFragment_to_searchFragment)
  }
}
