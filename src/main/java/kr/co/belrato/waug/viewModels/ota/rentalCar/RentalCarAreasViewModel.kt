/*
 * Restores the area chosen earlier from the intent and builds the area list shown to the user. The
 * list starts with one grouped entry of popular areas, titled from a string resource, followed by
 * every area from the full list. Both requests are joined with Single.zip, so areas is set only
 * after both succeed. If either fails, nothing is posted.
 */
package kr.co.belrato.waug.viewModels.ota.rentalCar

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.common.utils.getStringExtraOrDefault
import kr.co.belrato.core.data.model.getValue
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarAreaDTO
import kr.co.belrato.core.data.repository.ota.RentalCarRepository
import kr.co.belrato.waug.R
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class RentalCarAreasViewModel @Inject constructor(
    private val rentalCarRepository: RentalCarRepository
) : BaseViewModel2() {
    
    val selectedArea = MutableLiveData<RentalCarAreaDTO>()
    val areas = MutableLiveData<ArrayList<RentalCarAreaDTO>>()
    val finishEvent = SingleLiveEvent()
    val showProgressEvent = SingleLiveEvent()
    val hideProgressEvent = SingleLiveEvent()
    
    fun parseSelectedArea(intent: android.content.Intent) {
        // With the extra present, its string, or the "{}" default given to
        // getStringExtraOrDefault, is parsed by Gson; "{}" yields a DTO with no fields filled from
        // JSON. Without the extra, selectedArea is cleared to null.
        selectedArea.value = if (intent.hasExtra("selectedArea")) {
            Gson().fromJson(
                getStringExtraOrDefault(intent, "selectedArea", "{}"),
                RentalCarAreaDTO::class.java
            )
        } else {
            null
        }
    }
    
    fun requestRentalCarAreas(context: android.content.Context) {
        // zip waits for both singles and calls the combiner once; an error from either one goes to
        // the error callback instead.
        Single.zip(
            rentalCarRepository.getPopularAreas(),
            rentalCarRepository.getAreas(),
            { popular, all ->
                val listData = ArrayList<RentalCarAreaDTO>()
                // The context is used only inside the combiner, to look up the title for the
                // grouped entry.
                val popularAreas = popular.getValue(emptyList())
                val nonPopularAreas = all.getValue(emptyList())
                
                // popular areas are grouped into one leading entry
                listData.add(
                    RentalCarAreaDTO(
                        title = context.getString(R.string.term_recommend_areas),
                        children = popularAreas
                    )
                )
                
                // For example, 3 popular and 10 other areas give 11 entries: index 0 holds the 3
                // popular areas as children, and indices 1 to 10 hold the rest.
                listData.addAll(nonPopularAreas)
                return@zip listData
            }
        )
            .subscribe({
                areas.value = it
            }, {
                // errors are ignored
            })
            .addTo(compositeDisposable)
    }
}
