/*
 * Shows a range calendar for reservations and turns a chosen start and end date into a
 * reservation-range selection on the shared activity view model. Data flows from calendarLiveData
 * into a CalendarAdapter whose listener records the first tap as startDate. A second tap records
 * endDate and asks the view model to load the start date's options. calendarDateLiveData then
 * opens the option dialog, whose confirm callback calls selectReserveRange. Every failure path
 * fires calendarLoadEvent, whose observer clears the two date fields and the calendar, so those
 * fields are the state shared between listener, dialog and reset.
 */
package kr.co.belrato.waug.reserve.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentReserveByRangeDateBinding
import kr.co.belrato.core.common.utils.EmailValidator
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.reserve.ReserveOptionDialog as ReserveCalendarDialog
import kr.co.belrato.waug.viewModels.ActivityReserveViewModel
import kr.co.belrato.waug.views.calendar.adapters.CalendarAdapter
import calendarview.CalendarListener
import calendar.CalendarDate
import calendarmodel.DateRange

@AndroidEntryPoint(BaseFragment::class)
class ReserveByRangeDateFragment : Hilt_ReserveByRangeDateFragment() {

    companion object {
        fun show(activity: FragmentActivity) {

            // Each call builds a new instance, so the selected range always starts empty.
            BaseFragment.replaceFragmentNonAddBackStack(
                activity,
                ReserveByRangeDateFragment()
            );
        }

    }

    /**
     * Assigned in onCreateView; read only through binding, which throws if read while null.
     */
    private var _binding: FragmentReserveByRangeDateBinding? = null
    /**
     * Scoped to the host activity, so other screens of that activity see the same live data and
     * events.
     */
    private val activityViewModel: ActivityReserveViewModel by activityViewModels()

    /**
     * Written by the calendar listener, read by the dialog's confirm callback, and reset by the
     * calendarLoadEvent observer.
     */
    var startDate: String = ""
    var endDate: String = ""

    private fun bindData()
    {
        activityViewModel.run {
            calendarLiveData.observe(viewLifecycleOwner, Observer {
                // A new calendar value replaces the whole adapter, so any range highlighted in the
                // previous adapter is dropped.
                binding.calendarRecyclerView.adapter = CalendarAdapter(it, initCalendarEvents(this))
            })

            calendarDateLiveData.observe(viewLifecycleOwner, Observer {
                if(it.optionList.isEmpty())
                {
                    ToastUtils.showToast(
                        this@ReserveByRangeDateFragment,
                        StringResources.no_reservable_option
                    );

                    // Routes the reset through the calendarLoadEvent observer below instead of
                    // clearing state here.
                    calendarLoadEvent.call()
                    return@Observer
                }

                ReserveCalendarDialog.show(true, startDate, endDate, it, requireActivity().supportFragmentManager, {
                    // Reads the fields when the callback runs, not when the dialog was shown, so a
                    // reset in between is taken into account.
                    if (EmailValidator.isValid(this@ReserveByRangeDateFragment.startDate) && EmailValidator.isValid(this@ReserveByRangeDateFragment.endDate))
                    {
                        activityViewModel.selectReserveRange(
                            it,
                            this@ReserveByRangeDateFragment.startDate,
                            this@ReserveByRangeDateFragment.endDate,
                        );
                    }
                    else
                    {
                        ToastUtils.showToast(
                            this@ReserveByRangeDateFragment,
                            StringResources.invalid_reserve_date
                        );
                    }

                }, {
                    // The second callback only resets the selection and calendar.
                    calendarLoadEvent.call()
                })
            })

            // Resets the selected range and the calendar whenever a reload is requested
            calendarLoadEvent.observe(viewLifecycleOwner, Observer {

                startDate = ""
                endDate = ""

                (binding.calendarRecyclerView.adapter as CalendarAdapter).clear()
                binding.selectedDateLayout.visibility = View.GONE
            })
        }


    }

    private fun initCalendarEvents(viewModel: ActivityReserveViewModel): CalendarListener {

        return object : CalendarListener {
            override fun onDateRangeSelected(selectedDays: DateRange<CalendarDate>) {
                val first = selectedDays.start
                val second = selectedDays.end

                // A first tap yields a start with no end: only the start is stored and shown, and
                // no loading starts yet.
                if (first != null && second == null) {
                    startDate = first.dateString
                    binding.selectedDateLayout.visibility = View.VISIBLE
                    binding.startDateTextView.text =
                        first.toDisplayText(requireActivity())
                } else if (first != null && second != null) {

                    startDate = first.dateString
                    endDate = second.dateString

                    if(EmailValidator.isValid(startDate) && EmailValidator.isValid(endDate))
                    {
                        // Only the start date is sent; endDate stays in the field until the
                        // dialog's confirm callback uses it.
                        viewModel.loadCalendarDate(requireContext(), startDate)
                    }
                    else
                    {
                        // Cleared before the reset event so no rejected range survives in the
                        // fields.
                        startDate = ""
                        endDate = ""

                        ToastUtils.showToast(
                            this@ReserveByRangeDateFragment,
                            StringResources.invalid_reserve_date
                        );

                        viewModel.calendarLoadEvent.call()
                    }

                }
            }

            override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) {
            }
        }
    }

    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentReserveByRangeDateBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onPause() {
        super.onPause()

        FBSendEvent.getInstance().sendEvent("select_reserve_date_exit")
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the shared title is set again after returning from the dialog
        // or another screen.
        activityViewModel.selectedDateLiveData.value = getString(StringResources.select_reserve_date_title)

        FBSendEvent.getInstance().sendEvent(
            "select_reserve_date_enter",
            bundleOf("good_type" to 1)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are attached here because viewLifecycleOwner exists only once the view has
        // been created.
        bindData()
    }

}
