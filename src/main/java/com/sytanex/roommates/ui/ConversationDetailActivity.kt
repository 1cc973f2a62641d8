/*
 * Hosts a ConversationDetailFragment and records the open conversation's id on dbManager for as
 * long as the screen exists. The companion starts it for a result, either for an existing
 * conversation or, without a conversation id, for a new one with a user. When a LoginDoneEvent
 * arrives on the bus, it posts a DownloadMessagesEvent to request the messages.
 */
package com.sytanex.roommates.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat

import butterknife.ButterKnife

import com.sytanex.roommates.BaseFragmentActivity
import com.sytanex.roommates.R
import com.sytanex.roommates.bus.events.DownloadMessagesEvent
import com.sytanex.roommates.bus.events.LoginDoneEvent
import com.sytanex.roommates.bus.events.LoginEvent
import com.sytanex.roommates.ui.fragments.ConversationDetailFragment
import com.squareup.otto.Subscribe

class ConversationDetailActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation)
        ButterKnife.inject(this)

        setToolbar()
        addFragment()

        // When the screen was started by startActivityNew, this extra is absent, so getStringExtra
        // returns null and the stored id is null.
        dbManager.messageDetailScreenId = intent.getStringExtra(EXTRA_CONVERSATIONID)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Otto delivers each LoginDoneEvent here by its parameter type, and the handler only re-posts
     * a download request.
     */
    @Subscribe
    fun loginReady(loginEvent: LoginDoneEvent) {
        bus.post(DownloadMessagesEvent())
    }

    override fun onLogin(loginEvent: LoginEvent?) {
        super.onLogin(loginEvent)
    }

    private fun addFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Using replace swaps out any fragment already in mainContainer, so each onCreate leaves
        // exactly one detail fragment there.
        fragmentTransaction.replace(R.id.mainContainer, ConversationDetailFragment())
        fragmentTransaction.commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so that the stored id only names a conversation whose screen is still alive.
        dbManager.messageDetailScreenId = null
    }


    companion object {
        val EXTRA_CONVERSATIONID = "EXTRA_CONVERSATIONID"
        val EXTRA_USERID = "EXTRA_USERID"
        val EXTRA_NAME = "EXTRA_NAME"

        /**
         * Both starters share this request code, so the caller's onActivityResult sees the same
         * value whichever one was used.
         */
        val REQUEST_CODE = 20

        @JvmStatic
        fun startActivity(context: BaseFragmentActivity, conversationId: String, userId: String, name: String) {
            val intent = Intent(context, ConversationDetailActivity::class.java)
            intent.putExtra(EXTRA_CONVERSATIONID, conversationId)
            intent.putExtra(EXTRA_USERID, userId)
            intent.putExtra(EXTRA_NAME, name)
            ActivityCompat.startActivityForResult(context, intent, REQUEST_CODE, Bundle())
        }

        @JvmStatic
        fun startActivityNew(context: BaseFragmentActivity, userId: String, name: String) {
            val intent = Intent(context, ConversationDetailActivity::class.java)
            intent.putExtra(EXTRA_USERID, userId)
            intent.putExtra(EXTRA_NAME, name)
            ActivityCompat.startActivityForResult(context, intent, REQUEST_CODE, Bundle())
        }
    }
}
