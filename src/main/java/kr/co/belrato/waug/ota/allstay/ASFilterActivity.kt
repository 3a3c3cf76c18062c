/*
 * Android screen where the user edits an ASFilterModel (grade, price range, hotel type, rating and
 * facilities) and returns it to the caller. The model comes in as JSON under "filterModel" and is
 * parsed once in onCreate. That same instance is handed to every adapter and view, which change it
 * in place. The apply button sends it back as JSON under "filterModelResult" with RESULT_OK, while
 * the close button finishes with no result. The price section exists only when maxHotelPrice is
 * nonzero, and its seek bar writes rangeMin/rangeMax, where null means the range reaches that
 * end's bound.
 */
package kr.co.belrato.waug.ota.allstay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import databinding.ASFilterBinding
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.adapters.filters.ASHotelFacilitiesListAdapter
import kr.co.belrato.waug.ota.allstay.adapters.filters.ASHotelTypeListAdapter
import kr.co.belrato.waug.util.CurrencyHelper
import formatter.PriceFormatter
import seekbar.RangeSeekbarChangeListener
import adapters.ASHotelGradeListAdapter

class ASFilterActivity: BaseActivity() {
    companion object {
        /**
         * The model travels as a Gson JSON string, so the result comes back through the caller's
         * launcher and onCreate must read the same "filterModel" key.
         */
        fun launch(context: Context, launcher: ActivityResultLauncher<Intent>, filterModel: ASFilterModel) {
            val intent = Intent(context, ASFilterActivity::class.java)
            intent.putExtra("filterModel", Gson().toJson(filterModel))
            launcher.launch(intent)
        }
    }

    private lateinit var binding: ASFilterBinding
    private lateinit var filterModel: ASFilterModel
    private var maxHotelPrice = 0.0

    private lateinit var symbol: String
    private var pointCount = 0

    private var isTotalAmountPrice = true

    private var isFoldingFacilities = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ASFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Without the extra there is nothing to edit: the screen closes with no result, and the
        // return keeps the lateinit fields from being read.
        if (!intent.hasExtra("filterModel")) {
            finish()
            return
        }
        filterModel = IntentUtils2.getJsonExtra(intent, "filterModel", ASFilterModel::class.java)
        maxHotelPrice = filterModel.maxHotelPrice

        // Only KRW and JPY get their own symbol; every other currency code falls through to the
        // "US$" prefix.
        symbol = CurrencyHelper.getCurrencyCode(this).let {
            when (it) {
                "KRW" -> "\uFFE6"
                "JPY" -> "\u00A5"
                else -> "US$"
            }
        }
        // Number of decimal places passed to PriceFormatter: 0 for KRW and JPY, 2 for every other
        // currency.
        pointCount = CurrencyHelper.getCurrencyCode(this).let { if (it == "KRW" || it == "JPY") 0 else 2 }

