/*
 * Edits the train search filters for the going or return side, and the title shows which side.
 * start serializes the filters to JSON and launches the screen through an ActivityResultLauncher.
 * onCreate reads them back into filterModel, which every control edits in place. Reset restores
 * the model and resyncs the widgets. Apply returns the model as JSON in the result intent, while
 * Cancel returns no result.
 */
package kr.co.belrato.waug.ota.renbevan

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import checkbox.CheckType
import com.google.gson.Gson
import databinding.ActivityKorailFilterBinding
import korailadapters.RenbevanTrainTypeListAdapter
import kr.co.belrato.core.common.utils.IntentUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.ota.renbevan.models.RenbevanTrainFiltersModel

/**
 * Edits a RenbevanTrainFiltersModel received as JSON. Apply returns the edited model as JSON under
 * "filterModelResult", and Cancel returns no result.
 */
class RenbevanFilterActivity : BaseActivity() {
    /**
     * The binding is inflated lazily on first access, which is the setContentView call in
     * onCreate.
     */
    private val binding: ActivityKorailFilterBinding by lazy {
        ActivityKorailFilterBinding.inflate(layoutInflater)
    }

    /**
     * This is assigned in onCreate after the extra check, before any listener that reads it can
     * fire.
     */
    private lateinit var filterModel: RenbevanTrainFiltersModel

    /**
     * Fills the termDepartureAfter template with the model's departureLocalTime as text, so the
     * label follows departureHour.
     */
    @SuppressLint("SetTextI18n")
    private fun showDepartureTime(model: RenbevanTrainFiltersModel) {
        binding.tvDepartureTime.text =
            getString(StringResources.termDepartureAfter)
                .format(model.departureLocalTime.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // finish alone does not end onCreate, so the return stops it before the missing extra is
        // read.
        if (!intent.hasExtra("filterModel")) finish().also { return }
        filterModel = IntentUtils.getExtra(intent, "filterModel", RenbevanTrainFiltersModel::class.java)
        // When the flag is missing, the screen defaults to the going side. The title becomes the
        // titleBase text, a dash, then the side text.
        val isGoingSide: Boolean = intent.getBooleanExtra("isGoingSide", true)
        binding.tvTitle.text = "${getString(StringResources.titleBase)} - ${if (isGoingSide) getString(StringResources.sideGoing) else getString(
            StringResources.sideReturn
        )}"
        // Reset sets the seek bar to 0 programmatically. onProgressChanged ignores changes not
        // made by the user, so the model keeps the value reset gave it.
        binding.btnReset.setOnClickListener {
            filterModel.reset()
            (binding.rvTrainTypes.adapter as RenbevanTrainTypeListAdapter).notifyDataSetChanged()
            binding.checkOnlyAvailable.setChecked(if (filterModel.isOnlyAvailableTrains) CheckType.Checked else CheckType.None)
            showDepartureTime(filterModel)
            binding.seekBarDepartureHour.progress = 0
        }
        binding.rvTrainTypes.adapter = RenbevanTrainTypeListAdapter(filterModel.trainGroupTypes)
        binding.checkOnlyAvailable.setChecked(if (filterModel.isOnlyAvailableTrains) CheckType.Checked else CheckType.None)
        binding.checkOnlyAvailable.setOnCheckedChangeListener {
            filterModel.isOnlyAvailableTrains = binding.checkOnlyAvailable.currentCheckType == CheckType.Checked
        }
        // Tapping the row toggles the checkbox and writes the new state to the model directly.
        binding.layoutOnlyAvailable.setOnClickListener {
            binding.checkOnlyAvailable.setChecked(if (binding.checkOnlyAvailable.currentCheckType == CheckType.Checked) CheckType.None else CheckType.Checked)
            filterModel.isOnlyAvailableTrains = binding.checkOnlyAvailable.currentCheckType == CheckType.Checked
        }
        showDepartureTime(filterModel)
        // The progress is set before the listener is attached, so this initial value does not
        // write back to the model.
        binding.seekBarDepartureHour.progress = filterModel.departureHour
        binding.seekBarDepartureHour.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags made by the user update departureHour and the label.
                if (!fromUser) return
                filterModel.departureHour = progress
                showDepartureTime(filterModel)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.btnCancel.setOnClickListener {
            finish()
        }
        // Apply serializes the edited model with Gson under the filterModelResult key, then closes
        // the screen.
        binding.btnApply.setOnClickListener {
            setResult(
                RESULT_OK,
                Intent().also {
                    it.putExtra("filterModelResult", Gson().toJson(filterModel))
                }
            )
            finish()
        }
    }

    companion object {
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            renbevanTrainFilters: RenbevanTrainFiltersModel,
            isGoingSide: Boolean
        ) {
            // The filters travel as Gson JSON under filterModel, which onCreate reads back, and
            // the side travels as a plain boolean.
            launcher.launch(
                Intent(context, RenbevanFilterActivity::class.java).also {
                    it.putExtra("filterModel", Gson().toJson(renbevanTrainFilters))
                    it.putExtra("isGoingSide", isGoingSide)
                }
            )
        }
    }
}
