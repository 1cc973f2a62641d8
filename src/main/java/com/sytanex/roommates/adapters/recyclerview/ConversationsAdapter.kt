/*
 * Shows a mutable list of conversations in a RecyclerView, one row each with the other member's
 * name, picture, the last message text and the update date. Tapping a row goes to the shared click
 * listener, which gets the row's ConversationInfo as the view tag. Tapping the picture fetches
 * that member over the network and opens a compatibility detail screen. Drag and swipe callbacks
 * reorder or remove entries in the same list the adapter reads from, and removals are reported to
 * the drag listener.
 */
package com.sytanex.roommates.adapters.recyclerview

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.volley.Response
import com.bumptech.glide.Glide
import com.sytanex.roommates.BaseFragmentActivity
import com.sytanex.roommates.R
import com.sytanex.roommates.db.DbManager
import com.sytanex.roommates.helpers.ItemTouchHelperAdapter
import com.sytanex.roommates.helpers.ItemTouchHelperViewHolder
import com.sytanex.roommates.helpers.OnStartDragListener
import com.sytanex.roommates.model.ConversationInfo
import com.sytanex.roommates.model.Member
import com.sytanex.roommates.model.responses.GetUserResponse
import com.sytanex.roommates.network.DefaultErrorListener
import com.sytanex.roommates.network.GetUserRequest
import com.sytanex.roommates.ui.CompatibilityDetailActivity
import com.sytanex.roommates.util.NameSurnameUtil
import com.sytanex.roommates.util.bindView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Collections

class ConversationsAdapter(
    val context: Context,
    val inflater: LayoutInflater,
    val dbManager: DbManager,
    val userId: String,
    val conversations: MutableList<ConversationInfo>,
    val onClickListener: View.OnClickListener,
    val dragStartListener: OnStartDragListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter
{
    // The pattern gives a zero-padded day and a short month name in the default locale, so 5 March
    // is shown as "05 Mar".
    var sdf = java.text.SimpleDateFormat("dd MMM")

	// Views are bound lazily by id from the element_message layout. The selection hooks are empty,
	// so a dragged row gets no visual change.
	class ConversationViewHolder(view: View): RecyclerView.ViewHolder(view), ItemTouchHelperViewHolder
    {
        val name by bindView<TextView>(R.id.name)
		val iconsContainer by bindView<RelativeLayout>(R.id.icons_container)
		val message by bindView<TextView>(R.id.message)
		val userImage by bindView<CircleImageView>(R.id.user_image)
        val dateView by bindView<TextView>(R.id.date_field)

        val rootContainer by bindView<FrameLayout>(R.id.root_container)

		override fun onItemSelected()
		{
		}

		override fun onItemClear()
		{
		}

	}

    override fun onItemDismiss(position: Int)
    {
        // The entry is removed before the notify call so that the item count already matches when
        // the view updates. The removed conversation is then handed to the listener.
        val elementRemoved = conversations.removeAt(position)
        notifyItemRemoved(position)
        dragStartListener.itemDismissed(elementRemoved)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    {
        // Only the two given positions are exchanged: a move from 0 to 2 swaps entries 0 and 2 and
        // leaves entry 1 where it was. Returning true accepts the move.
        Collections.swap(conversations, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)

        return true
    }

	override fun onBindViewHolder(generalHolder: RecyclerView.ViewHolder?, position: Int)
	{
		val holder = generalHolder as ConversationViewHolder
		val item = getItem(position)

        val lastMessage = item.last_message

		if (item != null)
		{
            // This is null when every member has this user's id; the name and picture are then
            // built from null.
            val member = getRightMember(item)
            val message: String? = lastMessage?.text

            holder.name.text = NameSurnameUtil(member?.name).getNameAndFirstSurname()
            holder.message.text = message

            Glide.with(context)
                .load(member?.picture_url)
                .crossFade()
                .into(holder.userImage)
            holder.dateView.text = sdf.format(item.updated_at)
            holder.rootContainer.setOnClickListener(onClickListener)
            // The tag lets the shared onClickListener find the conversation for the row without
            // looking up its position.
            holder.rootContainer.tag = item
            // A new listener is set on every bind and replaces the one left by a recycled holder,
            // so it always refers to this row's member.
            holder.userImage.setOnClickListener(object: View.OnClickListener
            {
                override fun onClick(v: View?)
                {
                    // This local userId is the other member's id and shadows the adapter's own
                    // userId. With no other member left there is nobody to show.
                    val userId = member?.id ?: return
                    val getUserRequest = GetUserRequest(dbManager.getToken(), userId, Response.Listener<GetUserResponse> {
                        response ->
                        run {
                            // The context must be an AppCompatActivity here and a
                            // BaseFragmentActivity below, or the casts throw.
                            CompatibilityDetailActivity.startActivityForResult(context as AppCompatActivity, response!!.result, Bundle(), null)
                        }
                    }, DefaultErrorListener(context))

                    (context as BaseFragmentActivity).requestQueue.add(getUserRequest)
                }
            })

		}
	}

	fun getItem(position: Int): ConversationInfo
	{
		return conversations.get(position)
	}

	override fun getItemCount(): Int
	{
		return conversations.size
	}

    fun clear()
    {
        conversations.clear()
        notifyDataSetChanged()
    }

    fun setConversations(conversationsToSet: List<ConversationInfo>)
    {
        // The same list instance is refilled rather than replaced, so anyone holding it sees the
        // new contents too.
        conversations.clear()
        conversations.addAll(conversationsToSet)
        notifyDataSetChanged()
    }

	override fun onCreateViewHolder(viewGroup: ViewGroup, elementType: Int): RecyclerView.ViewHolder
	{
		val view = inflater.inflate(R.layout.element_message, viewGroup, false)
		return ConversationViewHolder(view)
	}

    private fun getRightMember(item: ConversationInfo): Member?
    {
        // The first member whose id differs is taken: members [self, A, B] give A.
        return  item.members.filter { it.id != userId }.firstOrNull()
    }

}
