/*
 * Binds a fixed list given at construction, and nothing here replaces it, so the rows change only
 * with a new adapter. Each bind sets the row's texts and a click listener holding that course.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.TourCourseItemBinding
import kr.co.belrato.core.data.model.response.activities.tours.TourDTO

/**
 * The tour courses of a goods detail page, one row each with its title and number of stops; a tap
 * hands the course's id and title to [onClickTour].
 */
class TourCourseAdapter(
    private val tourCourses: List<TourDTO>,
    private val onClickTour: (id: Long, title: String) -> Unit
) : RecyclerView.Adapter<TourCourseAdapter.ViewHolder>() {

    class ViewHolder(val binding: TourCourseItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        /**
         * A vertical linear layout is set only when the RecyclerView has no layout manager yet, so
         * one set by the layout file or the caller is kept.
         */
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
    }

    override fun getItemCount(): Int = tourCourses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(TourCourseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tour = tourCourses[position]
        holder.binding.run {
            textTourTitle.text = tour.title
            // The stop count is the size of the course's locations list, so a course with no
            // locations shows 0.
            textTourStops.text = tour.locations.size.toString()
            root.setOnClickListener { onClickTour(tour.id, tour.title) }
        }
    }
}
