package kr.co.belrato.waug.http

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import cz.msebera.android.httpclient.Header
import org.json.JSONArray
import org.json.JSONObject

/** The older list screens' load: the answer's objects replace [rows], and [adapter] shows them. */
class ListCallback(
    context: Context,
    private val rows: MutableList<JSONObject>,
    private val adapter: RecyclerView.Adapter<*>
) : ApiCallback(context) {

    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONArray) {
        rows.clear()
        for (i in 0 until response.length()) rows.add(response.optJSONObject(i))
        adapter.notifyDataSetChanged()
    }
}
