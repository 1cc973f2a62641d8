/*
 * Shows the user's confirmed matches in a list, fetched from the server through the request queue,
 * and switches among the loading, empty and list views. onActivityCreated builds the list with an
 * empty adapter. It then either downloads at once or, when the host intent carries the
 * notification flag, waits for a LoginDoneEvent on the bus. Later downloads happen in onStart only
 * while the DbManager's reloadCompatibilities flag is true, and downloadData clears that flag. The
 * adapter gets this fragment as its listener: itemDismissed posts a dislike, and row taps open the
 * detail screen.
 */
package com.sytanex.roommates.ui.fragments

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.android.volley.Response
import com.squareup.otto.Subscribe
import com.sytanex.roommates.R
import com.sytanex.roommates.adapters.recyclerview.CompatibilitiesAdapter
import com.sytanex.roommates.bus.events.LoginDoneEvent
import com.sytanex.roommates.bus.events.ToggleSlideEvent
import com.sytanex.roommates.db.DbManager
import com.sytanex.roommates.helpers.OnStartDragListener
import com.sytanex.roommates.helpers.SimpleItemTouchHelperCallback
import com.sytanex.roommates.model.Match
import com.sytanex.roommates.model.UserInformation
import com.sytanex.roommates.model.responses.DislikeResponse
import com.sytanex.roommates.model.responses.GetConfirmedMatchesResponse
import com.sytanex.roommates.network.DefaultErrorListener
import com.sytanex.roommates.network.GetConfirmedMatchesRequest
import com.sytanex.roommates.network.PostDislikeRequest
import com.sytanex.roommates.ui.CompatibilitiesActivity
import com.sytanex.roommates.ui.CompatibilityDetailActivity
import com.sytanex.roommates.util.bindView
import java.util.LinkedList

class CompatibilitiesFragment : BaseFragment(), OnStartDragListener {

    /**
     * The progress, empty and list containers below are what getLoading, getEmptyView and
     * getMainView hand to BaseFragment.
     */
    val mCompatibilitiesList: RecyclerView by bindView(R.id.compatibilities_list)
    val listContainer: FrameLayout by bindView(R.id.list_comaptibilities)
    val mEmptyContainer: RelativeLayout by bindView(R.id.empty_container)
    val goBack : Button by bindView(R.id.backToMatch)
    val progress : FrameLayout by bindView(R.id.progress)

    /**
     * Set by buildAdapter, which creates and attaches a new ItemTouchHelper to the list on each
     * call.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null

    /**
     * Runs when a row is swiped away and sends a dislike for the other user. The snackbar appears
     * only on success, and only while the screen still has its view. Failures go to the default
     * error listener.
     */
    override fun itemDismissed(elementDismissed: Any) {

        // The cast throws if anything other than a Match is passed in.
        val matchToRemove = elementDismissed as Match
        val myId = getDbManager()?.myProfile?.id
        val idToRemove = matchToRemove.other.id

        // The dislike names the other user's id and is sent with the stored token.
        val dislikeRequest = PostDislikeRequest(idToRemove,
                getDbManager()?.token,
                Response.Listener<DislikeResponse> {
                    view?.let { Snackbar.make(it, R.string.compatibility_removed, Snackbar.LENGTH_SHORT).show() }
                },
                DefaultErrorListener(activity))

        requestQueue.add(dislikeRequest)
    }

    /**
     * Empty: no drag is started from this fragment.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_compatibilities, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Comparing with true treats a missing DbManager as no reload. On first display
        // onActivityCreated has already run downloadData, which cleared the flag, so a second
        // request here only happens if the flag was set again or the notification path skipped
        // that download.
        if (true == getDbManager()?.reloadCompatibilities) {
                downloadData()
        }

        // Inside CompatibilitiesActivity the back button is used instead of this title and menu
        // icon.
        if (!isInActivity()) {
            setActionBarTitleWithValue(TAG, getString(R.string.compatibility), null, R.drawable.ic_menu, ToggleSlideEvent())
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs whether or not onStart set a title; both calls use TAG as the key.
        clearBar(TAG)
    }



    override fun getEmptyView(): View? {
        return mEmptyContainer
    }

    override fun getMainView(): View? {
        return listContainer
    }

    override fun getLoading(): View? {
        return progress;
    }

    /**
     * Throws while no host is attached.
     */
    private fun getDbManager(): DbManager? {
        return activity.dbManager
    }

