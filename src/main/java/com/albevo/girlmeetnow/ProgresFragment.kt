/*
 * Spins a progress image for a random two to three seconds and then navigates to the search
 * screen. A single random value sets both the length of one full turn and the delay before
 * navigating, so navigation fires as the first turn completes.
 */
package com.albevo.girlmeetnow

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.navigation.fragment.findNavController

class ProgresFragment : BaseFragment() {
    var handler: Handler? = null
    override fun layoutId(): Int = R.layout.progres_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The range is inclusive and in milliseconds. For example, 2400 gives a 2.4-second turn
        // and a 2.4-second wait.
        val random: Int = (2000..3000).random()
        val rotationAnimation = RotateAnimation(0f, 360f,
            Animation.RELATIVE_TO_SELF, .5f,
            Animation.RELATIVE_TO_SELF, .5f)
        rotationAnimation.duration=random.toLong()
        // The animation repeats without end and stops only when the view is gone.
        rotationAnimation.repeatCount = Animation.INFINITE
        rotationAnimation.interpolator = LinearInterpolator()
        requireView().findViewById<ImageView>(R.id.progress).startAnimation(rotationAnimation)
        // The no-argument Handler uses the calling thread's looper, here the main thread, so
        // navigate runs on the UI thread.
        handler = Handler()
        handler?.postDelayed({
              findNavController().navigate(R.id.action_progresFragment_to_searchFragment)
        },random.toLong())

    }

    /**
     * Drops the pending navigation so none runs once the fragment's view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler?.removeCallbacksAndMessages(null)
    }
}
