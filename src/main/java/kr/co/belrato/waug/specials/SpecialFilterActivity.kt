/*
 * Shows the filter list for a special page. The screen is launched with a SpecialPageModel as
 * JSON, and SpecialViewModel loads it. Each model emitted on pages rebuilds the filter list and
 * rebinds the goods button, which opens SpecialGoodsActivity with that model and closes this
 * screen. Analytics enter and exit events are sent on resume and pause, chosen by the page's
 * specialCode.
 */
package kr.co.belrato.waug.specials

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint

import kr.co.belrato.core.common.utils.IntentUtils
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.remoteConfig.specials.SpecialPageModel
import kr.co.belrato.waug.specials.adapters.SpecialFilterAdapter
import kr.co.belrato.waug.viewModels.SpecialViewModel
import databinding.ActivitySpecialFilterBinding

@AndroidEntryPoint(BaseActivity::class)
class SpecialFilterActivity: Hilt_SpecialFilterActivity() {
    companion object {
        fun start(context: Context, specialPageModel: SpecialPageModel) = Intent(context, SpecialFilterActivity::class.java).run {
            putExtra("specialPageModel", specialPageModel.toJsonString())
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(this)
        }
    }

    private lateinit var binding: ActivitySpecialFilterBinding
    private val viewModel: SpecialViewModel by viewModels()
    /**
     * This stays empty until onCreate reads the model. An empty or unmatched code makes both event
     * methods send nothing.
     */
    private var specialCode: String = ""

    /**
     * Maps the page code to its enter event. Codes outside the eight SpecialManager types send no
     * event.
     */
    private fun sendEnterEvent() {
        when (specialCode) {
            SpecialManager.TYPE_AIR_TEL -> {
                FBSendEvent.instance.sendEvent("special_air_tel_filter_enter")
            }

            SpecialManager.TYPE_EURAIL -> {
                FBSendEvent.instance.sendEvent("special_eurail_filter_enter")
            }

            SpecialManager.TYPE_PICKUP -> {
                FBSendEvent.instance.sendEvent("special_pickup_filter_enter")
            }

            SpecialManager.TYPE_JR -> {
                FBSendEvent.instance.sendEvent("special_jr_filter_enter")
            }

            SpecialManager.TYPE_FNB -> {
                FBSendEvent.instance.sendEvent("special_fnb_filter_enter")
            }

            SpecialManager.TYPE_GOLF -> {
                FBSendEvent.instance.sendEvent("special_golf_filter_enter")
            }

            SpecialManager.TYPE_STAY -> {
                FBSendEvent.instance.sendEvent("special_stay_filter_enter")
            }

            SpecialManager.TYPE_USIM -> {
                FBSendEvent.instance.sendEvent("special_usim_filter_enter")
            }
        }
    }

    /**
     * This mirrors sendEnterEvent with the matching exit event name for each code.
     */
    private fun sendExitEvent() {
        when (specialCode) {
            SpecialManager.TYPE_AIR_TEL -> {
                FBSendEvent.instance.sendEvent("special_air_tel_filter_exit")
            }

            SpecialManager.TYPE_EURAIL -> {
                FBSendEvent.instance.sendEvent("special_eurail_filter_exit")
            }

            SpecialManager.TYPE_PICKUP -> {
                FBSendEvent.instance.sendEvent("special_pickup_filter_exit")
            }

            SpecialManager.TYPE_JR -> {
                FBSendEvent.instance.sendEvent("special_jr_filter_exit")
            }

            SpecialManager.TYPE_FNB -> {
                FBSendEvent.instance.sendEvent("special_fnb_filter_exit")
            }

            SpecialManager.TYPE_GOLF -> {
                FBSendEvent.instance.sendEvent("special_golf_filter_exit")
            }

            SpecialManager.TYPE_STAY -> {
                FBSendEvent.instance.sendEvent("special_stay_filter_exit")
            }

            SpecialManager.TYPE_USIM -> {
                FBSendEvent.instance.sendEvent("special_usim_filter_exit")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpecialFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Without the extra, the screen closes before anything is read or observed, and
        // specialCode stays empty.
        if (intent.hasExtra("specialPageModel").not()) {
            finish()
            return
        }

        val specialPageModel = IntentUtils.getExtra(intent, "specialPageModel", SpecialPageModel::class.java)
        specialCode = specialPageModel.specialCode

         binding.backButton.setOnClickListener {
            finish()
        }

        // Each emission replaces the adapter and the click listener, so the goods button always
        // carries the latest model.
        viewModel.pages.observe(this@SpecialFilterActivity) { pageModel ->
            binding.recyclerView.adapter = SpecialFilterAdapter(pageModel.filters) {
                // The reset callback clears the categories on the shared model itself and then
                // redraws the whole list to show the cleared state.
                pageModel.resetAllCategories()
                binding.recyclerView.adapter?.notifyDataSetChanged()
            }

            binding.goodsButton.setOnClickListener {
                // The model passed on includes any filter changes made on this screen. The finish
                // call removes this screen from the back stack.
                SpecialGoodsActivity.startActivity(this@SpecialFilterActivity, pageModel)
                finish()
            }
        }

        // The loaded result arrives through the pages observer registered above.
        viewModel.loadSpecial(specialPageModel)
    }

    /**
     * The exit event pairs with the enter event in onResume, so each visible stretch yields one
     * enter and one exit.
     */
    override fun onPause() {
        sendExitEvent()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        sendEnterEvent()
    }
}