    private fun downloadData() {
        // Cleared before the request is sent, so a failed download is not retried on the next
        // onStart.
        getDbManager()?.reloadCompatibilities = false
        // The profile id, when known, and the token are attached to the error listener as extra
        // parameters.
        val errorListener = DefaultErrorListener(activity)

        getDbManager()?.myProfile?.id?.let {
            errorListener.appendParam("id: $it")
        }

        errorListener.appendParam("token: ${getDbManager()?.token}")

        val request = GetConfirmedMatchesRequest(getDbManager()?.token,
                Response.Listener<GetConfirmedMatchesResponse> {
                    // A null response or null result becomes an empty list. For example, three
                    // matches give size 3 and hideLoading(false), while none gives
                    // hideLoading(true).
                    var matchList = LinkedList(it?.result?.toCollection(LinkedList()) ?: LinkedList<Match>())
                    if(matchList.size > 0){
                        hideLoading(false)
                    }else{
                        hideLoading(true)
                    }

                    // onActivityCreated installs an adapter right after queuing the request, so
                    // normally the rows are replaced through setMatches. buildAdapter runs here
                    // only if no adapter is set.
                    if (mCompatibilitiesList.adapter == null) {
                        mCompatibilitiesList.adapter = buildAdapter(matchList)
                    } else {
                        (mCompatibilitiesList.adapter as CompatibilitiesAdapter).setMatches(matchList)
                    }
                },
                errorListener)

        requestQueue.add(request)
    }

    private fun isInActivity(): Boolean {
        return activity is CompatibilitiesActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // In CompatibilitiesActivity the back button finishes that activity. Elsewhere it is
        // hidden.
        if (isInActivity()) {
            goBack.isClickable = true
            goBack.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    activity.finish()
                }
            })
        }else{
            goBack.visibility = View.GONE
        }

        mCompatibilitiesList.setHasFixedSize(false)

        if(activity != null){
            // Opened from a notification: log in first, the data is loaded on LoginDoneEvent
            if(activity.intent.getBooleanExtra("fromNotification",false)){
                activity.checkIfLoggedAndLogin()
            }else{
                downloadData()
            }

            // Starts empty; the queued response fills it later through setMatches.
            mCompatibilitiesList.adapter = buildAdapter(LinkedList<Match>())
            mCompatibilitiesList.layoutManager = LinearLayoutManager(activity)
            mCompatibilitiesList.itemAnimator = DefaultItemAnimator()
            // All content is hidden and only the loader shows until the response picks the empty
            // or the list view.
            listContainer.visibility = View.GONE
            setEmptyVisibility(View.GONE)
            setMainContentView(View.GONE)
            showLoading()
        }
    }

    /**
     * Otto calls this when a LoginDoneEvent is posted, finishing the notification path that
     * skipped the first download.
     */
    @Subscribe
    fun downloadDataEvent(loginDoneEvent: LoginDoneEvent){
        downloadData()
    }

    private fun buildAdapter(matches: MutableList<Match>): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Falls back to an empty string when there is no profile or profile id.
        val myId = if (getDbManager()?.myProfile != null && getDbManager()?.myProfile?.id != null) getDbManager()?.myProfile?.id!! else ""


        val onMatchClickListener = object : View.OnClickListener{
            override fun onClick(view: View) {
                val bundle = Bundle()
                val location = IntArray(2)
                view.getLocationInWindow(location)

                // Each row view carries its Match in the tag. The detail screen gets the other
                // user and the match id.
                val match = view.tag as Match
                val userInformation: UserInformation  = match.other

                CompatibilityDetailActivity.startActivityForResult(activity, userInformation, bundle, match.id)
            }
        }

        val adapter = CompatibilitiesAdapter(activity.applicationContext,
                LayoutInflater.from(activity),
                matches,
                onMatchClickListener,
                myId,
                this)

        // The callback drives swipes on the adapter, which reports dismissals back to this
        // fragment.
        val callback = SimpleItemTouchHelperCallback(adapter)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper!!.attachToRecyclerView(mCompatibilitiesList)

        return adapter
    }

    companion object {
        /**
         * Key under which the action bar title is set and cleared.
         */
        val TAG = CompatibilitiesFragment::class.java.simpleName
    }
}
