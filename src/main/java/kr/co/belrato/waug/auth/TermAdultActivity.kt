/*
 * Shows the adult-terms page in a WebView with an up button in the toolbar, choosing the page path
 * from the device's default language.
 */
package kr.co.belrato.waug.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import databinding.TermAdultBinding
import java.util.Locale
import kr.co.belrato.waug.bases.BaseActivity

class TermAdultActivity : BaseActivity() {

    private lateinit var binding: TermAdultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TermAdultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Web View
        val lang = Locale.getDefault().language
        // The language code, such as "ko" or "en", becomes a path segment of the page address.
        binding.webView.loadUrl("https://m.travel.example/$lang/terms/adult?waugApp=true")
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TermAdultActivity::class.java)
            // The new-task flag lets start be called from a Context that is not an Activity, which
            // Android requires for such launches.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
