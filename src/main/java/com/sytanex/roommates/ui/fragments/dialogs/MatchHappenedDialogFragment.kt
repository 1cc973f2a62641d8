/*
 * Shows a dialog with no title bar that holds two circular pictures, a description naming the
 * other user and a send-message button. The newInstance factory stores the other user's id, name
 * and serialized UserInformation in the arguments bundle, and onActivityCreated reads them back
 * once the view exists. The button dismisses the dialog and passes the id, the name and the user's
 * conversationId to ConversationCreationUtil, along with the activity and dbManager.
 */
package com.sytanex.roommates.ui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import com.bumptech.glide.Glide
import com.sytanex.roommates.R
import com.sytanex.roommates.model.UserInformation
import com.sytanex.roommates.util.ConversationCreationUtil

import de.hdodenhof.circleimageview.CircleImageView

class MatchHappenedDialogFragment : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(userId: String, name: String, userInformation: UserInformation) : MatchHappenedDialogFragment {
            // The keys "name", "user" and "userId" must match the ones read in onActivityCreated,
            // and UserInformation must be Serializable for putSerializable to accept it.
            val args = Bundle()
            args.putString("name", name)
            args.putSerializable("user", userInformation)
            args.putString("userId", userId)
            val fragment = MatchHappenedDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dialog_match, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Android requires window features to be requested before the dialog's content is set, so
        // the title bar is removed here as soon as the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so view is already inflated and the lookups can find their
        // widgets.
        val myPicture = view!!.findViewById<CircleImageView>(R.id.my_picture)
        val otherPicture = view!!.findViewById<CircleImageView>(R.id.other_picture)
        val description = view!!.findViewById<TextView>(R.id.description)
        val name = arguments!!.getString("name")
        val user = arguments!!.getSerializable("user") as UserInformation
        val userId = arguments!!.getString("userId")
        // The name fills the format argument of the match_ok string.
        description.text = getString(R.string.match_ok, name)
        val sendMessage = view!!.findViewById<Button>(R.id.send_message_button)
        sendMessage.setOnClickListener {
            dismiss()
            ConversationCreationUtil(activity, dbManager)
                .getConversationsAndOptionallyCreateIt(userId, name, user.conversationId)
        }

        // If dbManager or myProfile is null, myUrl is null and Glide is given a null model for
        // myPicture.
        val myUrl = dbManager?.myProfile?.pictureUrl
        val otherUrl = user.pictureUrl
        Glide.with(this).load(myUrl).into(myPicture)
        Glide.with(this).load(otherUrl).into(otherPicture)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
