/*
 * Shows a two-column grid of the photos in one Facebook album and returns the photo the user taps
 * to the calling activity. Callers launch it through the companion's startActivityForResult, which
 * passes the album id and name as extras. onCreate installs an empty adapter and starts an
 * asynchronous Graph API request for the album's photos. The request's callback swaps in an
 * adapter over the parsed photos and hides the loading view. A tap sets RESULT_OK with the photo
 * and finishes, while a CloseEvent finishes without setting a result.
 */
package com.sytanex.roommates.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import butterknife.ButterKnife
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.sytanex.roommates.BaseFragmentActivity
import com.sytanex.roommates.R
import com.sytanex.roommates.adapters.recyclerview.PhotosAdapter
import com.sytanex.roommates.bus.events.CloseEvent
import com.sytanex.roommates.model.facebook.Photo
import com.sytanex.roommates.util.bindView
import com.squareup.otto.Subscribe
import java.util.LinkedList
import org.json.JSONObject

class FacebookPhotoActivity : BaseFragmentActivity() {

    val progress by bindView<FrameLayout>(R.id.progress)
    val photoGrid by bindView<RecyclerView>(R.id.photo_grid)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facebook_photos)
        ButterKnife.inject(this)
        setToolbar()
        // The request only starts here, and its callback later installs a new adapter that
        // replaces the empty one set below.
        downloadData()
        showLoading()

        photoGrid.setHasFixedSize(true)
        val photos = LinkedList<Photo>()
        photoGrid.adapter = buildAdapter(photos)

        val gridLayoutManager = GridLayoutManager(this, 2)
        photoGrid.layoutManager = gridLayoutManager
        photoGrid.itemAnimator = DefaultItemAnimator()
    }

    override fun onStart() {
        super.onStart()
        val albumName = intent.getStringExtra(EXTRA_ALBUMNAME)
        setActionBarTitleWithValue(TAG, albumName, null, R.drawable.ic_back, CloseEvent())
    }

    override fun getMainView(): View? {
        return findViewById<FrameLayout>(R.id.list_container)
    }

    override fun getLoading(): View? {
        return progress
    }

    override fun getEmptyView(): View? {
        return super.getEmptyView()
    }

    /**
     * Finishing without setResult leaves the caller with Android's default RESULT_CANCELED and no
     * "result" extra.
     */
    @Subscribe
    fun finishEvent(event: CloseEvent) {
        finish()
    }

    override fun hideInnerLoading(empty: Boolean) {
        super.hideInnerLoading(empty)
    }

    private fun downloadData() {
        val albumId = intent.getStringExtra(EXTRA_ALBUMID)
        GraphRequest(AccessToken.getCurrentAccessToken(), "/$albumId/photos", null, HttpMethod.GET,
                object : GraphRequest.Callback {
                    override fun onCompleted(response: GraphResponse) {
                        // On a null raw response only a toast is shown, so the loading view stays
                        // up and the grid stays empty.
                        if (response.rawResponse != null) {
                            // The photo list is read from the response's top-level "data" array,
                            // which messageParser maps to Photo objects.
                            val json = JSONObject(response.rawResponse)
                            val dataArray = json.getJSONArray("data")
                            val photosArray = messageParser
                                    .parseMessage(dataArray.toString(0), Array<Photo>::class.java)
                            // A fresh adapter is built instead of filling the empty list, so the
                            // placeholder list from onCreate is dropped.
                            photoGrid.adapter = buildAdapter(photosArray.toCollection(LinkedList()))
                            hideInnerLoading(false)
                        } else {
                            Toast.makeText(this@FacebookPhotoActivity, R.string.network_error,
                                    Toast.LENGTH_SHORT).show()
                        }
                    }
                }).executeAsync()
    }

    /**
     * Every cell shares this listener, and the cast relies on the adapter storing each cell's
     * Photo in the view tag.
     */
    private fun buildAdapter(photos: MutableList<Photo>): PhotosAdapter {
        return PhotosAdapter(getApplicationContext(), LayoutInflater.from(this), photos, object : View.OnClickListener {
            override fun onClick(v: View) {
                val selected = v.tag as Photo
                val intent = Intent()
                // The caller reads the chosen photo from the "result" extra, as a Serializable.
                intent.putExtra("result", selected)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    companion object {

        val TAG = FacebookPhotoActivity::class.java.simpleName
        val EXTRA_ALBUMID = "EXTRA_ALBUMID"
        val EXTRA_ALBUMNAME = "EXTRA_ALBUMNAME"
        /**
         * The caller's onActivityResult matches on this code to pick up the chosen photo.
         */
        val REQUEST_CODE = 31

        @JvmStatic
        fun startActivityForResult(context: AppCompatActivity, albumId: String, albumName: String) {
            val intent = Intent(context, FacebookPhotoActivity::class.java)
            intent.putExtra(EXTRA_ALBUMID, albumId)
            intent.putExtra(EXTRA_ALBUMNAME, albumName)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
