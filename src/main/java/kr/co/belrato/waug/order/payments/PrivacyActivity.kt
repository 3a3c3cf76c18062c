/*
 * Shows a static screen: it inflates the layout, sets it as content and installs the toolbar as
 * the action bar with up navigation; it loads no data.
 */
package kr.co.belrato.waug.order.payments

import android.os.Bundle
import kr.co.belrato.waug.bases.BaseActivity
import oc.ActivityPrivacyBinding

class PrivacyActivity : BaseActivity() {

    companion object

    private lateinit var binding: ActivityPrivacyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyBinding.inflate(layoutInflater).apply {
            setContentView(root)

            setSupportActionBar(toolbar)

            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
        }
    }
}
