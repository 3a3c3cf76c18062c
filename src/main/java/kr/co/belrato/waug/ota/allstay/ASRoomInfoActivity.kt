/*
 * Edits the hotel room info part of a filter and returns it through the Activity Result API.
 * start() serializes filterModel.hotelRoomInfo as JSON under "hotelRoomInfo" and launches through
 * the caller's launcher. onCreate decodes that object and hands it to HotelRoomInfoAdapter, whose
 * callback swaps the apply button between active and inactive backgrounds. Tapping apply sends the
 * object back under the same key with RESULT_OK, but only when isVerified() passes.
 */
package kr.co.belrato.waug.ota.allstay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.google.gson.Gson
import databinding.ASRoomInfoBinding
import kr.co.belrato.core.common.utils.IntentUtils
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import kr.co.belrato.waug.ota.allstay.adapters.roominfo.HotelRoomInfoAdapter

class ASRoomInfoActivity: BaseActivity() {

    private lateinit var binding: ASRoomInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ASRoomInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // If the extra is missing, the screen finishes without calling setResult.
        if (!intent.hasExtra("hotelRoomInfo")) {
            finish()
            return
        }

        val hotelRoomInfo = IntentUtils.getJsonExtra(intent, "hotelRoomInfo", ASRequiredFilterModel.HotelRoomInfo::class.java)

        binding.rvRoomInfo.let {
            // The adapter holds the same hotelRoomInfo instance that the apply button later checks
            // and serializes.
            it.adapter = HotelRoomInfoAdapter(hotelRoomInfo) { isAllChecked ->
                binding.btnApply.setBackgroundResource(if (isAllChecked) R.drawable.bg_button_active else R.drawable.bg_button_inactive)
            }
        }
        // The button's background comes only from the adapter callback. The actual gate is
        // isVerified(), so a tap while it fails does nothing.
        binding.btnApply.setOnClickListener {
            if (hotelRoomInfo.isVerified()) {
                val intent = Intent().apply {
                    putExtra("hotelRoomInfo", Gson().toJson(hotelRoomInfo))
                }
                // The caller's launcher receives RESULT_OK with JSON under "hotelRoomInfo", the
                // key start() used.
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    companion object {
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, filterModel: ASFilterModel) {
            val intent = Intent(context, ASRoomInfoActivity::class.java).apply {
                putExtra("hotelRoomInfo", Gson().toJson(filterModel.hotelRoomInfo))
            }

            launcher.launch(intent)
        }
    }
}
