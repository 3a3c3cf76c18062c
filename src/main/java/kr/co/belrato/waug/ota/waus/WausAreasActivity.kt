/*
 * Shows a two-level area picker for one service code and returns the chosen destination to the
 * caller as JSON, or forwards a result from the keyword search screen. start() packs the code,
 * service name and current destination into the intent, and onCreate reads them back. onCreate
 * then builds the parent and child lists, wires the search field, observes the view model's area
 * list and finally requests areas for the code. Tapping a parent refills the child list. Tapping a
 * child ends the screen with a "destination" extra.
 */
package kr.co.belrato.waug.ota.waus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.editorActions
import com.jakewharton.rxbinding4.widget.textChanges
import dagger.hilt.android.AndroidEntryPoint
import databinding.WausAreasBinding
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.models.ota.accommodations.isSelected
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.adapters.areas.WausAreasChildListAdapter
import kr.co.belrato.waug.ota.waus.adapters.areas.WausAreasParentListAdapter
import kr.co.belrato.waug.viewModels.ota.waus.WaugAreasViewModel
import keyboard.KeyboardUtils
import kr.co.belrato.waug.bases.BaseActivity as BaseActivity2

@AndroidEntryPoint(BaseActivity2::class)
class WausAreasActivity : Hilt_WausAreasActivity() {

    companion object {
        /**
         * The current destination is serialized with Gson under "selectedDestination" and read
         * back in onCreate with IntentUtils2, so both sides must agree on
         * AccommodationDestinationDTO.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, code: String, serviceName: String, filterModel: WausFilterModel) {
            val intent = Intent(context, WausAreasActivity::class.java)
            intent.putExtra("code", code)
            intent.putExtra("serviceName", serviceName)
            intent.putExtra("selectedDestination", Gson().toJson(filterModel.destination))
            launcher.launch(intent)
        }
    }

    private lateinit var binding: WausAreasBinding

    private val viewModel: WaugAreasViewModel by viewModels()

    /**
     * Assigned only when both extras are present; otherwise onCreate finishes before anything
     * reads it.
     */
    private lateinit var code: String
    private lateinit var serviceName: String

    // Passes the search result on when a destination or an accommodation was picked there
    private val searchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val resultCode = result.resultCode
        val data = result.data

        if (resultCode == RESULT_OK && data != null) {
            // Because && binds tighter than ||, this accepts either a "destination" extra alone or
            // both accommodation extras together. The search result intent is handed to the caller
            // unchanged.
            if (data.hasExtra("destination") || data.hasExtra("accommodationId") && data.hasExtra("accommodationName")) {
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WausAreasBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Without both extras the screen closes with no result set.
        if (intent.hasExtra("code") && intent.hasExtra("serviceName")) {
            code = intent.getStringExtra("code") ?: ""
            serviceName = intent.getStringExtra("serviceName") ?: ""
            // Both adapters and the area observer use this same object to mark and preselect the
            // current choice.
            val selectedDestination = IntentUtils2.getExtra(intent, "selectedDestination", AccommodationDestinationDTO::class.java)

            // A tapped parent area is handed to the child adapter, which replaces what the child
            // list shows.
            binding.rvParentAreas.adapter = WausAreasParentListAdapter(selectedDestination) { item ->
                (binding.rvChildAreas.adapter as WausAreasChildListAdapter).putItems(applicationContext, item)
            }

            // Uses the same "destination" key that searchLauncher checks for, so callers read one
            // format from either path.
            binding.rvChildAreas.adapter = WausAreasChildListAdapter(selectedDestination) { destination ->
                val intent = Intent()
                intent.putExtra("destination", Gson().toJson(destination))
                setResult(RESULT_OK, intent)
                finish()
            }

            binding.editSearchKeyword.hint = getString(R.string.waus_areas_search_hint, serviceName)
            // The clear button is shown only while the field holds text.
            binding.editSearchKeyword.textChanges().subscribe {
                binding.btnClear.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            }

            // An empty keyword still opens the search screen, just without a keyword argument.
            binding.editSearchKeyword.editorActions { it == EditorInfo.IME_ACTION_SEARCH }.subscribe {
                if (it == EditorInfo.IME_ACTION_SEARCH) {
                    val keyword = binding.editSearchKeyword.text.toString()
                    if (keyword.isNotEmpty()) {
                        WausSearchActivity.start(this, searchLauncher, code, serviceName, keyword)
                    } else {
                        WausSearchActivity.start(this, searchLauncher, code, serviceName)
                    }
                    KeyboardUtils.hideKeyboard(this)
                }
            }

            binding.btnClear.clicks().subscribe {
                binding.editSearchKeyword.setText("")
                KeyboardUtils.showKeyboard(binding.editSearchKeyword)
            }

            // An empty list is ignored. Otherwise the parents are filled, and the child list shows
            // the first area that isSelected reports for the current destination, else the first
            // area. For example, with areas [A, B] and the saved destination in B, the child list
            // shows B. With no area IDs saved, it shows A.
            viewModel.areasLiveData.observe(this) {
                if (it.isNotEmpty()) {
                    (binding.rvParentAreas.adapter as WausAreasParentListAdapter).putItems(it)

                    if (selectedDestination.areaIds.isNotEmpty()) {
                        for (areasDTO in it) {
                            if (areasDTO.isSelected(selectedDestination)) {
                                (binding.rvChildAreas.adapter as WausAreasChildListAdapter).putItems(applicationContext, areasDTO)
                                return@observe
                            }
                        }
                    }

                    (binding.rvChildAreas.adapter as WausAreasChildListAdapter).putItems(applicationContext, it[0])
                }
            }

            // Any internal error closes the screen after a toast, so the caller gets no result.
            viewModel.internalErrorResponseLiveData.observe(this) {
                ToastUtils.showToast(this, R.string.common_error_message)
                finish()
            }

            // The request is made only after both observers are registered.
            viewModel.requestAreas(code)
        } else {
            finish()
        }
    }
}
