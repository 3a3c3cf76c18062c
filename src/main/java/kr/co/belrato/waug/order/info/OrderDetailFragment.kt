/*
 * Shows an order's detail as plain text in a single TextView. onCreateView passes the "orderNum"
 * argument to loadOrder, which fetches the order and hands back only its data.activity object. The
 * text is filled in later from that callback, so the view is returned empty at first.
 * OrderDoneFragment also uses loadOrder and renders the same object differently.
 */
package kr.co.belrato.waug.order.info

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cz.msebera.android.httpclient.Header
import kr.co.belrato.core.network.di.ApiEndpoint
import kr.co.belrato.waug.ApiClient
import kr.co.belrato.waug.http.ApiCallback
import org.json.JSONObject

/**
 * The older order flow's order information: the order of `orderNum` (the order detail call the
 * rewritten screens make), its goods with each one's status and options.
 */
class OrderDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(requireContext())
        // A missing orderNum becomes an empty string instead of failing, so the request then goes
        // out with an empty order segment.
        loadOrder(this, requireArguments().getString("orderNum").orEmpty()) { activity ->
            text.text = buildString {
                append(activity.optString("orderNumber")).append('\n')
                append(activity.optString("buyerName"))
                val goods = activity.optJSONArray("orderGoods")
                // optJSONArray gives null when orderGoods is absent. The count then falls back to
                // 0 and the loop body never runs, so the !! below is reached only with a non-null
                // array.
                for (i in 0 until (goods?.length() ?: 0)) {
                    val g = goods!!.getJSONObject(i)
                    append('\n').append(g.optString("goodsTitle")).append(" · ").append(g.optString("status"))
                    val options = g.optJSONArray("orderOptions")
                    for (j in 0 until (options?.length() ?: 0)) {
                        val o = options!!.getJSONObject(j)
                        // optInt gives 0 for a missing count, which shows as "× 0".
                        append('\n').append(o.optString("goodsOptionTitle")).append(" × ").append(o.optInt("goodsOptionCount"))
                    }
                }
            }
        }
        return text
    }

    companion object {
        /** Fetches the member's order [orderNum] and hands its activity order to [show] while [fragment] is shown. */
        @JvmStatic
        fun loadOrder(fragment: Fragment, orderNum: String, show: (JSONObject) -> Unit) {
            val context = fragment.requireContext()
            // Uri.encode escapes the order number, so characters such as '/' or spaces stay inside
            // one path segment.
            val url = ApiEndpoint.baseUrl + "v1/order/" + Uri.encode(orderNum) + "/detail"
            ApiClient(context).get(url, object : ApiCallback(context) {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject) {
                    // An answer without data.activity shows nothing, because the callback returns
                    // before show is called.
                    val activity = response.optJSONObject("data")?.optJSONObject("activity") ?: return
                    // The answer can arrive after the fragment has been removed; the isAdded check
                    // keeps show from running then.
                    if (fragment.isAdded) show(activity)
                }
            })
        }
    }
}
