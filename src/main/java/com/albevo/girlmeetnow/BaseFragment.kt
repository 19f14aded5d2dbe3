package com.albevo.girlmeetnow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Every screen inflates the layout its layoutId() names.
 */
abstract class BaseFragment : Fragment() {
    abstract fun layoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutId(), container, false)

    /**
     * Returns to the previous screen of the nav graph's back stack.
     */
    fun goBack() {
        findNavController().popBackStack()
    }
}
