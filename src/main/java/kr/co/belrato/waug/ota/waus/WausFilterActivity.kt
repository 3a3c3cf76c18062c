/*
 * Shows a filter editor for a WausFilterModel passed in as JSON, and hands the edited model back
 * to the caller as JSON. start puts the model into the "filterModel" extra and launches through
 * the result launcher. onCreate reads it back and wires the price seek bar and the list adapters,
 * which all act on the same filterModel instance. Apply then sends that instance back. The price
 * bounds live in filterModel.rangeMin and rangeMax, where null means the bound sits at the
 * slider's end. isTotalAmountPrice only changes how the range text is shown.
 */
package kr.co.belrato.waug.ota.waus

import adapters.FilterItemListAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.google.gson.Gson
import androidx.core.content.ContextCompat
import databinding.ActivityWausFilterBinding
import kr.co.belrato.core.common.utils.getJsonExtra
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.adapters.filter.WausClassificationTypeListAdapter
import listeners.OnRangeSeekbarChangeListener
import formatter.PriceFormatter

class WausFilterActivity : BaseActivity() {

    private lateinit var binding: ActivityWausFilterBinding
    private lateinit var filterModel: WausFilterModel
    /**
     * Copied from the model in onCreate. A value of 0.0 hides the price section, and the slider is
     * then never set up.
     */
    private var maxHotelPrice = 0.0

    private var isTotalAmountPrice = true
    /**
     * Starts true because the slider's first callback after registration is skipped. Reset sets it
     * true again before calling setPriceSeekBar.
     */
    private var isFirstRunSeekBar = true

    /**
     * Stores the display mode, swaps the selected and unselected styling between the two buttons,
     * and redraws the range text. It leaves the slider and the model's range untouched.
     */
    private fun setPriceRangeButton(isTotalAmountPrice: Boolean) {
        this@WausFilterActivity.isTotalAmountPrice = isTotalAmountPrice

        binding.btnTotalPrice.run {
            setBackgroundResource(if (isTotalAmountPrice) R.drawable.bg_price_type_selected else R.drawable.bg_price_type_unselected)
            setTextColor(ContextCompat.getColor(this@WausFilterActivity, if (isTotalAmountPrice) R.color.price_type_selected_text else R.color.price_type_unselected_text))
        }
        binding.btnPerNightPrice.run {
            setBackgroundResource(if (isTotalAmountPrice) R.drawable.bg_price_type_unselected else R.drawable.bg_price_type_selected)
            setTextColor(ContextCompat.getColor(this@WausFilterActivity, if (isTotalAmountPrice) R.color.price_type_unselected_text else R.color.price_type_selected_text))
        }
        setPriceRangeText(filterModel)
    }

    private val onSeekBarChangeListener = object : OnRangeSeekbarChangeListener {
        override fun valueChanged(minValue: Double, maxValue: Double) {
            // 리스너 등록 직후 첫 호출은 무시
            if (isFirstRunSeekBar) {
                isFirstRunSeekBar = false
                return
            }

            // With maxHotelPrice 500000 and the thumbs at 100000 and 500000, rangeMin becomes
            // 100000 and rangeMax becomes null. So a thumb at either end means no limit on that
            // side.
            if (0.0.compareTo(minValue) == 0) filterModel.rangeMin = null else filterModel.rangeMin = minValue
            if (maxHotelPrice.compareTo(maxValue) == 0) filterModel.rangeMax = null else filterModel.rangeMax = maxValue

            setPriceRangeText(filterModel)
        }
    }

    private fun setPriceRangeText(filterModel: WausFilterModel) {
        // Null bounds fall back to the slider ends, 0.0 and maxHotelPrice.
        var rangMin = filterModel.rangeMin ?: 0.0
        var rangeMax = filterModel.rangeMax ?: maxHotelPrice

        // Per-night mode only changes the text. For example, a stored 300000 with perNight 3 is
        // shown as 100000, while the model keeps the total amounts.
        if (isTotalAmountPrice.not()) {
            rangMin /= filterModel.perNight
            rangeMax /= filterModel.perNight
        }
        val minPrice = PriceFormatter.toPriceText(PriceFormatter.formatPrice(rangMin))
        val maxPrice = PriceFormatter.toPriceText(PriceFormatter.formatPrice(rangeMax))
        binding.tvPriceRange.text = getString(R.string.price_range_format, minPrice, maxPrice)
    }

