/*
 * Shows a filter screen for one area. It reads an AreaFilterModel sent as JSON in the intent,
 * passes it to AreaFilterViewModel through load, and draws the view model's LiveData streams into
 * the bound views. User input goes back to the view model through click listeners and through
 * switch, seekbar and calendar listeners that the view model owns. Apply either returns the
 * current model as an activity result or opens AreaGoodsActivity with it, then finishes. Analytics
 * events carry areaId on resume, pause, reset, cancel and apply.
 */
package kr.co.belrato.waug.area

import adapters.AreaFilterAreaSightListAdapter
import adapters.AreaFilterCategoryParentAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import calendar.CalendarMainData
import databinding.AreaFilterBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.LayoutRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.AreaFilterModel
import kr.co.belrato.waug.viewModels.AreaFilterViewModel
import kr.co.belrato.waug.views.calendar.adapters.CalendarCellListAdapter.CalendarType
import kr.co.belrato.waug.views.calendar.models.CalendarDrawModel
import formatter.PriceFormatter

class AreaFilterActivity : BaseActivity() {
    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so a non-activity context can call this. No
         * isFinishAfterSubmit extra is set, so Apply opens AreaGoodsActivity instead of returning
         * a result.
         */
        fun start(context: Context, areaFilterModel: AreaFilterModel) {
            val intent = Intent(context, AreaFilterActivity::class.java)
            intent.putExtra("areaFilterModel", areaFilterModel.toJsonString())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * Sets isFinishAfterSubmit to true, so Apply hands the edited model back to the launcher's
         * callback through setResult instead of opening the goods list.
         */
        fun startForResult(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            areaFilterModel: AreaFilterModel
        ) {
            val intent = Intent(context, AreaFilterActivity::class.java)
            intent.putExtra("areaFilterModel", areaFilterModel.toJsonString())
            intent.putExtra("isFinishAfterSubmit", true)
            launcher.launch(intent)
        }
    }

    /**
     * Changes the text color and background together. The default empty text leaves the button's
     * current label in place.
     */
    private fun setButtonSelected(view: TextView, selected: Boolean, text: String = "") {
        view.setTextColor(ContextCompat.getColor(this, if (selected) ColorRes2.filter_selected_text else ColorRes2.filter_unselected_text))
        view.setBackgroundResource(if (selected) DrawableRes2.bg_filter_selected else DrawableRes2.bg_filter_unselected)
        if (text.isNotEmpty()) {
            view.text = text
        }
    }

