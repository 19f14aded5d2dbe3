/*
 * Shows the start screen, and a click on its start card moves along the nav graph action to the
 * progress screen.
 */
package com.albevo.girlmeetnow

import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.navigation.fragment.findNavController

/**
 * The graph's start screen: its one button starts a search.
 */
class StartFragment : BaseFragment() {
    override fun layoutId() = R.layout.start_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() is already set here, because BaseFragment.onCreateView inflated layoutId()
        // before onViewCreated runs.
        requireView().findViewById<CardView>(R.id.btnStart).setOnClickListener {
            findNavController().navigate(R.id.action_startFragment_to_progresFragment)
        }
    }
}
