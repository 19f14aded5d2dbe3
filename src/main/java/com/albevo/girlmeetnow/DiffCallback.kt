/*
 * Lets DiffUtil compare two UserModel lists: rows match by id, and a matched row counts as
 * unchanged only if the two models are equal.
 */
package com.albevo.girlmeetnow

import androidx.recyclerview.widget.DiffUtil

class DiffCallback(
        private val old: List<UserModel>,
        private val new: List<UserModel>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            (old[oldItemPosition].id == new[newItemPosition].id)

    override fun getOldListSize() = old.size

    override fun getNewListSize() = new.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            (old[oldItemPosition] == new[newItemPosition])
}