    /**
     * Stays 0 until onCreate copies the model's areaId. Every analytics event reports this value.
     */
    var areaId = 0L
    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("area_filter_exit", bundleOf(
            "area_idx" to areaId))
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("area_filter_enter", bundleOf(
            "area_idx" to areaId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = AreaFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The date buttons choose the date type in the view model, as the data-bound layout did.
        binding.btnUseDateToday.setOnClickListener { viewModel.selectUseDate(AreaFilterModel.TypeUseDate.Today) }
        binding.btnUseDateTomorrow.setOnClickListener { viewModel.selectUseDate(AreaFilterModel.TypeUseDate.Tomorrow) }
        binding.btnUseDateSelect.setOnClickListener { viewModel.selectUseDate(AreaFilterModel.TypeUseDate.Select) }

        // Without the extra there is no model to load, so the activity finishes before it sets up
        // any observer or calls load.
        if (!intent.hasExtra("areaFilterModel")) {
            finish()
            return
        }

        val areaFilterModel = IntentUtils2.getExtra(intent,"areaFilterModel", AreaFilterModel::class.java)
        areaId = areaFilterModel.areaId
        // Defaults to false when the activity is opened through start.
        val isFinishAfterSubmit = intent.getBooleanExtra("isFinishAfterSubmit", false)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        binding.btnReset.setOnClickListener {
            viewModel.reset()

            FBSendEvent.getInstance().sendEvent("area_filter_reset_click", bundleOf(
                "area_idx" to areaId))
        }

        binding.calendarView.bindAdapter(CalendarType.Area, true, viewModel.dateClickListener)
        binding.rvCategory.adapter = AreaFilterCategoryParentAdapter()
        binding.rvAreaSight.adapter = AreaFilterAreaSightListAdapter()

        binding.btnCancel.setOnClickListener {
            FBSendEvent.getInstance().sendEvent("area_filter_cancel_click", bundleOf(
                "area_idx" to areaId))
            finish()
        }

        // The Apply listener is replaced on each emission, so its lambda always holds the latest
        // model in it.
        viewModel.filterModel.observe(this) {
            binding.switchInstantBooking.isChecked = it.instantBooking
            binding.switchInstantBooking.setOnCheckedChangeListener(viewModel.instantBookingListener)

            (binding.rvCategory.adapter as AreaFilterCategoryParentAdapter).putItems(it.categories)

            // The area-sight section is only made visible here, never hidden. Once a non-empty
            // list arrives, it stays shown.
            if (it.areaSights.isNotEmpty()) {
                binding.layoutAreaSight.visibility = View.VISIBLE
                (binding.rvAreaSight.adapter as AreaFilterAreaSightListAdapter).putItems(it.areaSights)
            }

            binding.btnApply.setOnClickListener filterConfirm@ { _ ->
                if (it.useDateType == AreaFilterModel.TypeUseDate.Select && it.selectedUseDate == null) {
                    return@filterConfirm
                }

                // In result mode, the model goes back as JSON under the same key it arrived with,
                // so the caller can read it the same way.
                if (isFinishAfterSubmit) {
                    val intent = Intent()
                    intent.putExtra("areaFilterModel", it.toJsonString())
                    setResult(Activity.RESULT_OK, intent)
                }
                else {
                    AreaGoodsActivity.startWithFilter(this, it)
                }

                FBSendEvent.getInstance().sendEvent("area_filter_adapt_click", bundleOf(
                    "area_idx" to areaId,
                    "filters" to it.fireBaseValue))
                // Runs in both branches, after the apply event is sent.
                finish()
            }
        }

        // Refreshes the switch and both lists. It leaves the Apply listener and the area-sight
        // visibility unchanged.
        viewModel.filterLists.observe(this) { l ->
            binding.switchInstantBooking.isChecked = l.instantBooking
            (binding.rvCategory.adapter as AreaFilterCategoryParentAdapter).putItems(l.categories)
            (binding.rvAreaSight.adapter as AreaFilterAreaSightListAdapter).putItems(l.areaSights)
        }

        // The summary string gets the count plus the minimum and maximum prices, each formatted in
        // the summary's currency.
        viewModel.summary.observe(this) { s ->
            binding.tvFilterSummary.text = getString(StringResources.area_filter_summary, s.count,
                PriceFormatter.format(s.minPrice, s.currency),
                PriceFormatter.format(s.maxPrice, s.currency))
        }

        viewModel.priceRange.observe(this) {
            binding.rangeSeekbar.apply {
                // Removes the listener while values are set in code, so this update does not reach
                // the view model as a user drag. It is attached again after apply().
                setOnRangeSeekbarChangeListener(null)

                this.setMaxValue(it.maxValue)
                    .setMinStartValue(it.minStartValue)
                    .setMaxStartValue(it.maxStartValue)
                    .apply()
                setOnRangeSeekbarChangeListener(viewModel.rangeListener)
            }
        }

        // Exactly one date button looks selected. The Select button shows the chosen calendar
        // date, or the placeholder string if none. The calendar is visible only for Select.
        viewModel.useDateState.observe(this) {
            setButtonSelected(binding.btnUseDateToday, it.useDate == AreaFilterModel.TypeUseDate.Today)
            setButtonSelected(binding.btnUseDateTomorrow, it.useDate == AreaFilterModel.TypeUseDate.Tomorrow)
            setButtonSelected(binding.btnUseDateSelect, it.useDate == AreaFilterModel.TypeUseDate.Select, it.calendarDate?.toString() ?: getString(StringResources.term_select_date))

            binding.layoutCalendar.visibility = if (it.useDate == AreaFilterModel.TypeUseDate.Select) View.VISIBLE else View.GONE
        }

        // Formats the month heading with a pattern from resources. The selected date is copied
        // into the shared calendarMainData before the view is redrawn for it.date's year and
        // month.
        viewModel.dateSelection.observe(this) {
            binding.btnUseDateSelect.text = it.calendarDate?.toString() ?: getString(StringResources.term_select_date)
            binding.tvCalendarMonth.text = DateTimeFormatter.ofPattern(getString(StringResources.calendar_month_format)).format(it.date)
            val year = it.date.year
            val month = it.date.monthValue
            calendarMainData.selection.setDate(it.calendarDate)
            binding.calendarView.setCalendarDrawModel(CalendarDrawModel(year, month, calendarMainData))
        }

        // A disabled view is dimmed to half opacity. The resetEnabled observer below follows the
        // same rule.
        viewModel.filterEnabled.observe(this) {
            binding.filterEnabledView.apply {
                isEnabled = it
                alpha = if (it) 1F else 0.5F
            }
        }

        viewModel.resetEnabled.observe(this) {
            binding.resetEnabledView.apply {
                isEnabled = it
                alpha = if (it) 1F else 0.5F
            }
        }

        // Called after every observer is registered. It receives the activity and the model
        // decoded from the intent.
        viewModel.load(this, areaFilterModel)
    }

    /**
     * Scoped to this activity and created on first access inside onCreate.
     */
    private val viewModel by viewModels<AreaFilterViewModel>()
    /**
     * Computed once when the activity is built. The range runs from today to one day short of
     * twelve months ahead: starting on the 15th, it ends on the 14th twelve months later.
     */
    val calendarMainData = CalendarMainData(LocalDate.now(), LocalDate.now().plusMonths(12).minusDays(1))
}
