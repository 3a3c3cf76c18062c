/*
 * Shows one tour schedule on a map: the caller passes the schedule and its zero-based index
 * through the intent, and onCreate places a marker for each of the schedule's locations. Tapping a
 * marker binds and reveals a course card for the matching course, whose image taps open a photo
 * list. Tapping elsewhere on the map hides the card again.
 */
package kr.co.belrato.waug.goods.tours

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import databinding.ActivityTourDetailMapBinding
import kr.co.belrato.core.data.model.response.activities.tours.TourScheduleDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.components.card.product.ProductCardHelper
import kr.co.belrato.waug.components.tours.setTours
import kr.co.belrato.waug.extensions.utils.getSerializableExtra
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.goods.reviews.ReviewPhotoListActivity

class TelbeFenActivity : BaseActivity() {
    companion object {
        fun start(
            context: Context,
            index: Int,
            schedule: TourScheduleDTO,
        ) {
            val intent = Intent(context, TelbeFenActivity::class.java)
            intent.putExtra("index", index)
            intent.putExtra("schedule", schedule)
            // The new-task flag lets start be called with a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityTourDetailMapBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTourDetailMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Without a schedule extra the screen closes before the title or map is set up.
        if (!intent.hasExtra("schedule")) {
            finish()
            return
        }

        val index = intent.getIntExtra("index", 0)

        val schedule = intent.getSerializableExtra("schedule", TourScheduleDTO::class.java, TourScheduleDTO())

        // The title is one-based, so index 0 is formatted as schedule 1.
        supportActionBar?.title = getString(StringResources.tour_schedule_title, index + 1)
        // Marker positions are read as one-based over courses: position 1 binds courses[0], and
        // the position equal to courses.size binds the last course, which is flagged to the card
        // helper as the tail.
        binding.map.setTours(
            schedule.locations,
            onClickMarker = { position ->
                val isTail = position == schedule.courses.size
                val course = schedule.courses[position - 1]

                with(binding.courseCard) {
                    // The same card is reused for every marker tap and re-bound with the new
                    // course each time.
                    root.isVisible = true
                    ProductCardHelper.bind(this, isTail, course) { imagePosition ->
                        ReviewPhotoListActivity.Launcher.start(
                            root.context,
                            course.images.toArrayList(),
                            imagePosition
                        )
                    }
                }
            },
            onClickMap = {
                binding.courseCard.root.isGone = true
            }
        )
    }
}
