/*
 * Fires the view model's reset event, which makes the fragment clear the calendar selection.
 */
package kr.co.belrato.waug.reserve.fragments

import kr.co.belrato.waug.viewModels.ActivityReserveViewModel

internal class ResetSelectionAction(private val model: ActivityReserveViewModel) : () -> Unit {

    override fun invoke() {
        model.calendarLoadEvent.call()
    }
}
