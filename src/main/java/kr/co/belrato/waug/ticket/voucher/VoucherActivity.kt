/*
 * A screen that shows the voucher for one ticket, identified by an index passed as an intent
 * extra. onCreate inflates the layout, reads the index and calls getData. getData hides the
 * content, shows the shared progress dialog and subscribes to the voucher request. A section
 * titled "seller" supplies an image, and every other section is appended to the container as a
 * divider, a bold title and one text line per entry. Success and error both show the content again
 * and hide the progress. onDestroy cancels a pending request, and onPause and onResume send a pair
 * of analytics events.
 */
package kr.co.belrato.waug.ticket.voucher

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import api.PhpApiController
import databinding.VoucherActivityBinding
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.renew.voucher.WaugVoucherContentModel
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.Util

class VoucherActivity: BaseActivity() {

    companion object {
        /**
         * The "ticketIdx" extra key must match the key read in onCreate.
         */
        fun startActivity(activity: Activity, ticketIdx: Long) {
            activity.startActivity(Intent(activity, VoucherActivity::class.java).putExtra("ticketIdx", ticketIdx))
        }
    }

    private lateinit var viewBinding: VoucherActivityBinding

    /**
     * This stays 0 when the intent has no extra, and 0 is then passed to getVoucher.
     */
    private var ticketIdx = 0L

    /**
     * The request is kept so onDestroy can dispose it and its callbacks no longer touch the views.
     */
    private var voucherRequest: Disposable? = null

    @Suppress("DEPRECATION")
    private fun addView(title: String?, contents: ArrayList<WaugVoucherContentModel>) {
        // These are pixel values from Util.dpToPixel, truncated by toInt, for 1, 3 and 10 dp.
        val lineSpaceDp = Util.dpToPixel(this, 1f).toInt()
        val vMarginSpaceDp = Util.dpToPixel(this, 3f).toInt()
        val marginSpaceDp = Util.dpToPixel(this, 10f).toInt()

        viewBinding.container.run {
            View(applicationContext).apply {
                // The separator is full width and 1 pixel tall, with a 10 dp margin above and
                // below.
                addView(this, LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, 1).apply {
                    setMargins(0, marginSpaceDp, 0, marginSpaceDp)
                })
                setBackgroundColor(Color.parseColor("#777777"))
            }

            TextView(applicationContext).apply {
                addView(this, LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT).apply {
                    // The section title gets twice the 3 dp gap, so there is 6 dp below the
                    // heading and 3 dp below each entry.
                    setMargins(0,0,0, vMarginSpaceDp * 2)
                })
                text = title
                maxLines = 1
                setTextColor(Color.BLACK)
                setTypeface(null, Typeface.BOLD)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_large_fix))
            }
            contents.forEach {
                TextView(applicationContext).apply {
                    // For example, label "Time" with value "10:00" gives "<strong>Time</strong>
                    // 10:00", and an empty label gives just "10:00".
                    val title = if (it.label.isNotEmpty())
                        "<strong>%s</strong> %s".format(Locale.getDefault(), it.label, it.value)
                    else
                        "%s".format(Locale.getDefault(), it.value)

                    // HTML parsing turns raw newlines into spaces, so each one is first replaced
                    // with <br>. For example, "A\nB" shows on two lines.
                    text = HtmlCompat.fromHtml(title.replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    addView(this, LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT).apply {
                        setMargins(0,0,0, vMarginSpaceDp)
                    })
                    setTextColor(Color.BLACK)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_regular_fix))
                    // This adds 1 dp of extra space between lines and keeps the multiplier at 1.
                    setLineSpacing(lineSpaceDp.toFloat(), 1f)
                }
            }
        }
    }

    private fun getData() {
        viewBinding.run {
            // The content stays hidden until either callback makes it visible again.
            contentView.visibility = View.GONE
            AlertUtil.showProgress(this@VoucherActivity)
        }
        voucherRequest = PhpApiController.getInstance().getVoucher(ticketIdx)
            .subscribe({ list ->
                list.forEach { model ->
                    if ("seller" == model.title) {
                        if (model.content.isNotEmpty()) {
                            model.content[0].run {
                                ImageLoader.loadImage(this@VoucherActivity, value, viewBinding.imageSeller, false)
                                viewBinding.imageSeller.visibility = View.VISIBLE
                            }
                        }
                    } else
                        addView(model.title, model.content)
                }
                viewBinding.contentView.visibility = View.VISIBLE
                AlertUtil.hideProgress()
            }) {
                viewBinding.contentView.visibility = View.VISIBLE
                AlertUtil.hideProgress()
            }
    }

    override fun onDestroy() {
        // A request still running would have hidden the shared progress dialog: it is hidden here.
        if (voucherRequest?.isDisposed == false) AlertUtil.immediatelyHideProgress()
        // Disposing stops the subscription's callbacks from running after the activity is gone.
        voucherRequest?.dispose()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = VoucherActivityBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setSupportActionBar(it.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }

        ticketIdx = intent.getLongExtra("ticketIdx", 0L)

        getData()
    }

    override fun onPause() {
        // "voucher_exit" pairs with the "voucher_enter" event sent in onResume, so each visit to
        // the screen sends both.
        FBSendEvent.getInstance().sendEvent("voucher_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("voucher_enter", bundleOf("type" to 2))
    }
}
