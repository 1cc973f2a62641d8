/*
 * Shows the detail screen for one user passed in the launching intent: a paged photo header with
 * parallax scrolling, the about text, study line, profile flags, preferred area, and counts of
 * common friends and interests that open a sliding panel. Callers start it through
 * startActivityForResult; with a match id it runs in compatibility mode, marks that match read on
 * the server and offers contact, and without one the menu returns a like or dislike result. Every
 * helper reads matchUser, which onCreate sets once before calling them. The elementShown and
 * interest flags drive the panel animation, and loadedImagesPositions ties image loading to the
 * scroll view's image refresh.
 */
package com.sytanex.roommates.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.view.ViewPager
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.android.volley.Response
import com.sytanex.roommates.BaseFragmentActivity
import com.sytanex.roommates.R
import com.sytanex.roommates.adapters.ImageLoadedListener
import com.sytanex.roommates.adapters.SingleDetailPagerAdapter
import com.sytanex.roommates.bus.events.CloseEvent
import com.sytanex.roommates.model.AvatarElement
import com.sytanex.roommates.model.University
import com.sytanex.roommates.model.UserInformation
import com.sytanex.roommates.model.responses.JsonResponse
import com.sytanex.roommates.network.DefaultErrorListener
import com.sytanex.roommates.network.PostMatchReadRequest
import com.sytanex.roommates.ui.fragments.InterestAndFriendsFragment
import com.sytanex.roommates.ui.widget.ScrollZoomView
import com.sytanex.roommates.util.ConversationCreationUtil
import com.sytanex.roommates.util.PixelUtil
import com.sytanex.roommates.util.bindView
import com.squareup.otto.Subscribe
import com.viewpagerindicator.CirclePageIndicator

import de.hdodenhof.circleimageview.CircleImageView

import java.util.LinkedList

/**
 * Activity state lives in a few plain fields that the click listeners and animation callbacks
 * share; the view bindings below resolve lazily from the layout set in onCreate.
 */
class CompatibilityDetailActivity: BaseFragmentActivity() {

    val pixelUtil = PixelUtil()

    companion object {

        // Request code sent with every launch from startActivityForResult, so the caller can match
        // the like or dislike result returned by onOptionsItemSelected.
        var REQUEST_CODE = 11
        var EXTRA_MATCH = "EXTRA_MATCH"
        var EXTRA_MATCH_ID = "EXTRA_MATCH_ID"

        val TAG = CompatibilityDetailActivity::class.java.simpleName


        // Puts the user in the intent. The "compatibility" flag is true only when matchId is
        // non-null, and isCompatibility later reads that flag to pick between contact mode and
        // like/dislike mode.
        @JvmStatic
        fun startActivityForResult(context: AppCompatActivity, matchingInfo: UserInformation, bundle: Bundle?, matchId: String?) {
            val intent = Intent(context, CompatibilityDetailActivity::class.java)
            intent.putExtra(EXTRA_MATCH, matchingInfo)
            intent.putExtra("compatibility", matchId != null)
            matchId?.let {
                intent.putExtra(EXTRA_MATCH_ID, it)
            }
            ActivityCompat.startActivityForResult(context, intent, CompatibilityDetailActivity.REQUEST_CODE, bundle)
        }

    }

    val profiles: CircleImageView by bindView(R.id.profiles)
    val profile_value: TextView by bindView(R.id.profile_value)
    val interests: CircleImageView by bindView(R.id.interests)
    val interests_value: TextView by bindView(R.id.interest_value)
    val mIndicator : CirclePageIndicator by bindView(R.id.indicator)

    /**
     * Pager positions whose image has finished loading; evaluateScroll checks it so the parallax
     * image is refreshed only once the current page has a picture.
     */
    var loadedImagesPositions: HashSet<Int> = HashSet()
    /**
     * Which list the panel last showed: true for interests, false for friends. The outside-click
     * listener reuses it when hiding the panel.
     */
    var interest = false
    /**
     * Whether the friends/interests panel is currently open; every click listener flips it before
     * animating.
     */
    var elementShown = false

