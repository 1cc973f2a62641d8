/*
 * Shows the current Facebook user's albums in a list and passes a photo screen's successful result
 * back to whoever started it. onCreate starts an asynchronous Graph request, shows the loading
 * view and installs an empty adapter. When the response arrives, the adapter is replaced by one
 * holding the parsed albums and loading is hidden. Tapping an album opens FacebookPhotoActivity,
 * and a RESULT_OK from it is copied into this activity's result before finishing. A CloseEvent
 * received by the subscribed handler also finishes the screen.
 */
package com.sytanex.roommates.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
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
import com.sytanex.roommates.adapters.recyclerview.AlbumsAdapter
import com.sytanex.roommates.bus.events.CloseEvent
import com.sytanex.roommates.model.facebook.Album
import com.sytanex.roommates.util.bindView
import com.squareup.otto.Subscribe
import org.json.JSONObject
import java.util.LinkedList

class FacebookAlbumActivity : BaseFragmentActivity() {

    val progress: FrameLayout by bindView(R.id.progress)
    val albumList: RecyclerView by bindView(R.id.album_list)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facebook_albums)
        ButterKnife.inject(this)
        setToolbar()

        // The request runs asynchronously, so the empty adapter set below is what the list shows
        // until the callback swaps in the real one.
        downloadData()
        showLoading()

        albumList.setHasFixedSize(true);
        albumList.adapter = buildAdapter(LinkedList<Album>())
        albumList.layoutManager = LinearLayoutManager(this)
        albumList.itemAnimator = DefaultItemAnimator();
    }

    override fun onStart() {
        super.onStart()
        setActionBarTitleWithValue(TAG, getString(R.string.facebook_albums), null, R.drawable.ic_back, CloseEvent())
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

    private fun downloadData() {
        val token = AccessToken.getCurrentAccessToken()
        // The path is built from the current token's userId, and the GET sends no extra
        // parameters.
        val request = GraphRequest(token, "/${token.userId}/albums", null, HttpMethod.GET,
                object : GraphRequest.Callback {
                    override fun onCompleted(response: GraphResponse) {
                        // With no raw response only a network-error toast is shown, and the
                        // loading view is left visible.
                        if (response?.rawResponse != null) {
                            // The "data" array is serialised again as compact text so the message
                            // parser can map it onto an Album array.
                            val dataArray = JSONObject(response.rawResponse).getJSONArray("data")
                            var albumsArray = getMessageParser().parseMessage(dataArray.toString(0),
                                    Array<Album>::class.java)
                            // A new adapter is built each time rather than updating the existing
                            // list.
                            albumList.adapter = buildAdapter(albumsArray.toCollection(LinkedList()))
                            hideInnerLoading(false)
                        } else {
                            Toast.makeText(this@FacebookAlbumActivity, R.string.network_error,
                                    Toast.LENGTH_SHORT).show()
                        }
                    }

                })
        request.executeAsync()
    }

    companion object {
        public val TAG = FacebookAlbumActivity::class.java.simpleName
        public var REQUEST_CODE = 30

        @JvmStatic
        public fun startActivityForResult(context: AppCompatActivity, fragment: Fragment) {
            val intent = Intent(context, FacebookAlbumActivity::class.java)
            fragment.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    @Subscribe
    public fun finishEvent(event: CloseEvent) {
        finish()
    }

    override fun hideInnerLoading(empty: Boolean) {
        super.hideInnerLoading(empty)
    }

    private fun buildAdapter(albums : MutableList<Album>) : AlbumsAdapter {
        return AlbumsAdapter(applicationContext,
                LayoutInflater.from(this), albums,
                View.OnClickListener {
                    // The click handler expects each item view's tag to hold its Album.
                    val album : Album = it?.getTag() as Album
                    FacebookPhotoActivity.startActivityForResult(this,
                            album.id, album.name)
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result code leaves this screen open, so the user can pick
        // another album.
        if(requestCode == FacebookPhotoActivity.REQUEST_CODE &&
                resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
