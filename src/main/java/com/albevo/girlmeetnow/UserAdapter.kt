/*
 * Holds the users a card stack shows and binds each user's drawable to a card's image view.
 * setList swaps the list and redraws every card. setSpots only swaps it, so its caller must send
 * the change notifications, or the RecyclerView keeps counts that no longer match the list.
 */
package com.albevo.girlmeetnow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The cards of the search screen's stack, one per user.
 */
class UserAdapter : RecyclerView.Adapter<UserAdapter.ViewHolder>() {

    private var spots = emptyList<UserModel>()

    fun setList(list: List<UserModel>) {
        spots = list
        notifyDataSetChanged()
    }

    fun getSpots() = spots

    /**
     * Replaces the list without a notification; the caller dispatches a diff.
     */
    fun setSpots(list: List<UserModel>) {
        spots = list
    }

    /**
     * Both position lookups throw IndexOutOfBoundsException outside 0 until getItemCount().
     */
    fun getUserByPosition(position: Int) = spots[position]

    fun getItemByPosition(position: Int) = spots[position].image

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_card, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.image.setImageResource(spots[position].image)
    }

    override fun getItemCount() = spots.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var image: ImageView = view.findViewById(R.id.image)
    }
}