    var matchUser: UserInformation? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_compatibility_detail)

        ButterKnife.inject(this)

        setToolbar()

        // The cast needs EXTRA_MATCH to be present; a launch without it fails here, before any
        // view is filled.
        matchUser = intent.getSerializableExtra(EXTRA_MATCH) as UserInformation

        // Tapping the friends count toggles the panel, so a tap while the interests panel is open
        // closes it rather than switching lists.
        profiles.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                elementShown = !elementShown
                interest = false
                animateInterests(interest, elementShown)
            }
        })

        interests.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                elementShown = !elementShown
                interest = true

                animateInterests(interest, elementShown)
            }
        })

        // The main picture always comes first, followed by any extra pictures; with no extra
        // pictures the pager has one page, index 0.
        val augmentedImageUrls = (listOf(matchUser!!.pictureUrl) + (matchUser?.pictureUrls ?: listOf())).toTypedArray()

        val viewPager : ViewPager = findViewById<ViewPager>(R.id.image)

        viewPager.adapter = SingleDetailPagerAdapter(this, matchUser?.gender == "male", augmentedImageUrls, object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        }, object : ImageLoadedListener {
            // Image loads and page changes can arrive in either order, so both call
            // evaluateScroll, and whichever comes second triggers the refresh.
            override fun imageLoaded(position: Int) {
                loadedImagesPositions.add(position)
                evaluateScroll(position)
            }
        })

        val clickOutside : ImageView = findViewById(R.id.click_outside)

        // The outside overlay is visible only while the panel is open, so toggling here in
        // practice closes it, animating with the last list type.
        clickOutside.setOnClickListener( object  : View.OnClickListener {
            override fun onClick(view: View?) {
                elementShown = !elementShown
                animateInterests(interest, elementShown)
            }
        })

        mIndicator.setViewPager(viewPager)
        mIndicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                evaluateScroll(position)
            }
        })

        // Binds the pager as the parallax image of the scroll view, with a 280 dp image height
        // converted to pixels.
        findViewById<ScrollZoomView>(R.id.scrollElement).setParallaxImageView(findViewById(R.id.image), pixelUtil.dpToPx(280, this))


        val about = matchUser?.about
        // An empty or missing about text hides both its container and the divider above it,
        // leaving no blank section.
        if (about != null && !about.isEmpty()) {
            findViewById<TextView>(R.id.about_me).setText(matchUser?.about)
        } else {
            findViewById<LinearLayout>(R.id.about_me_container).visibility = View.GONE
            findViewById<View>(R.id.about_divider).visibility = View.GONE
        }

        val universityValue : University? = matchUser?.university
        // The university line is filled only when the job value is exactly "studying" and a
        // university is present; Html.fromHtml lets the string resource carry markup.
        val isStudying = matchUser?.job == "studying"
        if (isStudying && universityValue != null) {
            val studying : TextView = findViewById(R.id.university)
            studying.setText(Html.fromHtml(getString(R.string.studying_at, universityValue.name)))
        }

        // A non-negative age is appended in parentheses, for example 27 gives " (27)"; -1 or lower
        // leaves the suffix empty.
        var age: String = ""
        matchUser!!.age.let { ageNumber ->
            if (ageNumber > -1) {
                age = " ($ageNumber)"
            }
        }

        // The title uses CloseEvent as its event; closeActivity below subscribes to that event
        // type.
        setActionBarTitleWithValue(TAG, "${matchUser?.firstname} $age", null, R.drawable.ic_back, CloseEvent())

        val contactButton : Button = findViewById(R.id.contact_button)
        contactButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                openOrCreateConversation()
            }
        })

        // These helpers all read matchUser, so they run only after it is set above.
        initFlags(isStudying, matchUser)
        initMate(matchUser)
        initFriendsInterests()

        initScreen()

        // Posted so that both heights are measured. For example, a 1200 px scroll view with a 1000
        // px child sets the scroller to 1200 - 1000 + 5 = 205 px.
        val child = findViewById<ScrollZoomView>(R.id.scrollElement).getChildAt(0)
        findViewById<ScrollZoomView>(R.id.scrollElement).post({
            val scrollHeight = findViewById<ScrollZoomView>(R.id.scrollElement).height
            val height = child.height
            val size = scrollHeight - height + 5
            findViewById<View>(R.id.scroller).layoutParams.height = size
            findViewById<View>(R.id.scroller).requestLayout()
        })

    }

    /**
     * Refreshes the parallax image only when the given position both has a loaded image and is the
     * page shown. Posting delays the refresh until the current layout pass ends.
     */
    fun evaluateScroll(position: Int) {
        val currentItem = findViewById<ViewPager>(R.id.image).currentItem
        if (loadedImagesPositions.contains(position) && position == currentItem) {
            findViewById<ScrollZoomView>(R.id.scrollElement).post({
                findViewById<ScrollZoomView>(R.id.scrollElement).updateImage()
            })
        }
    }

    /**
     * Builds the on-screen rectangle of the panel container and tests a point against it, so x and
     * y must be screen coordinates. For example, a 1080x600 container at (0, 800) gives the
     * rectangle 0,800 to 1080,1400; the point (500, 1399.7) truncates to 1399 and is inside,
     * because Rect.contains excludes the right and bottom edges.
     */
    fun isViewContains( x: Float,  y:Float): Boolean {
        val l: Int
        val t: Int
        val r: Int
        val b: Int
        val location = intArrayOf(0, 0)
        findViewById<FrameLayout>(R.id.fragment_container).getLocationOnScreen(location)
        l = location[0]
        t = location[1]
        r = location[0] + findViewById<FrameLayout>(R.id.fragment_container).width
        b = location[1] + findViewById<FrameLayout>(R.id.fragment_container).height

        val rect = Rect(l, t, r, b)
        return rect.contains(x.toInt(), y.toInt())
    }

    /**
     * Closes the keyboard, then hands the user id, name and existing conversation id (which may be
     * null) to ConversationCreationUtil to find or create the conversation.
     */
    private fun openOrCreateConversation() {
        val id: String? = matchUser?.id
        val conversationId: String? = matchUser?.conversationId


        hideKeyboard()

        val conversationCreationUtil = ConversationCreationUtil(this, dbManager)

        conversationCreationUtil.getConversationsAndOptionallyCreateIt(id, matchUser?.name, conversationId)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Any attached view's window token identifies this window, so the bound count view serves
        // here.
        imm.hideSoftInputFromWindow(profile_value.windowToken, 0)
    }

    /**
     * Each flag falls back to its second icon whenever the value is missing. A gender other than
     * exactly "male", including null, shows the other icon, and smoking or pets set to null show
     * the negative icon.
     */
    private fun initFlags(isStudying: Boolean, match: UserInformation?) {

        val male = "male" == match?.gender

        if (male) {
            findViewById<ImageView>(R.id.sex).setImageResource(R.drawable.ic_profiledetails_uomo)
        } else {
            findViewById<ImageView>(R.id.sex).setImageResource(R.drawable.ic_profiledetails_donna)
        }

        if (isStudying) {
            findViewById<ImageView>(R.id.job).setImageResource(R.drawable.ic_profiledetails_studio)
        } else {
            findViewById<ImageView>(R.id.job).setImageResource(R.drawable.ic_profiledetails_lavoro)
        }

        val smokeVal = match?.smoking

        if (smokeVal == true) {
            findViewById<ImageView>(R.id.smoke).setImageResource(R.drawable.ic_profiledetails_sifumo)
        } else {
            findViewById<ImageView>(R.id.smoke).setImageResource(R.drawable.ic_profiledetails_nonfumo)
        }

        val petsVal = match?.pets
        if (petsVal == true) {
            findViewById<ImageView>(R.id.pets).setImageResource(R.drawable.ic_profiledetails_sianimali)
        } else {
            findViewById<ImageView>(R.id.pets).setImageResource(R.drawable.ic_profiledetails_noanimali)
        }
    }

    private fun initMate(match: UserInformation?) {
        val mateGender = match?.idealMateGender

        val mateJob = match?.idealMateJob
        val mateSmoke = match?.idealMateSmoking
        val matePet = match?.idealMatePets

        // With districts and a municipality the text reads like "Centre: A, B". With districts but
        // no municipality it is only the joined names, and with no districts it is only the
        // municipality name, which may be null.
        val districts = match?.districts
        if (districts != null && districts.size > 0) {
            val names = districts.map { it.name }.joinToString(", ")
            var placeMessage: String ?= null
            placeMessage = match?.municipality?.let {
                "${it.name}: $names"
            }
            if (placeMessage == null) {
                placeMessage = names
            }
            findViewById<TextView>(R.id.mate_where).setText(placeMessage)
        } else {
            findViewById<TextView>(R.id.mate_where).setText(match?.municipality?.name)
        }

    }

    /**
     * Outside compatibility mode the contact bar is hidden and the bottom margin cleared so the
     * scroll view reaches the screen bottom. The cast requires the scroll view's parent to be a
     * FrameLayout.
     */
    private fun initScreen() {
        if (!isCompatibility()) {
            findViewById<RelativeLayout>(R.id.contact_container).visibility = View.GONE

            val layoutParams = findViewById<ScrollZoomView>(R.id.scrollElement).layoutParams
            (layoutParams as FrameLayout.LayoutParams).bottomMargin = 0
        } else {
            markCompatibilityAsRead()

        }
    }

    /**
     * Sends the read mark only when a match id was passed. On success it sets dbManager flags so
     * compatibilities and the match count are reloaded elsewhere, and errors go to
     * DefaultErrorListener.
     */
    private fun markCompatibilityAsRead() {
        val matchId = intent.getStringExtra(EXTRA_MATCH_ID)
        matchId?.let {
            val postRead = PostMatchReadRequest(it, dbManager.token,  object : Response.Listener<JsonResponse> {
                override fun onResponse(response: JsonResponse) {
                    dbManager.reloadCompatibilities = true
                    dbManager.matchesNumberToUpdate = true
                }
            }, DefaultErrorListener(this))

            requestQueue.add(postRead)
        }

    }

    private fun initFriendsInterests() {
        // The panel starts pushed 180 dp down out of view; animateInterests brings it back to 0
        // and hides it again at its measured height.
        findViewById<FrameLayout>(R.id.fragment_container).translationY = pixelUtil.dpToPx(180, this).toFloat()


        // A null list counts as zero, and a zero count hides both the icon and its number, so that
        // panel cannot be opened.
        val commonFriendsSize =  matchUser?.commonFriends.orEmpty().size
        if (commonFriendsSize == 0) {
            profiles.visibility = View.GONE
            profile_value.visibility= View.GONE
        } else {
            profiles.visibility = View.VISIBLE
            profile_value.visibility= View.VISIBLE
            profile_value.setText("$commonFriendsSize")
        }

        val commonInterestSize =  matchUser?.commonInterests.orEmpty().size
        if (commonInterestSize == 0) {
            interests.visibility = View.GONE
            interests_value.visibility= View.GONE
        } else {
            interests.visibility = View.VISIBLE
            interests_value.visibility= View.VISIBLE
            interests_value.setText("$commonInterestSize")
        }


    }

    override fun onStart() {
        super.onStart()

    }

    @Subscribe
    public fun closeActivity(closeEvent: CloseEvent) {
        supportFinishAfterTransition()

    }

    /**
     * When opening, it first fills the panel fragment with avatars from the chosen list; when
     * closing it keeps the fragment content. It then slides the container and fades the overlay
     * together.
     */
    private fun animateInterests(interest: Boolean, appear: Boolean) {
        if (appear) {

            val friendsInterestFragment: InterestAndFriendsFragment = supportFragmentManager.findFragmentById(R.id.fragment_interest) as InterestAndFriendsFragment
            // The fragment shows friends exactly when interest is false.
            friendsInterestFragment.setFriends(!interest)

            var avatars: List<AvatarElement> = LinkedList<AvatarElement>()


            if (interest) {
                avatars = matchUser?.commonInterests.orEmpty().map { commonInterest ->
                    val iconUrl = "https://graph.facebook.com/${commonInterest.uid}/picture?width=100&height=100"
                    AvatarElement(commonInterest.name, iconUrl)}

            } else {

                avatars = matchUser?.commonFriends.orEmpty().map { friend ->
                    val iconUrl = "https://graph.facebook.com/${friend.uid}/picture?width=100&height=100"
                    AvatarElement(friend.name,iconUrl ) }
            }

            friendsInterestFragment.setElements(avatars)
        }

        // Closing slides the container down by its own measured height; opening returns it to
        // translation 0.
        val height = findViewById<FrameLayout>(R.id.fragment_container).measuredHeight
        val translation = if (appear) 0 else height
        val targetAlpha = if(appear) 1 else 0

        val translationAnimator : ObjectAnimator = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.fragment_container), "translationY", translation.toFloat())
        translationAnimator.setInterpolator(FastOutSlowInInterpolator())

        val fadeAnimator: ObjectAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.click_outside), "alpha", targetAlpha.toFloat())

        val animatorSet : AnimatorSet = AnimatorSet()
        animatorSet.play(fadeAnimator).with(translationAnimator)


        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            // The overlay is made visible before it fades in and is removed after it fades out, so
            // it catches outside taps only while the panel is open.
            override fun onAnimationEnd(animation: Animator) {
                if (!appear) {
                    findViewById<ImageView>(R.id.click_outside).visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {
                if (appear) {
                    findViewById<ImageView>(R.id.click_outside).visibility = View.VISIBLE
                }
            }
        })

        animatorSet.start()

    }

    /**
     * In compatibility mode like and dislike are hidden and contact shown. Otherwise the menu
     * keeps its default item visibility.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.compatibility_detail, menu)

        if (isCompatibility()) {
            menu?.findItem(R.id.dislike)?.setVisible(false);
            menu?.findItem(R.id.like)?.setVisible(false);
            menu?.findItem(R.id.contact)?.setVisible(true);
        }

        return true
    }

    /**
     * True only when startActivityForResult received a non-null match id.
     */
    private fun isCompatibility() = intent.getBooleanExtra("compatibility", false)

    /**
     * Like and dislike finish with RESULT_OK and a boolean "like" extra for the caller; contact
     * opens the conversation and leaves the screen open. Any other item returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        super.onOptionsItemSelected(item)
        val intent = Intent()
        return when (item?.itemId) {
            R.id.like -> {
                intent.putExtra("like", true)
                setResult(Activity.RESULT_OK, intent)
                finish()
                true
            }

            R.id.dislike -> {
                intent.putExtra("like", false)
                setResult(Activity.RESULT_OK, intent)
                finish()
                true
            }
            R.id.contact -> {
                openOrCreateConversation()
                true
            }
            else -> false
        }
    }

}
