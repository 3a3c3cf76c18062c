/*
 * Built only through newInstance, which puts the goods idx in the arguments. On each onViewCreated
 * it requests the goods info for that idx, so a recreated view fetches again. The answer fills
 * three text views and hands the reservable status to the host activity. A failed request is only
 * logged by ApiCallback, so the fields stay as the layout has them.
 */
package kr.co.belrato.waug.goods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.loopj.android.http.RequestParams
import cz.msebera.android.httpclient.Header
import kr.co.belrato.waug.ApiClient
import kr.co.belrato.waug.R
import kr.co.belrato.waug.api.ApiUrls
import kr.co.belrato.waug.http.ApiCallback
import kr.co.belrato.waug.model.GoodsModel
import org.json.JSONObject

/**
 * The detail under the oldest goods page's banner ([GoodsActivity]): the goods' sub title, area and
 * price from the goods info, and the page's submit button set from whether the goods can be booked.
 */
class GoodsDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_goods_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The server reads the goods id as "good_idx"; a missing argument sends 0.
        val params = RequestParams("good_idx", requireArguments().getInt(ARG_GOODS_IDX))
        ApiClient(requireContext()).get(ApiUrls.getGoodsInfoUrl(), params, object : ApiCallback(requireContext()) {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject) {
                // The answer can come after the fragment has left its activity; then nothing is
                // written to its views or its host.
                if (!isAdded) return
                val model = GoodsModel(response)
                view.findViewById<TextView>(R.id.text_subTitle).text = response.optString("sub_title")
                view.findViewById<TextView>(R.id.text_area).text = response.optString("area_name")
                // Symbol and price are joined with no separator, so "₩" and 10000 show as
                // "₩10000".
                view.findViewById<TextView>(R.id.text_price).text = model.currencySymbol + model.price
                // The submit state is set only when the host is a GoodsActivity. A null message is
                // passed as an empty string.
                val status = model.reservableDateStatus
                (activity as? GoodsActivity)?.setSubmitState(status.isAvailable, status.message.orEmpty())
            }
        })
    }

    companion object {
        private const val ARG_GOODS_IDX = "goodsIdx"

        @JvmStatic
        fun newInstance(goodsIdx: Int) = GoodsDetailFragment().apply {
            // The idx lives in the arguments rather than a field, so it outlives the fragment
            // being recreated.
            arguments = Bundle().apply { putInt(ARG_GOODS_IDX, goodsIdx) }
        }
    }
}
