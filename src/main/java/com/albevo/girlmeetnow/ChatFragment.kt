/*
 * Runs a chat screen where the user's typed message is appended and a fixed bot reply follows
 * after a random delay. onViewCreated wires up the views and listeners, the send listener
 * schedules addBotMessage on a Handler, and onDestroyView clears that Handler's queue. It needs an
 * "image" drawable id argument.
 */
package com.albevo.girlmeetnow

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.realpacific.clickshrinkeffect.applyClickShrink

class ChatFragment : BaseFragment() {

    lateinit var adapter: ChatAdapter
    lateinit var imm: InputMethodManager
    var handler: Handler? = null
    override fun layoutId() = R.layout.fragment_chat

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Handler is created per view so that onDestroyView can cancel any pending replies.
        handler = Handler()
        imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        requireView().findViewById<EditText>(R.id.messageText).setHintTextColor(Color.WHITE)
        val drawableId = arguments?.getInt("image")
        // With no arguments bundle, the !! throws; a bundle that lacks the key yields 0.
        requireView().findViewById<ImageView>(R.id.userImage).setImageResource(drawableId!!)
        requireView().findViewById<FrameLayout>(R.id.backBtn).setOnClickListener { goBack() }
        adapter = ChatAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvMessages).run {
            layoutManager = LinearLayoutManager(this@ChatFragment.context, LinearLayoutManager.VERTICAL, false)
            hasFixedSize()
            adapter = this@ChatFragment.adapter
        }
        requireView().findViewById<ImageView>(R.id.sendBtn).setOnClickListener {
            requireView().findViewById<EditText>(R.id.messageText).let { editText ->
                if (editText.text.isNotEmpty()) {
                    // Stores the trimmed text as a user message, with isBotMessage set to false.
                    adapter.addItem(ChatModel(false, requireView().findViewById<EditText>(R.id.messageText).text.toString().trim()))
                    requireView().findViewById<EditText>(R.id.messageText).setText("")
                    requireView().findViewById<RecyclerView>(R.id.rvMessages).scrollToPosition(adapter.itemCount - 1)
                    // Hides the keyboard after each send.
                    imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.messageText).windowToken, 0)
                    // The range is inclusive, so the reply arrives between 1000 and 3000 ms later;
                    // each send queues its own reply, so three quick sends give three replies.
                    val time = (1000..3000).random()
                    handler?.postDelayed({ addBotMessage() }, time.toLong())
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.myUserImage).applyClickShrink()
        requireView().findViewById<ImageView>(R.id.myUserImage).setOnClickListener {
            findNavController().navigate(R.id.favouritesFragment)
        }
    }

    fun addBotMessage() {
        adapter.addItem(ChatModel(true, "Привет, что делаешь сегодня?"))
        // Scrolls to the last index so the new reply is visible; this needs the view, and it only
        // runs while the view exists because onDestroyView removes queued calls.
        requireView().findViewById<RecyclerView>(R.id.rvMessages).scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * Drops pending bot replies so none runs once the fragment's view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler?.removeCallbacksAndMessages(null)
    }
}