    private fun setPriceSeekBar() {
        binding.priceSeekbar.let {
            // The listener is detached so that setting the positions below cannot write into
            // filterModel. After it is reattached, its first callback is swallowed through
            // isFirstRunSeekBar.
            it.setOnRangeSeekbarChangeListener(null)
            it
                .setMaxValue(maxHotelPrice)
                .setMinStartValue(filterModel.rangeMin ?: 0.0)
                .setMaxStartValue(filterModel.rangeMax ?: maxHotelPrice)
                .apply()
            it.setOnRangeSeekbarChangeListener(onSeekBarChangeListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWausFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // The screen closes when there is no model to edit. The return stops onCreate from
        // reaching the lateinit filterModel.
        if (intent.hasExtra("filterModel").not()) {
            finish()
            return
        }

        filterModel = intent.getJsonExtra("filterModel", WausFilterModel::class.java)

        maxHotelPrice = filterModel.maxHotelPrice
        // Clears the optional filters through the model and unchecks every classification. It then
        // puts the price display back into total-amount mode and redraws the slider from the
        // model's range. Every list is refreshed because each adapter reads filterModel directly.
        binding.btnReset.setOnClickListener {
            filterModel.resetOptionalFilter()
            filterModel.classifications.forEach {
                it.isChecked = false
            }
            isFirstRunSeekBar = true
            if (maxHotelPrice != 0.0) {
                setPriceRangeButton(true)
                setPriceSeekBar()
            }
            binding.rvClassification.adapter?.notifyDataSetChanged()
            binding.rvProperty.adapter?.notifyDataSetChanged()
            binding.rvService.adapter?.notifyDataSetChanged()
            binding.rvFacility.adapter?.notifyDataSetChanged()
            binding.rvAttraction.adapter?.notifyDataSetChanged()
        }

        if (maxHotelPrice == 0.0) {
            binding.layoutPrice.visibility = View.GONE
        } else {
            setPriceRangeButton(true)
            setPriceSeekBar()
            binding.btnTotalPrice.setOnClickListener {
                setPriceRangeButton(true)
            }
            binding.btnPerNightPrice.setOnClickListener {
                setPriceRangeButton(false)
            }
        }

        // 호텔은 숙소 유형 필터를 사용하지 않음
        binding.layoutClassification.visibility = if (filterModel.code == "hotel") View.GONE else View.VISIBLE
        // The adapter is attached even when the section is hidden for the "hotel" code.
        binding.rvClassification.adapter = WausClassificationTypeListAdapter(filterModel)

        binding.layoutProperty.visibility = if (filterModel.getFilterItems("property").isNotEmpty()) View.VISIBLE else View.GONE
        // Each FilterItemListAdapter gets the shared model, a group key and that group's "more"
        // button. A section stays visible only when getFilterItems returns items for its key.
        binding.rvProperty.adapter = FilterItemListAdapter(filterModel, "property", binding.btnMoreProperty)

        binding.layoutService.visibility = if (filterModel.getFilterItems("service").isNotEmpty()) View.VISIBLE else View.GONE
        binding.rvService.adapter = FilterItemListAdapter(filterModel, "service", binding.btnMoreService)

        binding.layoutFacility.visibility = if (filterModel.getFilterItems("facility").isNotEmpty()) View.VISIBLE else View.GONE
        binding.rvFacility.adapter = FilterItemListAdapter(filterModel, "facility", binding.btnMoreFacility)

        binding.layoutAttraction.visibility = if (filterModel.getFilterItems("attraction").isEmpty()) View.GONE else View.VISIBLE
        binding.rvAttraction.adapter = FilterItemListAdapter(filterModel, "attraction", binding.btnMoreAttraction)

        // Close finishes without calling setResult, so the caller receives RESULT_CANCELED and the
        // model is left unchanged.
        binding.btnClose.setOnClickListener { finish() }
        // The model, already changed by the slider, reset and adapters, is sent back with
        // RESULT_OK under "filterModelResult".
        binding.btnApply.setOnClickListener {
            val intent = Intent()
            intent.putExtra("filterModelResult", Gson().toJson(filterModel))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        /**
         * The model travels as a Gson JSON string. onCreate reads it back with getJsonExtra under
         * the same "filterModel" key.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, filterModel: WausFilterModel) {
            val intent = Intent(context, WausFilterActivity::class.java)
            intent.putExtra("filterModel", Gson().toJson(filterModel))
            launcher.launch(intent)
        }
    }
}
