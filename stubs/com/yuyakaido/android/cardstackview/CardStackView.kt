/*
 * Stand-in for the CardStackView library, which no registry here serves: only the members that
 * SearchFragment calls, written from its callers. A RecyclerView shows its cards as a stack from
 * topPosition; the top card leaves by swipe() or by a drag past the swipe threshold.
 */
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

enum class Direction {
    Left, Right, Top, Bottom;

    companion object {
        val HORIZONTAL = listOf(Left, Right)
    }
}

/**
 * The library's enum also has Fast (100) and Slow (500); this stub defines only Normal.
 */
enum class Duration(val duration: Int) { Normal(200) }

/**
 * The library's enum also has None, Bottom, Left, Right and combined values; this stub defines
 * only Top.
 */
enum class StackFrom { Top }

enum class SwipeableMethod { AutomaticAndManual }

class SwipeAnimationSetting(val direction: Direction, val duration: Int, val interpolator: Interpolator) {
    class Builder {
        private var direction = Direction.Right
        private var duration = Duration.Normal.duration
        private var interpolator: Interpolator = AccelerateInterpolator()

        fun setDirection(direction: Direction) = apply { this.direction = direction }

        fun setDuration(duration: Int) = apply { this.duration = duration }

        fun setInterpolator(interpolator: Interpolator) = apply { this.interpolator = interpolator }

        fun build() = SwipeAnimationSetting(direction, duration, interpolator)
    }
}

interface CardStackListener {
    fun onCardDragging(direction: Direction?, ratio: Float)
    fun onCardSwiped(direction: Direction?)
    fun onCardRewound()
    fun onCardCanceled()
    fun onCardAppeared(view: View?, position: Int)
    fun onCardDisappeared(view: View?, position: Int)
}

class CardStackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var downX = 0f
    private var downY = 0f

    /** Swipes the top card the way the manager's SwipeAnimationSetting says. */
    fun swipe() {
        (layoutManager as? CardStackLayoutManager)?.swipe()
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // The library's CardStackView throws when given any other layout manager; this stub
        // accepts one and then handles touches as a plain RecyclerView.
        val manager = layoutManager as? CardStackLayoutManager ?: return super.onTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = e.x; downY = e.y }
            MotionEvent.ACTION_MOVE -> manager.drag(e.x - downX, e.y - downY)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> manager.release()
        }
        return true
    }
}

class CardStackLayoutManager(context: Context?, private val listener: CardStackListener) : RecyclerView.LayoutManager() {
    var topPosition = 0
        private set
    private val density = context?.resources?.displayMetrics?.density ?: 1f
    private var stackFrom = StackFrom.Top
    private var visibleCount = 3
    private var translationInterval = 8f
    private var scaleInterval = 0.95f
    private var swipeThreshold = 0.3f
    private var maxDegree = 20f
    private var directions = Direction.HORIZONTAL
    private var canScrollHorizontal = true
    private var canScrollVertical = true
    private var swipeAnimationSetting = SwipeAnimationSetting.Builder().build()
    private var dragX = 0f
    private var dragY = 0f
    private var swiping = false

    fun setStackFrom(stackFrom: StackFrom) { this.stackFrom = stackFrom }
    fun setVisibleCount(visibleCount: Int) { this.visibleCount = visibleCount }
    fun setTranslationInterval(translationInterval: Float) { this.translationInterval = translationInterval }
    fun setScaleInterval(scaleInterval: Float) { this.scaleInterval = scaleInterval }
    fun setSwipeThreshold(swipeThreshold: Float) { this.swipeThreshold = swipeThreshold }
    fun setMaxDegree(maxDegree: Float) { this.maxDegree = maxDegree }
    fun setDirections(directions: List<Direction>) { this.directions = directions }
    fun setCanScrollHorizontal(canScrollHorizontal: Boolean) { this.canScrollHorizontal = canScrollHorizontal }
    fun setCanScrollVertical(canScrollVertical: Boolean) { this.canScrollVertical = canScrollVertical }
    /** AutomaticAndManual is the only method: swipe() and drags both always work. */
    fun setSwipeableMethod(@Suppress("UNUSED_PARAMETER") swipeableMethod: SwipeableMethod) {}
    /** The cards carry no overlay for it to fade. */
    fun setOverlayInterpolator(@Suppress("UNUSED_PARAMETER") overlayInterpolator: Interpolator) {}
    fun setSwipeAnimationSetting(swipeAnimationSetting: SwipeAnimationSetting) { this.swipeAnimationSetting = swipeAnimationSetting }

