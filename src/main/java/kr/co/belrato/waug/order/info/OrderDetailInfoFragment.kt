package kr.co.belrato.waug.order.info

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.entity.StringEntity
import kr.co.belrato.core.network.di.ApiEndpoint
import kr.co.belrato.waug.ApiClient
import kr.co.belrato.waug.R
import kr.co.belrato.waug.http.ApiCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * The older order flow's booker details (OrderDetailInfoActivity): one input per required field of
 * the order (filled from the member's name, e-mail and phone where the field asks for them), one
 * per guest for each repeated field; the confirm button sends them as the order's info and closes
 * the screen with RESULT_OK.
 */
class OrderDetailInfoFragment : Fragment() {

    /** Each field's id, whether it is one of the repeated ones (one value per guest), and its inputs. */
    private class Input(val fieldId: Long, val repeated: Boolean, val edits: List<EditText>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val context = requireContext()
        val form = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        form.addView(TextView(context).apply { text = listOfNotNull(args.getString("title"), args.getString("departStartDate")).joinToString("\n") })
        val inputs = ArrayList<Input>()
        fun addFields(json: String?, repeated: Boolean) {
            val fields = JSONArray(json ?: "[]")
            val count = if (repeated) maxOf(1, args.getInt("orderCount")) else 1
            for (i in 0 until fields.length()) {
                val field = fields.getJSONObject(i)
                val edits = (1..count).map {
                    EditText(context).apply {
                        hint = field.optString("fieldName")
                        if (!repeated) setText(prefill(field.optString("fieldType"), args))
                        form.addView(this)
                    }
                }
                inputs.add(Input(field.optLong("fieldId"), repeated, edits))
            }
        }
        addFields(args.getString("fieldsString"), false)
        addFields(args.getString("repeatFieldsString"), true)
        form.addView(Button(context).apply {
            setText(R.string.waug_confirm)
            setOnClickListener { send(args.getString("orderNum").orEmpty(), inputs) }
        })
        return ScrollView(context).apply { addView(form) }
    }

    /** The member's value for a field of [type]: the name, e-mail or phone the screen was started with. */
    private fun prefill(type: String, args: Bundle): String? = when (type) {
        "email" -> args.getString("email")
        "mobile", "phone" -> args.getString("phone")
        "engname", "name" -> listOfNotNull(args.getString("firstName"), args.getString("lastName")).joinToString(" ")
            .ifBlank { args.getString("username") }
        else -> null
    }

    private fun send(orderNum: String, inputs: List<Input>) {
        val context = requireContext()
        val infos = JSONArray()
        inputs.forEach { input ->
            infos.put(JSONObject().put("groupCategory", if (input.repeated) "EACH" else "ORDER").put("fieldId", input.fieldId)
                .put("values", JSONArray(input.edits.map { it.text.toString() })))
        }
        val body = JSONObject().put("activityOrderInfoParameter", JSONObject().put("orderInfos", infos))
        val url = ApiEndpoint.baseUrl + "v1/order/" + Uri.encode(orderNum) + "/info"
        ApiClient(context).put(context, url, StringEntity(body.toString(), "UTF-8"), "application/json", object : ApiCallback(context) {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                activity?.run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })
    }
}
