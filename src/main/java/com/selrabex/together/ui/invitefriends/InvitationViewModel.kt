/*
 * Empty view model with no state or logic, retrieved by InvitationFragment.
 */
package com.selrabex.together.ui.invitefriends

import androidx.lifecycle.ViewModel

class InvitationViewModel : ViewModel()
