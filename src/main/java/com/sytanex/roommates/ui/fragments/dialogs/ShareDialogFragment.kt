/*
 * Shows a dialog with no title bar that cannot be cancelled and asks the user to share a text
 * through the system share chooser. Each of its two buttons dismisses the dialog and stores a
 * spacing value through PreferenceUtil.setNextShare. SHOW_EVERY_SHARED is stored after sharing,
 * and SHOW_EVERY after closing.
 */
package com.sytanex.roommates.ui.fragments.dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import com.sytanex.roommates.R
import com.sytanex.roommates.util.PreferenceUtil

class ShareDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * 10 is stored when the dialog is closed without sharing, and 100 is stored after a share.
         */
        val SHOW_EVERY = 10
        val SHOW_EVERY_SHARED = 100

        @JvmStatic
        fun newInstance(): ShareDialogFragment {
            val args = Bundle()
            val fragment = ShareDialogFragment()
            fragment.arguments = args
            // With isCancelable set to false, the back key cannot dismiss the dialog, so only the
            // two buttons close it.
            fragment.isCancelable = false
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_dialog_share, container, false)
        // onCreateDialog runs before onCreateView, so dialog already exists at this point, and
        // taps outside the dialog are also blocked.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val shareButton = view!!.findViewById<Button>(R.id.share_button)
        shareButton.setOnClickListener {
            dismiss()
            // ACTION_SEND with the text/plain type offers the share string to apps that accept
            // text, and createChooser always shows the app picker.
            val sendIntent: Intent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_string))
            sendIntent.type = "text/plain"

            startActivity(Intent.createChooser(sendIntent, resources.getText(R.string.send_to)))
            PreferenceUtil.setNextShare(activity, SHOW_EVERY_SHARED)
        }

        val buttonCancel = view!!.findViewById<TextView>(R.id.close_button)
        buttonCancel.setOnClickListener {
            dismiss()
            PreferenceUtil.setNextShare(activity, SHOW_EVERY)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
