/*
 * Checks the search screen's card stack. It covers the first batch of 20 cards, which users the
 * man and woman Prefs flags deal, passing by button or left drag, liking by right drag, a batch
 * added near the end, and the back and settings routes. Cards are read through the UserAdapter and
 * the layout manager's topPosition, and likes through MainActivity.userList.
 */
package com.albevo.girlmeetnow

import android.os.SystemClock
import android.view.MotionEvent
import com.pixplicity.easyprefs.library.Prefs
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {
    private fun stack() = view<CardStackView>(R.id.cardStackView)
    private fun cards() = stack().adapter as UserAdapter
    private fun topPosition() = (stack().layoutManager as CardStackLayoutManager).topPosition
    /**
     * Gives the set of drawable ids named name1 to name10. getIdentifier returns 0 for a name that
     * does not exist.
     */
    private fun images(name: String) = (1..10).map { activity.resources.getIdentifier("$name$it", "drawable", activity.packageName) }.toSet()

    /** A finger put on the top card and moved by part of the stack's width. */
    private fun drag(partOfWidth: Float) {
        val time = SystemClock.uptimeMillis()
        // All three events share one timestamp and start at x = 150. The view measures the move
        // from the down point, so the drag is exactly dx.
        val dx = partOfWidth * stack().width
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dx, MotionEvent.ACTION_UP to dx)) {
            stack().dispatchTouchEvent(MotionEvent.obtain(time, time, action, 150f + x, 150f, 0))
        }
        idle(500)
    }

    @Test
    fun likeRecordsTheTopCardAndOpensItsChat() {
        openCards()
        assertEquals(20, cards().itemCount)
        val image = topImage()
        click(R.id.likeBtn)
        assertEquals(listOf(image), MainActivity.userList.map { it.image })
        assertTrue(screen() is ChatFragment)
        assertEquals(image, screen().requireArguments().getInt("image"))
    }

    @Test
    fun prefsFlagsChooseWhoIsDealt() {
        Prefs.putBoolean("man", false)
        openCards()
        assertEquals(images("girl"), cards().getSpots().map { it.image }.toSet())
        assertEquals(10, cards().itemCount)
        Prefs.putBoolean("man", true)
        Prefs.putBoolean("woman", false)
        click(R.id.backBtn)
        click(R.id.btnStart)
        idle(3000)
        assertEquals(images("man"), cards().getSpots().map { it.image }.toSet())
        assertEquals(10, cards().itemCount)
    }

    @Test
    fun dislikeAndLeftDragPassRightDragLikes() {
        openCards()
        // Position 1 holds the second card, which one dislike brings to the top.
        val second = cards().getItemByPosition(1)
        click(R.id.dislikeBtn)
        assertEquals(1, topPosition())
        assertEquals(second, topImage())
        drag(-0.5f)
        assertEquals(2, topPosition())
        // A fifth of the width falls short of the screen's swipe threshold, so the card springs
        // back. The top stays at 2, the card ends untranslated, and nothing is liked.
        drag(0.2f)
        assertEquals(2, topPosition())
        assertEquals(0f, stack().getChildAt(stack().childCount - 1).translationX)
        assertTrue(MainActivity.userList.isEmpty())
        assertTrue(screen() is SearchFragment)
        val third = topImage()
        drag(0.5f)
        assertEquals(listOf(third), MainActivity.userList.map { it.image })
        assertTrue(screen() is ChatFragment)
    }

    @Test
    fun aBatchIsAppendedWhenFiveCardsRemain() {
        openCards()
        repeat(14) { click(R.id.dislikeBtn) }
        assertEquals(20, cards().itemCount)
        // Fourteen passes leave the count at 20. The fifteenth reaches topPosition 15, leaving 5
        // cards, and 20 more are added, for 40.
        click(R.id.dislikeBtn)
        assertEquals(15, topPosition())
        assertEquals(40, cards().itemCount)
    }

    @Test
    fun backGoesToStartAndSettingsToProfile() {
        openCards()
        click(R.id.settingsBtn)
        assertTrue(screen() is ProfileFragment)
        back()
        assertTrue(screen() is SearchFragment)
        back()
        assertTrue(screen() is StartFragment)
        click(R.id.btnStart)
        idle(3000)
        click(R.id.backBtn)
        assertTrue(screen() is StartFragment)
    }
}
