/*
 * Lists refund policies as deadline-and-amount lines under a default notice taken from remote
 * config. `start` serializes the list to JSON under the "refundPolicies" extra. `onCreate` reads
 * that same key back and closes the screen at once when it is absent. Each policy becomes one
 * formatted line, and the lines are joined into a single text view.
 */
package kr.co.belrato.waug.order.payments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import databinding.ActivityWausRefundInfoBinding
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import formatters.OTABookingTextFormatter
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig

class WausRefundInfoActivity: BaseActivity() {

    private lateinit var binding: ActivityWausRefundInfoBinding
    /**
     * Assigned only when the extra is present. On the other path `onCreate` returns before
     * anything reads it.
     */
    private lateinit var refundPolicies: ArrayList<OTABookingDTO.RefundPolicy>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWausRefundInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        if(intent.hasExtra("refundPolicies")) {
            // The parameterized TypeToken keeps the element type, which erasure would otherwise
            // lose. Without it, Gson would fill the list with generic maps instead of RefundPolicy
            // objects. A null extra value falls back to "[]", which gives an empty list and an
            // empty policy text.
            refundPolicies = Gson().fromJson(
                intent.getStringExtra("refundPolicies") ?: "[]",
                TypeToken.getParameterized(ArrayList::class.java, OTABookingDTO.RefundPolicy::class.java).type
            )
        } else {
            // `finish` does not end `onCreate`, so the `return` is needed. Without it, the code
            // below would read the uninitialized lateinit field and throw.
            finish()
            return
        }

        binding.tvDefaultInfo.text =  FBRemoteConfig.instance.refundDefaultInfo.content
        // `LocalDateTime.parse` expects ISO text with a 'T' between date and time and throws on
        // any other form. The pattern reprints the value with a space in place of the 'T'.
        binding.tvRefundPolicies.text = refundPolicies.mapIndexed { index, it ->
            val date = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.parse(it.endDateTime))
            val price = OTABookingTextFormatter.formatRefund(it)
            // Every line except the last gets "\n", so three policies give "a\nb\nc" with no
            // trailing newline.
            if(index != refundPolicies.size-1) getString(
                    R.string.refund_policy_item,
                    date,
                    price
                ).plus("\n")
            else
                getString(
                    R.string.refund_policy_item,
                    date,
                    price
                )
        }.joinToString("")
    }

    companion object {
        fun start(
            context: Context,
            refundPolicies: ArrayList<OTABookingDTO.RefundPolicy>
        ) {
            context.startActivity(
                Intent(context, WausRefundInfoActivity::class.java).apply {
                    // The key must match the one `onCreate` checks with `hasExtra`.
                    putExtra("refundPolicies", Gson().toJson(refundPolicies))
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }
    }
}
