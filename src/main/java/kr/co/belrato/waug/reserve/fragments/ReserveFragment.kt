/*
 * Shows the reservation calendar and wires it to an activity-scoped view model. A new calendar
 * rebuilds the adapter, and a loaded date either opens the option dialog or resets. The reset
 * event clears the adapter's selection. The listener and handlers built here receive this fragment
 * and the view model and reach back through binding, so they rely on the view existing. Resume and
 * pause send analytics events, and resume also resets the title text.
 */
package kr.co.belrato.waug.reserve.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels

import dagger.hilt.android.AndroidEntryPoint

import databinding.FragmentReserveBinding

import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityCalendarDTO
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityCalendarDateDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.reserve.ReserveOptionDialog
import kr.co.belrato.waug.viewModels.ActivityReserveViewModel
import kr.co.belrato.waug.views.calendar.adapters.CalendarAdapter

@AndroidEntryPoint(BaseFragment::class)
class ReserveFragment : Hilt_ReserveFragment() {
    private var _binding: FragmentReserveBinding? = null
    internal val binding get() = _binding!!
    /**
     * Shared with the host activity, so the title set in onResume and the loaded data are seen
     * beyond this fragment.
     */
    private val activityViewModel: ActivityReserveViewModel by activityViewModels()

    private fun bindData() {
        val d = activityViewModel

        // Each calendar emission replaces the adapter, so any earlier day selection is dropped.
        d.calendarLiveData.observe(viewLifecycleOwner, FunctionObserver { dto: ActivityCalendarDTO ->
            binding.recyclerView.adapter = CalendarAdapter(dto, DateSelectionListener(this, d))
        })

        d.calendarDateLiveData.observe(viewLifecycleOwner, FunctionObserver { dto: ActivityCalendarDateDTO ->
            if (dto.optionList.isEmpty()) {
                ToastUtils.showToast(this, StringResources.emptyOptionMessage)
                d.calendarLoadEvent.call()
            } else {
                // The two optional parameters after the first one keep their defaults
                ReserveOptionDialog.show(
                    false,
                    activityCalendarDate = dto,
                    fragmentManager = requireActivity().supportFragmentManager,
                    onOptionSelected = OptionSelectedHandler(this, d),
                    onCancel = ResetSelectionAction(d)
                )
            }
        })

        // Fired by a rejected day, an empty option list and a cancelled option dialog.
        d.calendarLoadEvent.observe(viewLifecycleOwner, FunctionObserver {
            (binding.recyclerView.adapter as CalendarAdapter).clear()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the root view itself.
        _binding = FragmentReserveBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered against viewLifecycleOwner, so they stop when the view is
        // destroyed.
        bindData()
    }

    override fun onPause() {
        super.onPause()
        FBSendEvent.instance.sendEvent("select_reserve_date_exit")
    }

    override fun onResume() {
        super.onResume()
        // Restores the title each time the screen returns to the foreground.
        activityViewModel.selectedDateLiveData.value = getString(StringResources.selectDateTitle)
        val bundle = bundleOf(
            "good_type" to 0
        )
        FBSendEvent.instance.sendEvent("select_reserve_date_enter", bundle)
    }

    companion object {
        // Replaces the current fragment without adding it to the back stack
        fun show(activity: FragmentActivity) {
            val fragment = ReserveFragment()
            BaseFragment.replaceFragmentNonAddBackStack(activity, fragment)
        }
    }
}
