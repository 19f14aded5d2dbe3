/*
 * Shows the user list held in MainActivity's companion object as a vertical list, with a back
 * button and a search button that leads to the start screen. The adapter is created in
 * onViewCreated and attached to the RecyclerView before it is filled, so the first layout already
 * has data.
 */
package com.albevo.girlmeetnow

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FavouritesFragment : BaseFragment() {
    override fun layoutId() = R.layout.favourites_fragment
    private lateinit var adapter:FavoritesAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FrameLayout>(R.id.backBtn).setOnClickListener {
            goBack()
        }


        adapter=FavoritesAdapter()

        requireView().findViewById<RecyclerView>(R.id.rvUsers).apply {
            layoutManager=LinearLayoutManager(this@FavouritesFragment.context, LinearLayoutManager.VERTICAL,false)
            hasFixedSize()
            adapter=  this@FavouritesFragment.adapter
        }
        // The list is read once per view creation, so entries added to MainActivity.userList
        // afterwards appear only after the view is rebuilt.
        adapter.setList(MainActivity.userList)

        requireView().findViewById<CardView>(R.id.btnSearch).setOnClickListener {
            findNavController().navigate(R.id.action_favouritesFragment_to_startFragment)
        }
    }
}
