/*
 * Each submit tap builds new parameters from the current text and sends them to the same QnA URL.
 * With modify it sends a PUT carrying qna_idx, otherwise a POST carrying good_idx. Only a success
 * closes the host activity. A failure is only logged, so the typed text stays for another try.
 */
package kr.co.belrato.waug.goods.qna

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.loopj.android.http.RequestParams
import cz.msebera.android.httpclient.Header
import kr.co.belrato.waug.ApiClient
import kr.co.belrato.waug.R
import kr.co.belrato.waug.api.ApiUrls
import kr.co.belrato.waug.http.ApiCallback
import org.json.JSONObject

/**
 * Writes a question on a goods ([WriteQnaActivity]'s arguments: goodsIdx, title; and with modify
 * the question's qnaIdx and contents): a new one is posted, an edited one is put; the screen
 * closes once the server took it.
 */
class WriteQnaFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_write_qna, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // Without the flag the screen writes a new question.
        val modify = args.getBoolean("modify", false)
        val contents = view.findViewById<EditText>(R.id.edit_contents)
        view.findViewById<TextView>(R.id.text_title).text = args.getString("title")
        // Only an edit starts from the saved text; a new question starts empty.
        if (modify) contents.setText(args.getString("contents"))

        view.findViewById<View>(R.id.button_submit).setOnClickListener {
            // The text is read at tap time and sent as typed, even when empty.
            val params = RequestParams("contents", contents.text.toString())
            val done = object : ApiCallback(requireContext()) {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject) {
                    // Does nothing if the fragment has left its activity by the time the answer
                    // arrives.
                    activity?.finish()
                }
            }
            val client = ApiClient(requireContext())
            if (modify) {
                params.put("qna_idx", args.getInt("qnaIdx"))
                client.put(ApiUrls.getGoodsQnaUrl(), params, done)
            } else {
                params.put("good_idx", args.getInt("goodsIdx"))
                client.post(ApiUrls.getGoodsQnaUrl(), params, done)
            }
        }
    }
}
