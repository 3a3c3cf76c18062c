/*
 * Shows a promotional banner screen built from a WaugDayModel. The companion start serializes the
 * model to JSON under the extra "waugDayModel", and onCreate reads it back under the same key.
 * onCreate then loads the model's image, sets up the banner, "until tomorrow" and close buttons,
 * and applies a light or dark color scheme. Tapping the banner either routes the model's target
 * URL through LinkUtil and closes the screen, or shows the model's message in a dialog when no URL
 * is set.
 */
package kr.co.belrato.waug

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.google.gson.Gson

import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.model.renew.main.WaugDayModel
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.DateTimeUtil
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.util.LoginPreferences
import kr.co.belrato.waug.util.getModel
import kr.co.belrato.waug.webview.WebViewActivity

import databinding.WaugdayBinding

class WaugdayActivity : BaseActivity() {
    private lateinit var binding: WaugdayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WaugdayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without the extra there is no model to show, so the screen closes at once; the return
        // stops the rest of onCreate from running after finish().
        if (!intent.hasExtra("waugDayModel")) {
            finish()
            return
        }

        // WaugDayModel 객체 생성
        val waugDayModel = intent.getModel("waugDayModel", WaugDayModel::class.java)

        binding.apply {
            banner.setOnClickListener {
                // An empty targetUrl means the banner is not a link, so the else branch shows the
                // model's message in a dialog and the screen stays open.
                if (waugDayModel.targetUrl.isNotEmpty()) {
                    // LinkUtil chooses the route for the parsed URL: unhandled URLs open in the
                    // in-app WebViewActivity, coupon codes open CouponDownloadActivity, and the
                    // trailing lambda hands a URL to the system ACTION_VIEW handler.
                    LinkUtil.handleUriLink(this@WaugdayActivity, Uri.parse(waugDayModel.targetUrl), object : LinkUtil.UriLinkCallback() {
                        override fun onUnhandledUrl(url: String) {
                            WebViewActivity.startActivity(this@WaugdayActivity, url)
                        }

                        override fun onCouponCode(code: String) {
                            CouponDownloadActivity.start(this@WaugdayActivity, code)
                        }
                    }) { url ->
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }

                    // Runs after LinkUtil returns, whichever route it took, so the banner is
                    // closed once the link has been handed off.
                    finish()
                } else {
                    AlertDialog.Builder(this@WaugdayActivity).setMessage(waugDayModel.message).setPositiveButton("확인") { dialog, _ -> dialog.dismiss() }.show()
                }
            }

            dismissUntilTomorrowButton.setOnClickListener {
                // Saves the string form of tomorrow's date-time as the dismissal limit before
                // closing.
                LoginPreferences.getInstance(this@WaugdayActivity).setDismissUntil(DateTimeUtil.getDateTimeTomorrow().toString())
                this@WaugdayActivity.finish()
            }

            closeButton.setOnClickListener {
                this@WaugdayActivity.finish()
            }
        }

        val imageUrl = waugDayModel.imageUrl
        ImageLoader.load(this, imageUrl, binding.imageEvent)

        // Only a value of exactly 1 selects the light palette; 0 or any other value falls through
        // to the dark palette.
        if (waugDayModel.isLightMode == 1) {
            binding.apply {
                banner.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.white))
                dismissUntilTomorrowButton.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.white_fa))
                dismissUntilTomorrowButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.waug_default_black))
                closeButton.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.white_fa))
                closeButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.waug_default_black))
            }
        } else {
            binding.apply {
                banner.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.waug_default_black))
                dismissUntilTomorrowButton.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.waug_default_black))
                dismissUntilTomorrowButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
                closeButton.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.waug_default_black))
                closeButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
            }
        }
    }

    companion object {
        fun start(activity: Activity, waugDayModel: WaugDayModel) {
            val intent = Intent(activity, WaugdayActivity::class.java)

            // The model travels as a JSON string, so this key must match the one checked and read
            // in onCreate.
            intent.putExtra("waugDayModel", Gson().toJson(waugDayModel))
            activity.startActivity(intent)
        }
    }
}