    override fun generateDefaultLayoutParams() =
            RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)

    /** Lays out the visible cards, the top one last so that it is drawn over the others. */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        for (position in minOf(topPosition + visibleCount, state.itemCount) - 1 downTo topPosition) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            layoutDecoratedWithMargins(view, paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
            val index = position - topPosition
            val scale = 1f - index * (1f - scaleInterval)
            view.scaleX = scale
            view.scaleY = scale
            view.translationX = 0f
            view.translationY = if (stackFrom == StackFrom.Top) -index * translationInterval * density else 0f
            view.rotation = 0f
        }
        topView()?.let { applyDrag(it) }
    }

    private fun topView() = findViewByPosition(topPosition)

    private fun applyDrag(view: View) {
        view.translationX = dragX
        view.translationY = dragY
        view.rotation = if (width == 0) 0f else maxDegree * dragX / width
    }

    private fun dragDirection() =
            if (abs(dragX) >= abs(dragY)) (if (dragX < 0) Direction.Left else Direction.Right)
            else (if (dragY < 0) Direction.Top else Direction.Bottom)

    private fun dragRatio() = minOf(1f, maxOf(abs(dragX) / maxOf(width, 1), abs(dragY) / maxOf(height, 1)))

    /** Follows a finger, only along the allowed axes and towards the allowed directions. */
    internal fun drag(dx: Float, dy: Float) {
        val view = topView() ?: return
        if (swiping) return
        dragX = if (canScrollHorizontal && (if (dx < 0) Direction.Left else Direction.Right) in directions) dx else 0f
        dragY = if (canScrollVertical && (if (dy < 0) Direction.Top else Direction.Bottom) in directions) dy else 0f
        applyDrag(view)
        listener.onCardDragging(dragDirection(), dragRatio())
    }

    /** A drag past the threshold swipes the card out; a shorter one puts it back. */
    internal fun release() {
        val view = topView() ?: return
        if (swiping || (dragX == 0f && dragY == 0f)) return
        if (dragRatio() >= swipeThreshold) {
            swipeOut(dragDirection())
        } else {
            dragX = 0f
            dragY = 0f
            view.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(Duration.Normal.duration.toLong()).start()
            listener.onCardCanceled()
        }
    }

    internal fun swipe() {
        if (!swiping) swipeOut(swipeAnimationSetting.direction)
    }

    /**
     * Moves the top card off the screen; then it has disappeared (reported first, with its
     * position), topPosition advances and the swipe is reported.
     */
    private fun swipeOut(direction: Direction) {
        val view = topView() ?: return
        val position = topPosition
        swiping = true
        val animator = view.animate()
                .setDuration(swipeAnimationSetting.duration.toLong())
                .setInterpolator(swipeAnimationSetting.interpolator)
        when (direction) {
            Direction.Left -> animator.translationX(-2f * width).rotation(-maxDegree)
            Direction.Right -> animator.translationX(2f * width).rotation(maxDegree)
            Direction.Top -> animator.translationY(-2f * height)
            Direction.Bottom -> animator.translationY(2f * height)
        }
        animator.withEndAction {
            swiping = false
            dragX = 0f
            dragY = 0f
            listener.onCardDisappeared(view, position)
            topPosition = position + 1
            requestLayout()
            // Unlike the library, which also reports onCardAppeared for the card that comes to the
            // top, this stub never calls onCardAppeared or onCardRewound.
            listener.onCardSwiped(direction)
        }.start()
    }
}
