/*
 * Lets the user edit the guests of one hotel room and hands the edited room back to the caller.
 * The room arrives as a JSON string under the "roomInfo" extra, which start builds from the filter
 * model and sends through an ActivityResultLauncher. onCreate loads it into roomInfo, and the
 * adult counter, child counter and child list all change that same object. Pressing select returns
 * it as JSON under the same key with RESULT_OK, but only when isVerified() holds.
 */
package kr.co.belrato.waug.ota.waus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.google.gson.Gson
import databinding.ActivityWausRoomInfoBinding
import kr.co.belrato.core.common.utils.getExtra
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.WausRequiredFilterModel
import kr.co.belrato.waug.ota.allstay.adapters.roominfo.ASRoomInfoChildListAdapter
import kr.co.belrato.waug.ota.allstay.views.CountingView

class WausRoomInfoActivity : BaseActivity() {

    private lateinit var binding: ActivityWausRoomInfoBinding

    /**
     * Holds the room being edited; it is assigned in onCreate only after the extra is known to
     * exist.
     */
    private lateinit var roomInfo: WausRequiredFilterModel.HotelRoom

    /**
     * Shows whether the room can be submitted. It is called after each child count change and from
     * the child list callback.
     */
    private fun setSelectButtonBackground(isVerified: Boolean) {
        binding.btnSelect.setBackgroundResource(
            if (isVerified) R.drawable.bg_btn_select_enabled else R.drawable.bg_btn_select_disabled
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWausRoomInfoBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        // Leaving without the return would go on to read roomInfo, and reading an unassigned
        // lateinit property throws.
        if (intent.hasExtra("roomInfo").not()) {
            finish()
            return
        }
        roomInfo = getExtra(intent, "roomInfo", WausRequiredFilterModel.HotelRoom::class.java)

        binding.cvAdult.apply {
            setCount(roomInfo.adultCount)
            // Adults may range from 1 to 10.
            setMax(10)
            setMin(1)
            onCountingClickListener = object : CountingView.OnCountingClickListener {
                override fun onIncrement() {
                    roomInfo.addAdult()
                }

                override fun onDecrement() {
                    roomInfo.removeAdult()
                }
            }
        }

        binding.cvChild.apply {
            setCount(roomInfo.children.size)
            // Up to 4 children; no minimum is set here.
            setMax(4)
            onCountingClickListener = object : CountingView.OnCountingClickListener {
                override fun onIncrement() {
                    // The list is refreshed only when addChild reports a change, for example when
                    // the count did not grow past the limit.
                    if (roomInfo.addChild()) {
                        (binding.rvChildren.adapter as? ASRoomInfoChildListAdapter)?.refresh()
                    }
                    setSelectButtonBackground(roomInfo.isVerified())
                }

                override fun onDecrement() {
                    if (roomInfo.removeChild()) {
                        (binding.rvChildren.adapter as? ASRoomInfoChildListAdapter)?.refresh()
                    }
                    setSelectButtonBackground(roomInfo.isVerified())
                }

            }
        }

        // The adapter is given roomInfo.children itself, so the refresh calls above redraw the
        // entries that addChild and removeChild changed. The callback re-checks verification
        // whenever an entry in the list changes.
        binding.rvChildren.adapter = ASRoomInfoChildListAdapter(roomInfo.children, {
            setSelectButtonBackground(roomInfo.isVerified())
        })

        binding.btnSelect.clicksDelay().subscribe {
            // While the room is unverified a press does nothing: the disabled background is only
            // visual.
            if (roomInfo.isVerified()) {
                val resultIntent = Intent().apply {
                    putExtra("roomInfo", Gson().toJson(roomInfo))
                }
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    companion object {

        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, filterModel: WausFilterModel) {
            val intent = Intent(context, WausRoomInfoActivity::class.java)
            intent.putExtra("roomInfo", Gson().toJson(filterModel.roomInfo))
            launcher.launch(intent)
        }
    }
}
