/*
 * Shows a swipeable stack of user cards built from local drawables and filtered by two stored
 * preferences. onViewCreated sets up the CardStackLayoutManager, fills the adapter and wires the
 * like and dislike buttons to programmatic right and left swipes. The card callbacks share
 * lastPosition: onCardDisappeared records it, and on a right swipe onCardSwiped adds that user to
 * MainActivity.userList and opens the user page. When the top card reaches five from the end,
 * paginate appends a fresh batch and dispatches a DiffUtil result. The system back press and the
 * back button both lead to the start screen.
 */
package com.albevo.girlmeetnow

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import com.pixplicity.easyprefs.library.Prefs
import com.realpacific.clickshrinkeffect.applyClickShrink
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod
import java.util.Collections

class SearchFragment : BaseFragment(), CardStackListener {
    /**
     * Created lazily on first access, so onViewCreated, the swipe callbacks and paginate all use
     * the same adapter instance.
     */
    private val adapter: UserAdapter by lazy {
        UserAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabled from the start and registered with this fragment as lifecycle owner, so back
        // presses reach it only while the fragment is started, and it is removed when the fragment
        // is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigate(R.id.action_searchFragment_to_startFragment)
            }

        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Nullable because onDestroy clears it; every use goes through ?. so calls made after that
     * point are skipped.
     */
    private var manager: CardStackLayoutManager? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FrameLayout>(R.id.backBtn).applyClickShrink()
        requireView().findViewById<FrameLayout>(R.id.backBtn).setOnClickListener {
            findNavController().navigate(R.id.action_searchFragment_to_startFragment)
        }

        requireView().findViewById<FrameLayout>(R.id.settingsBtn).applyClickShrink()
        requireView().findViewById<FrameLayout>(R.id.settingsBtn).setOnClickListener {
            findNavController().navigate(R.id.action_searchFragment_to_profileFragment)
        }

        // The fragment itself is passed as the CardStackListener, which is how the card callbacks
        // below are invoked.
        manager = CardStackLayoutManager(context, this)
        manager?.setStackFrom(StackFrom.Top)
        manager?.setVisibleCount(2)
        manager?.setTranslationInterval(8.0f)
        manager?.setScaleInterval(0.95f)
        manager?.setSwipeThreshold(0.3f)
        manager?.setMaxDegree(20.0f)
        manager?.setDirections(Direction.HORIZONTAL)
        // Only horizontal scrolling is enabled, matching the HORIZONTAL directions, so cards can
        // be dragged left or right but not up or down.
        manager?.setCanScrollHorizontal(true)
        manager?.setCanScrollVertical(false)
        // AutomaticAndManual allows both dragging and the swipe() calls made by the like and
        // dislike buttons.
        manager?.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        manager?.setOverlayInterpolator(LinearInterpolator())
        requireView().findViewById<CardStackView>(R.id.cardStackView)?.layoutManager = manager
        requireView().findViewById<CardStackView>(R.id.cardStackView).adapter = adapter
        // The first batch comes from createUsers, so its size depends on the "man" and "woman"
        // preferences at this moment.
        adapter.setList(createUsers())

        val itemAnimator = requireView().findViewById<CardStackView>(R.id.cardStackView).itemAnimator
        // The type check skips this if a different animator is installed; with change animations
        // off, item changes are redrawn without the default change animation.
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        requireView().findViewById<ImageView>(R.id.likeBtn).applyClickShrink()
        requireView().findViewById<ImageView>(R.id.likeBtn).setOnClickListener {
            val setting = SwipeAnimationSetting.Builder()
                    .setDirection(Direction.Right)
                    .setDuration(Duration.Normal.duration)
                    .setInterpolator(AccelerateInterpolator())
                    .build()
            // The manager holds a single swipe setting that both buttons overwrite, so it must be
            // set right before swipe(); otherwise the card would leave in whichever direction was
            // set last.
            manager?.setSwipeAnimationSetting(setting)
            requireView().findViewById<CardStackView>(R.id.cardStackView).swipe()
        }

