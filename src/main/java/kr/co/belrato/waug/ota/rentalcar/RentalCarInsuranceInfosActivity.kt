/*
 * Shows the rental car insurance texts held in the shared session object, on a screen whose
 * toolbar offers up navigation.
 */
package kr.co.belrato.waug.ota.rentalCar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import kr.co.belrato.waug.bases.BaseActivity
import databinding.RentalCarInsuranceInfosBinding
import session.SessionManager

class RentalCarInsuranceInfosActivity: BaseActivity() {

    companion object {
        /**
         * Takes no extras, because all content comes from the session rather than from the intent.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, RentalCarInsuranceInfosActivity::class.java))
        }
    }

    private lateinit var binding: RentalCarInsuranceInfosBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RentalCarInsuranceInfosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // The four texts are read once during creation, so later changes to the session do not
        // reach an already open screen.
        binding.tvCommon.text = SessionManager.session.insuranceInfo.common.content
        binding.tvCommonNote.text = SessionManager.session.insuranceInfo.commonNote.content
        binding.tvFull.text = SessionManager.session.insuranceInfo.full.content
        binding.tvFullNote.text = SessionManager.session.insuranceInfo.fullNote.content
    }
}
