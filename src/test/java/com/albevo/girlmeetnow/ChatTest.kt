/*
 * Drives the chat screen that opens when the top card is liked. It covers sending text, the bot's
 * timed reply, and the favourites list built from the liked users. Each test reaches the cards
 * through openCards, with MainActivity.userList emptied by AppTest.setUp.
 */
package com.albevo.girlmeetnow

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatTest : AppTest() {
    /**
     * Returns the view holders of the rows the RecyclerView has attached as children, in child
     * order, so only laid-out rows are seen.
     */
    private fun rows(id: Int) = view<RecyclerView>(id).let { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }

    private fun send(text: String) {
        view<EditText>(R.id.messageText).setText(text)
        click(R.id.sendBtn)
    }

    @Test
    fun sentTextIsAnsweredByTheBot() {
        openCards()
        val image = topImage()
        click(R.id.likeBtn)
        assertEquals(image, imageOf(view(R.id.userImage)))
        send("Привет")
        assertEquals("", view<EditText>(R.id.messageText).text.toString())
        val mine = rows(R.id.rvMessages).single() as ChatAdapter.MyTextMessageHolder
        assertEquals("Привет", mine.message.text.toString())
        // The reply falls due within 2600 ms of the send, and it sits at index 1, below the sent
        // message at index 0.
        idle(2600)
        val bot = rows(R.id.rvMessages)[1] as ChatAdapter.TextMessageHolder
        assertEquals("Привет, что делаешь сегодня?", bot.message.text.toString())
        click(R.id.backBtn)
        assertTrue(screen() is SearchFragment)
    }

    @Test
    fun emptyTextSendsNothing() {
        openCards()
        click(R.id.likeBtn)
        send("")
        // 3100 ms is longer than the reply delay in the first test, so no rows means nothing was
        // sent and nothing was answered.
        idle(3100)
        assertEquals(0, rows(R.id.rvMessages).size)
    }

    @Test
    fun favouritesListTheLikedUsersInOrder() {
        openCards()
        val first = topImage()
        click(R.id.likeBtn)
        click(R.id.backBtn)
        val second = topImage()
        click(R.id.likeBtn)
        send("Привет")
        click(R.id.myUserImage)
        idle(3100)
        assertTrue(screen() is FavouritesFragment)
        val rows = rows(R.id.rvUsers).map { it.itemView }
        assertEquals(listOf(first, second), rows.map { imageOf(it.findViewById<ImageView>(R.id.userImage)) })
        assertEquals(listOf("Пользователь №1", "Пользователь №2"), rows.map { it.findViewById<TextView>(R.id.name).text.toString() })
        click(R.id.backBtn)
        assertTrue(screen() is ChatFragment)
        click(R.id.myUserImage)
        click(R.id.btnSearch)
        assertTrue(screen() is StartFragment)
    }
}
