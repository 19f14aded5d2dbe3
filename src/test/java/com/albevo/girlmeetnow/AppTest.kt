package com.albevo.girlmeetnow

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.yuyakaido.android.cardstackview.CardStackView
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Runs the app as its users do: MainActivity launched from the manifest, screens reached by clicks.
 */
abstract class AppTest {
    lateinit var activity: MainActivity

    /** Frames wait for the clock, so a turning spinner does not move time on by itself. */
    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true)
        MainActivity.userList.clear()
    }

    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(MainActivity::class.java), intent).setup().get()
        idle()
    }

    /** Moves the main looper's clock on a frame at a time, running what falls due on the way. */
    fun idle(millis: Long = 0) {
        repeat((millis / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun screen(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!

    fun <T : View> view(id: Int): T = screen().requireView().findViewById(id)

    fun click(id: Int) {
        view<View>(id).performClick()
        idle(500)
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle(500)
    }

    fun imageOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /** The image of the card on top of the stack, as shown. */
    fun topImage(): Int {
        val stack = view<CardStackView>(R.id.cardStackView)
        return imageOf(stack.getChildAt(stack.childCount - 1).findViewById(R.id.image))
    }

    /** Launch, the start button, and past the spinner to the cards. */
    fun openCards() {
        launch()
        click(R.id.btnStart)
        idle(3000)
    }
}
