/*
 * Inflates the invite-friends screen and turns its invite button into a share action that hands a
 * fixed plain-text message to whichever app handles a send intent.
 */
package com.selrabex.together.ui.invitefriends

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.selrabex.together.R
import com.selrabex.together.ui.utils.extensions.click

class InvitationFragment : Fragment()  {

    private lateinit var invitationViewModel: InvitationViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
        // returned while the fragment stays alive, across configuration changes.
        invitationViewModel = ViewModelProvider(this).get(InvitationViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_invite_friends, container, false)
        val inviteButton: AppCompatButton = root.findViewById(R.id.btnInviteFriends)
        inviteButton.click {
            // The intent is implicit: only the action, text extra and MIME type are set, so the
            // system picks the receiving app.
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message))
            sendIntent.type = "text/plain"
            startActivity(sendIntent)
        }
        return root
    }

}
