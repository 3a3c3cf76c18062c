package kr.co.belrato.waug.reserve

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import databinding.DialogReserveOptionBinding
import databinding.ItemReserveOptionBinding
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityCalendarDateDTO
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityItemDTO
import kr.co.belrato.waug.bases.BaseBottomSheetDialogFragment

/**
 * Bottom sheet listing the options that can be booked on the picked day (or range). A tap on an
 * option reports it through onOptionSelected and closes the sheet; closing it any other way
 * reports onCancel.
 */
class ReserveOptionDialog : BaseBottomSheetDialogFragment() {
    private lateinit var binding: DialogReserveOptionBinding

    private var isRange = false
    private var startDate = ""
    private var endDate = ""
    private var activityCalendarDate = ActivityCalendarDateDTO()

    /**
     * Set only by [show], not kept in arguments: a sheet the system recreates has none and is
     * closed at once.
     */
    private var onOptionSelected: ((ActivityItemDTO) -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    /** True once an option was picked, so the dismiss that follows is not reported as a cancel. */
    private var isSelected = false

    companion object {
        fun show(
            isRange: Boolean,
            startDate: String = "",
            endDate: String = "",
            activityCalendarDate: ActivityCalendarDateDTO,
            fragmentManager: FragmentManager,
            onOptionSelected: (ActivityItemDTO) -> Unit,
            onCancel: () -> Unit,
        ) {
            ReserveOptionDialog().apply {
                this.isRange = isRange
                this.startDate = startDate
                this.endDate = endDate
                this.activityCalendarDate = activityCalendarDate
                this.onOptionSelected = onOptionSelected
                this.onCancel = onCancel
            }.show(fragmentManager, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogReserveOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (onOptionSelected == null) {
            dismissAllowingStateLoss()
            return
        }
        // A range shows both ends; a single day shows the day the options were loaded for.
        binding.titleText.text = if (isRange) "$startDate ~ $endDate" else activityCalendarDate.day
        binding.optionListLayout.removeAllViews()
        activityCalendarDate.optionList.forEach { option ->
            val item = ItemReserveOptionBinding.inflate(layoutInflater, binding.optionListLayout, false)
            item.optionNameText.text = option.optionName
            item.optionPriceText.text = option.optionItemList.joinToString("\n") {
                "${it.optionItemName} ${it.symbol}${it.price}"
            }
            item.optionPriceText.visibility = if (option.optionItemList.isEmpty()) View.GONE else View.VISIBLE
            item.root.setOnClickListener {
                isSelected = true
                onOptionSelected?.invoke(option)
                dismiss()
            }
            binding.optionListLayout.addView(item.root)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isSelected) onCancel?.invoke()
    }
}
