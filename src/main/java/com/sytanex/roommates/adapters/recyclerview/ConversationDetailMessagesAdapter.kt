/*
 * Feeds a RecyclerView with a chat conversation, picking a left or right bubble layout for each
 * message by comparing its author id with myId. onCreateViewHolder inflates the layout for the
 * view type, and onBindViewHolder fills in the text, the author picture through Glide, and a
 * day-plus-time label. For messages from other users, tapping the avatar fetches that user with a
 * request queued on the hosting activity, then opens the compatibility detail screen with the
 * result. The adapter keeps the caller's list and changes it in place through clear and
 * setMessages, so the caller and the adapter share the same list object.
 */
package com.sytanex.roommates.adapters.recyclerview

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.volley.Response
import com.bumptech.glide.Glide
import com.sytanex.roommates.BaseFragmentActivity
import com.sytanex.roommates.R
import com.sytanex.roommates.db.DbManager
import com.sytanex.roommates.model.Message
import com.sytanex.roommates.model.responses.GetUserResponse
import com.sytanex.roommates.network.DefaultErrorListener
import com.sytanex.roommates.network.GetUserRequest
import com.sytanex.roommates.ui.CompatibilityDetailActivity
import com.sytanex.roommates.util.bindView

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat

class ConversationDetailMessagesAdapter(val inflater: LayoutInflater, val dbManager: DbManager, val messages: MutableList<Message>, val myId: String, val context: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both formats use the default locale, so in an English locale a message created at 14:05 on 3
     * March shows "03 Mar", the sent or received word, then "14:05".
     */
    var sdf = SimpleDateFormat("dd MMM")
    var timeFormat = SimpleDateFormat("HH:mm")


    val leftResource : Int
    val rightResource: Int

    init {
        leftResource = R.layout.element_message_left_in_conversation
        rightResource = R.layout.element_message_right_in_conversation
    }

    // 1 for messages written by the current user (right layout), 0 for everyone else (left layout)
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val isMyMessage = item.author.id == myId
        return if (isMyMessage) 1 else 0
    }

    override fun onBindViewHolder(generalHolder: RecyclerView.ViewHolder?, position: Int) {
        // This cast holds because onCreateViewHolder only ever returns MessageViewHolder.
        val holder = generalHolder as MessageViewHolder
        val item = getItem(position)
        val message = item!!.text
        val picUrl = item.author.picture_url
        picUrl?.let {
            loadImage(it, holder.icon!!)
        }
        holder.message!!.text = message

        val date = item.created_at
        val dateTextDay = sdf.format(date)
        val dateText = timeFormat.format(date)
        val isMe = item.author.id == myId
        // Own messages use the sent_at string and others use received_at, so both sides share one
        // label shape.
        val dateString = dateTextDay + " " +
                (if (isMe) context.getString(R.string.sent_at) else context.getString(R.string.received_at)) + " "+dateText


        holder!!.dateView!!.text = dateString

        // RecyclerView reuses holders only within the same view type, so this listener stays on
        // left-side rows and never reaches the user's own messages.
        if (getItemViewType(position)==0){
            holder.icon!!.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    var userId = item.author.id
                    val getUserRequest = GetUserRequest(dbManager.token, userId,
                            object: Response.Listener<GetUserResponse> {
                                override fun onResponse(response: GetUserResponse?) {
                                    // The fetched user is passed on with an empty Bundle as
                                    // extras.
                                    CompatibilityDetailActivity.startActivityForResult(context, response!!.result, Bundle(), null)
                                }
                            },
                            DefaultErrorListener(context))
                    (context as BaseFragmentActivity).requestQueue.add(getUserRequest)
                }
            })
        }


    }

    fun getItem(position: Int): Message {
        return messages[position]
    }

    override fun getItemCount(): Int {
        return messages.size
    }
    fun clear(){
        messages.clear()
        notifyDataSetChanged()

    }
    /**
     * The contents are replaced in place rather than by swapping the reference, so the list object
     * stays shared with the caller, and every row is then redrawn.
     */
    fun setMessages(messagesToSet: List<Message>){
        this.messages.clear()
        this.messages.addAll(messagesToSet)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, elementType: Int): RecyclerView.ViewHolder {
        // View type 0 maps to the left layout, and any other value, which here can only be 1, maps
        // to the right layout.
        val layoutRes = if(elementType == 0) leftResource else rightResource

        val view = inflater.inflate(layoutRes, viewGroup, false)
        return MessageViewHolder(view)
    }
    private fun loadImage(imageUrl: String, imageView: CircleImageView) {
        Glide.with(context).load(imageUrl).crossFade().into(imageView)
    }
    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up lazily by its id through bindView.
         */
        val icon by bindView<CircleImageView>(R.id.user_photo)
        val name by bindView<TextView>(R.id.user_name_field)
        val message by bindView<TextView>(R.id.message)
        val dateView by bindView<TextView>(R.id.date_field)
    }
}
