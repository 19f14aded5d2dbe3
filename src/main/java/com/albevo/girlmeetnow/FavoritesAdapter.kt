/*
 * Lists favourite users as image-and-name rows, each built from the fav_row layout and filled from
 * the current list.
 */
package com.albevo.girlmeetnow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class FavoritesAdapter : RecyclerView.Adapter<FavoritesAdapter.ViewHolder>() {

    private var userList = emptyList<UserModel>()

    fun setList(list: List<UserModel>) {
        // Swaps in the whole list and redraws every row; no per-item diff is computed.
        userList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fav_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = userList[position]
        holder.image.setImageResource(user.image)
        // The name is a fixed label plus the 1-based row position, not a field of the user; for
        // example, position 0 shows number 1.
        holder.name.text = "Пользователь №${position + 1}"
    }

    override fun getItemCount() = userList.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var image: ImageView = view.findViewById(R.id.userImage)
        internal var name: TextView = view.findViewById(R.id.name)
    }
}
