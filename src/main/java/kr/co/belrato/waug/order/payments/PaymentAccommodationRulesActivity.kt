/*
 * Shows the accommodation rules, a single text taken from remote config, under a toolbar with up
 * navigation. start launches it with no extras, and onCreate inflates the view binding imported
 * under the alias RulesBinding2.
 */
package kr.co.belrato.waug.order.payments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kr.co.belrato.waug.databinding.ActivityPaymentAccommodationRulesBinding as RulesBinding2
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig

class PaymentAccommodationRulesActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, PaymentAccommodationRulesActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private lateinit var binding: RulesBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RulesBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // The text is read once at creation and set without HTML parsing, so the config value is
        // shown as it stands.
        binding.rulesText.text = FBRemoteConfig.getInstance().accommodationRules.content
    }
}
