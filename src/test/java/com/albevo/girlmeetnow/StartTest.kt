/*
 * Follows the start button to the spinner screen and on to the cards. It also checks that going
 * back while the spinner turns stops the later move to the cards.
 */
package com.albevo.girlmeetnow

import android.widget.ImageView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    @Test
    fun startButtonTurnsTheSpinnerThenShowsTheCards() {
        launch()
        assertTrue(screen() is StartFragment)
        click(R.id.btnStart)
        back()
        idle(2600)
        assertTrue(screen() is StartFragment)
        click(R.id.btnStart)
        assertTrue(screen() is ProgresFragment)
        assertNotNull(view<ImageView>(R.id.progress).animation)
        // At 1400 ms the spinner screen is still shown; by 2600 ms the cards are.
        idle(1400)
        assertTrue(screen() is ProgresFragment)
        idle(1200)
        assertTrue(screen() is SearchFragment)
        assertTrue(activity.onNavigateUp())
        idle()
        assertTrue(screen() is StartFragment)
    }
}
