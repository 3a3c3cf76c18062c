/*
 * Bottom sheet that gets its hotel codes as a JSON string in its arguments. onCreate reads them
 * back into a list, and onCreateView hands that list to an adapter on a vertical RecyclerView. An
 * instance needs the argument set by newInstance. Without that key the list stays empty and the
 * sheet shows no rows.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kr.co.belrato.core.data.model.response.ota.allStay.ASSimpleSuggestItemDTO
import kr.co.belrato.waug.ota.allstay.fragments.adapters.ASHotelCodeListAdapter

/**
 * Bottom sheet listing the hotels of an area's stay menu; tapping one opens the hotel list for it
 * (see ASHotelCodeListAdapter).
 */
class HotelCodesDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * The one key written by newInstance and read in onCreate.
         */
        private const val ARGUMENT_HOTEL_CODES = "hotelCodes"

        fun newInstance(hotelCodes: ArrayList<ASSimpleSuggestItemDTO>): HotelCodesDialog =
            HotelCodesDialog().apply {
                // The codes travel as JSON in the arguments so they survive recreation.
                arguments = bundleOf(ARGUMENT_HOTEL_CODES to Gson().toJson(hotelCodes))
            }
    }

    /**
     * Filled in onCreate, which runs before onCreateView hands this same list to the adapter.
     */
    private val hotelCodes = arrayListOf<ASSimpleSuggestItemDTO>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or key skips parsing and leaves the list empty.
        arguments?.getString(ARGUMENT_HOTEL_CODES)?.let { json ->
            val type = object : TypeToken<ArrayList<ASSimpleSuggestItemDTO>>() {}.type
            hotelCodes.addAll(Gson().fromJson<ArrayList<ASSimpleSuggestItemDTO>>(json, type))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = RecyclerView(inflater.context).apply {
        // LinearLayoutManager with its default orientation lays the rows out vertically.
        layoutManager = LinearLayoutManager(inflater.context)
        adapter = ASHotelCodeListAdapter(hotelCodes)
    }
}
