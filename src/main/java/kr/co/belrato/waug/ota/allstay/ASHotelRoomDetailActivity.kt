/*
 * Shows the details of one hotel room, passed in as JSON under the intent extra "room". start()
 * serializes the room with Gson and launches the screen, and onCreate decodes it into the room
 * field. onCreate then fills the title, room name and HTML description. When the room has images,
 * onCreate also shows a horizontally snapping image strip with a "current/total" counter, plus a
 * button that opens the full image list at the image currently shown.
 */
package kr.co.belrato.waug.ota.allstay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.gson.Gson
import databinding.ASHotelRoomDetailBinding
import kr.co.belrato.core.common.utils.IntentUtils
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.ota.ImageListActivity
import adapters.HorizontalImageListAdapter

class ASHotelRoomDetailActivity: BaseActivity() {

    private lateinit var binding: ASHotelRoomDetailBinding
    private lateinit var room: ASHotelDetailDTO.ASHotelRoomModel

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ASHotelRoomDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Without the extra there is nothing to decode, so the screen closes before the lateinit
        // room is ever read.
        if (!intent.hasExtra("room")) {
            finish()
            return
        }

        room = IntentUtils.getJsonExtra(intent, "room", ASHotelDetailDTO.ASHotelRoomModel::class.java)

        binding.tvTitle.text = room.roomName

        binding.rvImages.adapter = HorizontalImageListAdapter()
        // Keeps the "current/total" page indicator in sync with the first visible image
        binding.rvImages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @SuppressLint("SetTextI18n")
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager
                // The counter only changes when a child view is attached. getPosition is
                // zero-based, so the third of five images reads "3/5".
                layoutManager?.getChildAt(0)?.let {
                    val numItems = layoutManager.itemCount
                    val position = layoutManager.getPosition(it)
                    binding.tvImageIndex.text = "${position + 1}/$numItems"
                }
            }
        })
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.rvImages)

        if (room.roomImages.isNotEmpty()) {
            binding.imageArea.visibility = View.VISIBLE
            binding.btnMulti.visibility = View.VISIBLE

            // Seeds the counter with the first page, for example "1/4" for four images.
            binding.tvImageIndex.text = "1/${room.roomImages.size}"

            // The cast holds because the adapter was set to a HorizontalImageListAdapter a few
            // lines above.
            val adapter = binding.rvImages.adapter as HorizontalImageListAdapter
            adapter.putItems(room.roomImages)

            binding.btnMulti.clicksDelay().subscribe {
                val layoutManager = binding.rvImages.layoutManager
                // The image list gets a fresh ArrayList copy of roomImages and the zero-based
                // position of the first attached child, so it opens on the image visible here. If
                // no child is attached, the tap does nothing.
                layoutManager?.getChildAt(0)?.let {
                    val position = layoutManager.getPosition(it)
                    ImageListActivity.launch(this, ArrayList<String>().apply {
                        addAll(room.roomImages)
                    }, position)
                }
            }
        }

        binding.tvRoomName.text = room.roomName
        // The description is treated as HTML markup and passed with no image getter or tag
        // handler, so only the markup's text formatting is rendered.
        val description = HtmlCompat.fromHtml(room.roomDescription, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
        binding.tvRoomDescription.text = description
    }

    companion object {
        fun start(context: Context, room: ASHotelDetailDTO.ASHotelRoomModel) {
            val intent = Intent(context, ASHotelRoomDetailActivity::class.java)
            intent.putExtra("room", Gson().toJson(room))
            // FLAG_ACTIVITY_NEW_TASK lets start() be called with a context that is not an
            // Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