        requireView().findViewById<ImageView>(R.id.dislikeBtn).applyClickShrink()
        requireView().findViewById<ImageView>(R.id.dislikeBtn).setOnClickListener {
            val setting = SwipeAnimationSetting.Builder()
                    .setDirection(Direction.Left)
                    .setDuration(Duration.Normal.duration)
                    .setInterpolator(AccelerateInterpolator())
                    .build()
            manager?.setSwipeAnimationSetting(setting)
            requireView().findViewById<CardStackView>(R.id.cardStackView).swipe()
        }


    }

    /**
     * Starts at 0 for the first card; onCardDisappeared writes it and onCardSwiped reads it.
     */
    private var lastPosition = 0
    override fun onCardDragging(direction: Direction?, ratio: Float) {

    }

    override fun onCardSwiped(direction: Direction?) {
        // Matches on the enum name. A null direction yields null and skips the branch, and a left
        // swipe only reaches the pagination check.
        when (direction?.name) {
            "Right" -> {
                // Relies on onCardDisappeared having recorded the position of the card that was
                // just swiped.
                MainActivity.userList.add(adapter.getUserByPosition(lastPosition))
                val bundle = Bundle()
                bundle.putInt("image", adapter.getItemByPosition(lastPosition))
                findNavController().navigate(R.id.userPageFragment, bundle)
            }
        }

        // Load more cards once only five remain
        if (manager?.topPosition == adapter.itemCount - 5) {
            // Exact equality: with 20 cards this fires when topPosition is 15, and after 20 more
            // are appended the next trigger is at 35. With an empty list, itemCount - 5 is
            // negative and never matches.
            paginate()
        }
    }

    override fun onCardRewound() {
    }

    override fun onCardCanceled() {
    }

    override fun onCardAppeared(view: View?, position: Int) {
    }

    /**
     * Keeps the position of the card that left the stack, so onCardSwiped can look up its user and
     * image.
     */
    override fun onCardDisappeared(view: View?, position: Int) {
        lastPosition = position
    }

    private fun paginate() {
        // The diff is computed between the current list and the appended one before setSpots swaps
        // in the new list. Updates are dispatched only after that swap, so the adapter's item
        // count already matches the insertions it is notified of.
        val old = adapter.getSpots()
        val new = old.plus(createUsers())
        val callback =
                DiffCallback(
                        old,
                        new
                )
        val result = DiffUtil.calculateDiff(callback)
        adapter.setSpots(new)
        result.dispatchUpdatesTo(adapter)
    }

    /**
     * Builds ten male and ten female entries, which differ only in their drawable. A preference
     * that was never stored counts as true. With both set the result is 20 users, with one it is
     * 10, and with neither it is an empty list.
     */
    private fun createUsers(): List<UserModel> {

        val users = mutableListOf<UserModel>()
        val male = mutableListOf<UserModel>()
        val female = mutableListOf<UserModel>()
        male.add(
                UserModel(
                        0,
                        R.drawable.man1,
                        1,
                        null


                )
        )
        male.add(
                UserModel(
                        0,
                        R.drawable.man2,
                        1,
                        null


                )
        )
        male.add(
                UserModel(
                        0,
                        R.drawable.man3,
                        1,
                        null


                )
        )
        male.add(
                UserModel(
                        0,
                        R.drawable.man4,
                        1,
                        null


                )
        )
        male.add(
                UserModel(
                        0,
                        R.drawable.man5,
                        1,
                        null

                )
        )
        male.add(
                UserModel(
                        0,
                        R.drawable.man6,
                        1,
                        null

                )
        )
        male.add(
                UserModel(
                        0,
                        R.drawable.man7,
                        1,
                        null


                )
        )
        male.add(
                UserModel(
                        0,
                        R.drawable.man8,
                        1,
                        null


                )
        )
        male.add(
                UserModel(
                        0,
                        R.drawable.man9,
                        1,
                        null


                )
        )
        male.add(
                UserModel(
                        0,
                        R.drawable.man10,
                        1,
                        null


                )
        )
        Collections.shuffle(male)
        female.add(
                UserModel(
                        0,
                        R.drawable.girl1,
                        1,
                        null


                )
        )
        female.add(
                UserModel(
                        0,
                        R.drawable.girl2,
                        1,
                        null


                )
        )
        female.add(
                UserModel(
                        0,
                        R.drawable.girl3,
                        1,
                        null


                )
        )
        female.add(
                UserModel(
                        0,
                        R.drawable.girl4,
                        1,
                        null


                )
        )
        female.add(
                UserModel(
                        0,
                        R.drawable.girl5,
                        1,
                        null

                )
        )
        female.add(
                UserModel(
                        0,
                        R.drawable.girl6,
                        1,
                        null

                )
        )
        female.add(
                UserModel(
                        0,
                        R.drawable.girl7,
                        1,
                        null


                )
        )
        female.add(
                UserModel(
                        0,
                        R.drawable.girl8,
                        1,
                        null


                )
        )
        female.add(
                UserModel(
                        0,
                        R.drawable.girl9,
                        1,
                        null


                )
        )
        female.add(
                UserModel(
                        0,
                        R.drawable.girl10,
                        1,
                        null


                )
        )
        Collections.shuffle(female)

        if (Prefs.getBoolean("man", true)) {
            users.addAll(male)
            // The combined list is shuffled again after each addAll, so when both groups are added
            // they end up mixed instead of males first.
            Collections.shuffle(users)
        }
        if (Prefs.getBoolean("woman", true)) {
            users.addAll(female)
            Collections.shuffle(users)
        }

        return users
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference turns any later manager?. calls from the button listeners into
        // no-ops.
        if (manager != null) {
            manager = null
        }
    }

    /**
     * This layout must contain every ID looked up in onViewCreated: backBtn, settingsBtn,
     * cardStackView, likeBtn and dislikeBtn.
     */
    override fun layoutId(): Int {
        return R.layout.search_fragment
    }

}