        // Reset clears the optional filters and every hotel type check in the shared model. It
        // then refreshes each view that reads that model, because the adapters hold the same
        // instance and redraw from it.
        binding.resetButton.setOnClickListener {
            filterModel.run {
                resetOptionalFilter()
                hotelTypes.forEach { hotelType ->
                    hotelType.apply {
                        isChecked = false
                    }
                }
            }
            binding.gradeList.run {
                adapter?.notifyDataSetChanged()
            }
            isFirstRunSeekBar = true // 선취하지 않으면, 갱신된 시크바 값을 받을 때 커스텀 함수가 실행 됨.
            // Price widgets are only set up when maxHotelPrice is nonzero. Reset also switches
            // back to the total-amount tab and rebuilds the seek bar from the cleared range.
            if (maxHotelPrice != 0.0) {
                setPriceRangeButton(true)
                setPriceSeekBar()
            }
            binding.hotelTypeList.run {
                adapter?.notifyDataSetChanged()
            }
            binding.ratingView.apply {
                refreshView(filterModel)
            }
            // Returns the facilities section to folded, keeping its label, arrow and adapter state
            // in step.
            isFoldingFacilities = true
            binding.facilitiesFoldButton.text = getString(StringResources.facilitiesMore)
            binding.facilitiesFoldButton.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(this@ASFilterActivity, DrawableRes2.foldedArrow),
                null
            )
            (binding.facilitiesList.adapter as ASHotelFacilitiesListAdapter).changeFoldState(isFoldingFacilities)
        }

        binding.gradeList.run {
            adapter = ASHotelGradeListAdapter(filterModel)
        }
        // From. 가격 필터
        if (maxHotelPrice == 0.0) {
            // A maxHotelPrice of 0 leaves no range to filter, so the section is hidden and no tab
            // or seek bar listeners are attached.
            binding.priceFilterLayout.setVisibility(View.GONE)
        } else {
            setPriceRangeButton(true)
            setPriceSeekBar()
            binding.totalPriceButton.setOnClickListener { setPriceRangeButton(true) }
            binding.perNightPriceButton.setOnClickListener { setPriceRangeButton(false) }
        }
        // To. 가격 필터
        // From. 유형 필터
        binding.hotelTypeList.run {
            adapter = ASHotelTypeListAdapter(filterModel)
        }
        // To. 유형 필터
        // From. 평점 필터
        binding.ratingView.apply {
            setFilterModel(filterModel)
        }
        // To. 평점 필터
        // From. 시설 필터
        binding.facilitiesList.run {
            adapter = ASHotelFacilitiesListAdapter(filterModel)
        }
        binding.facilitiesFoldButton.setOnClickListener {
            // Each tap flips the state, and the label, arrow and adapter are all updated from the
            // new value.
            isFoldingFacilities = !isFoldingFacilities

            binding.facilitiesFoldButton.text = getString(if (isFoldingFacilities) StringResources.facilitiesMore else StringResources.facilitiesFold)
            binding.facilitiesFoldButton.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(this, if (isFoldingFacilities) DrawableRes2.foldedArrow else DrawableRes2.unfoldedArrow),
                null
            )

            (binding.facilitiesList.adapter as ASHotelFacilitiesListAdapter).changeFoldState(isFoldingFacilities)
        }
        // To. 시설 필터

        binding.closeButton.setOnClickListener {
            finish()
        }

        // The model already holds every section's edits, so it is simply serialized back to the
        // caller.
        binding.applyButton.setOnClickListener {
            Intent().apply {
                putExtra("filterModelResult", Gson().toJson(filterModel))
            }.also {
                setResult(Activity.RESULT_OK, it)
            }
            finish()
        }
    }

    private fun setPriceRangeButton(isTotalAmountPrice: Boolean) {
        // The field is stored before setPriceRangeText runs, because that method reads it to
        // choose total or per-night display.
        this.isTotalAmountPrice = isTotalAmountPrice

        with(binding.totalPriceButton) {
            setBackgroundResource(if (isTotalAmountPrice) DrawableRes2.selectedTabBackground else DrawableRes2.unselectedTabBackground)
            setTextColor(ContextCompat.getColor(this@ASFilterActivity, if (isTotalAmountPrice) ColorRes2.selectedTabText else ColorRes2.unselectedTabText))
        }

        with(binding.perNightPriceButton) {
            setBackgroundResource(if (isTotalAmountPrice) DrawableRes2.unselectedTabBackground else DrawableRes2.selectedTabBackground)
            setTextColor(ContextCompat.getColor(this@ASFilterActivity, if (isTotalAmountPrice) ColorRes2.unselectedTabText else ColorRes2.selectedTabText))
        }

        setPriceRangeText(symbol, filterModel)
    }

    private fun setPriceRangeText(symbol: String, filterModel: ASFilterModel) {
        // Null bounds fall back to the full range 0..maxHotelPrice. Per-night mode divides only
        // the shown text, and the model keeps total amounts. Example: rangeMax null, maxHotelPrice
        // 300000, perNight 3 shows an upper bound of 100000.
        var minPrice = filterModel.rangeMin ?: 0.0
        var maxPrice = filterModel.rangeMax ?: maxHotelPrice

        if (!isTotalAmountPrice) {
            minPrice /= filterModel.perNight
            maxPrice /= filterModel.perNight
        }

        val lowerRangePrice = "$symbol ${PriceFormatter.format(minPrice, pointCount)}"
        val upperRangePrice = "$symbol ${PriceFormatter.format(maxPrice, pointCount)}"
        binding.priceRangeText.text = getString(StringResources.priceRangeFormat, lowerRangePrice, upperRangePrice)
    }

    private fun setPriceSeekBar() {
        // The listener is detached while the values are set and reattached afterwards. Null start
        // values default to 0 and maxHotelPrice, the same defaults the text uses.
        binding.priceSeekBar.setOnRangeSeekbarChangeListener(null)
        binding.priceSeekBar
            .setMaxValue(maxHotelPrice)
            .setMinStartValue(filterModel.rangeMin ?: 0.0)
            .setMaxStartValue(filterModel.rangeMax ?: maxHotelPrice)
            .apply()
        binding.priceSeekBar.setOnRangeSeekbarChangeListener(onSeekBarChangeListener)
    }

    /** 시크바 값을 다시 설정한 뒤 들어오는 첫 콜백은 무시한다. */
    private var isFirstRunSeekBar = true
    /**
     * One listener instance is reused each time setPriceSeekBar reattaches it.
     */
    private val onSeekBarChangeListener = SeekBarChangeListener()

    private inner class SeekBarChangeListener: RangeSeekbarChangeListener {
        override fun onValueChanged(minValue: Double, maxValue: Double) {
            // The first callback after the bar is reconfigured is consumed here and clears the
            // flag, so only later moves change the model.
            if (isFirstRunSeekBar) {
                isFirstRunSeekBar = false
                return
            }
            // A thumb resting exactly on a bound is stored as null, meaning unbounded. With
            // maxHotelPrice 300000, a maxValue of 300000 gives rangeMax null, while 250000 is
            // stored as is.
            if (0.0.compareTo(minValue) == 0) filterModel.rangeMin = null
            else filterModel.rangeMin = minValue

            if (maxHotelPrice.compareTo(maxValue) == 0) filterModel.rangeMax = null
            else filterModel.rangeMax = maxValue

            // Redraws the label in the currently selected tab's mode, total or per-night.
            setPriceRangeText(symbol, filterModel)
        }
    }
}
