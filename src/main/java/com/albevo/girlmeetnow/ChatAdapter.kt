/*
 * Shows a chat transcript in a RecyclerView, with a different row layout depending on whether the
 * bot sent the message. getItemViewType maps each ChatModel to a type id, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills in its message view; addItem appends a
 * message and announces a single insert.
 */
package com.albevo.girlmeetnow

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View

class ChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Per 'ViewType', there must be a corresponding ViewHolder class
     */
    companion object {
        /**
         * These are the view type ids that getItemViewType returns and the two other callbacks
         * match on, so they must stay distinct.
         */
        private var TEXT = 1
        private var MY_TEXT = 2
    }

    private var list = ArrayList<ChatModel>()
    private var lastPosition = -1

    fun setList(list: ArrayList<ChatModel>) {
        // Keeps the given list itself rather than a copy, so later addItem calls also append to
        // the caller's list; the full refresh redraws every row.
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) = list[position].let {
        if (it.isBotMessage) TEXT else MY_TEXT
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // Any other type id gets an empty frame holder, which onBindViewHolder leaves untouched.
        return when (viewType) {
            TEXT -> {
                return TextMessageHolder(inflater.inflate(R.layout.bot_message_row, viewGroup, false))
            }
            MY_TEXT -> {
                return MyTextMessageHolder(inflater.inflate(R.layout.user_message_row, viewGroup, false))
            }
            else -> return NoCrashHolder(FrameLayout(viewGroup.context))
        }
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val singleChat = list[position]

        // The casts rely on onCreateViewHolder having built the holder class that matches the same
        // type id.
        when (viewHolder.itemViewType) {
            TEXT -> (viewHolder as TextMessageHolder).message.text = singleChat.message
            MY_TEXT -> (viewHolder as MyTextMessageHolder).message.text = singleChat.message
        }
    }

    fun addItem(item: ChatModel) {
        list.add(item)
        // The new item's index is the size after adding, minus one; for example, with 3 items,
        // position 2 is announced.
        notifyItemInserted(list.size - 1)
    }

    override fun getItemCount() = list.size

    /**
     * ViewHolders
     */
    class TextMessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var message: TextView = view.findViewById(R.id.message)
    }

    class MyTextMessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var message: TextView = view.findViewById(R.id.message)
    }

    /**
     * Used for viewType that does not have a corresponding ViewHolder class
     */
    class NoCrashHolder(view: View) : RecyclerView.ViewHolder(view)
}
