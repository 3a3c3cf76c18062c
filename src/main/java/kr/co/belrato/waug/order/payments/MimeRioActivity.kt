/*
 * Shows a booking detail screen. start serializes a DetailInfo to JSON with Gson and puts it in an
 * intent extra. onCreate parses it back, picks a two-line or one-line title layout by service
 * type, and hands the row list to a DetailInfoAdapter on the recycler view. If the extra is
 * absent, the activity finishes before reading anything.
 */
package kr.co.belrato.waug.order.payments

import adapters.DetailInfoAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import databinding.ReservationDetailInfoBinding
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.setTestTag

class MimeRioActivity : BaseActivity() {
    enum class ServiceType {
        Renbevan,
        Waug,
        Waus,
        RentalCar,
        WeldaLor,
    }

    /**
     * Holds the screen's content: the title lines, the rows for the list, and the service type
     * that picks the title layout.
     */
    class DetailInfo(
        val titles: ArrayList<String>,
        val detailInfoList: List<DetailInfoAdapter.DetailInfoItem>,
        val type: ServiceType
    )

    /** The older booking models' names for the screen's content and its service type. */
    typealias ReservationDetail = DetailInfo
    typealias BookingType = ServiceType

    companion object launcher {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this be called from a non-activity context such as an
         * application context.
         */
        fun start(context: Context, detailInfo: DetailInfo) {
            val intent = Intent(context, MimeRioActivity::class.java)
            // This key must match the one checked and read in onCreate.
            intent.putExtra("detailInfo", Gson().toJson(detailInfo))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ReservationDetailInfoBinding

    private lateinit var detailInfo: DetailInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ReservationDetailInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Finishing here happens after the layout and toolbar are set, so the screen closes before
        // any field of detailInfo is touched.
        if (!intent.hasExtra("detailInfo")) {
            finish()
            return
        }
        detailInfo = Gson().fromJson(intent.getStringExtra("detailInfo") ?: "{}", DetailInfo::class.java)

        // Every type other than Renbevan shows only the first title, so titles needs at least one
        // entry or first() throws NoSuchElementException.
        when (detailInfo.type) {
            ServiceType.Renbevan -> {
                binding.renbevanTitleLayout.visibility = View.VISIBLE
                // Renbevan requires at least two titles, or indexing throws.
                binding.renbevanFirstTitleText.text = detailInfo.titles[0]
                binding.renbevanSecondTitleText.text = detailInfo.titles[1]
            }
            else -> {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = detailInfo.titles.first()
            }
        }

        binding.recyclerView.adapter = DetailInfoAdapter(detailInfo.detailInfoList)
        binding.recyclerView.setTestTag("recycler_view_main")
    }
}
