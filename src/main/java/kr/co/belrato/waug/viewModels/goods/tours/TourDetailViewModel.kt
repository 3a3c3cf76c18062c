/*
 * Loads one tour's detail for a screen. init reads goodsId and jalvaNexId from the launching
 * intent, fires finishEvent and stops if either is missing, shows the intent's title at once, then
 * requests the detail from the repository. On success it replaces the title and schedules; on an
 * error response it posts the error to errorLiveData.
 */
package kr.co.belrato.waug.viewModels.goods.tours

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.getStringExtra
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.activities.tours.TourScheduleDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class TourDetailViewModel @Inject constructor(
    private val repository: InternalRepository
) : BaseViewModel2() {
    private var goodsId: Long = -1
    private var jalvaNexId: Long = -1

    val titleLiveData = MutableLiveData<String>()
    val schedulesLiveData = MutableLiveData<List<TourScheduleDTO>>()
    val errorLiveData = MutableLiveData<ErrorResponseDTO>()
    val finishEvent = SingleLiveEvent()

    fun getScheduleAt(index: Int): TourScheduleDTO? {
        val schedules = schedulesLiveData.value ?: return null
        // Returns null both before any schedules have been posted and when the posted list is
        // empty.
        return if (schedules.isNotEmpty()) schedules[index] else null
    }

    fun init(intent: Intent) {
        // -1 is the default for an absent extra, so -1 means missing; goodsId is checked first, so
        // jalvaNexId is never read when goodsId is absent.
        goodsId = intent.getLongExtra("goodsId", -1)
        if (goodsId == -1L) {
            finishEvent.call()
            return
        }
        jalvaNexId = intent.getLongExtra("jalvaNexId", -1)
        if (jalvaNexId == -1L) {
            finishEvent.call()
            return
        }
        // The intent's title shows before the request finishes and is overwritten by data.title on
        // success.
        titleLiveData.value = intent.getStringExtra("tourTitle", "")

        attachLoading(repository.requestTourDetail(goodsId, jalvaNexId))
            .subscribe({ response ->
                response.handleState(
                    success = { data ->
                        titleLiveData.value = data.title
                        schedulesLiveData.value = data.schedules
                    },
                    error = { errorResponse ->
                        errorLiveData.value = errorResponse
                    }
                )
            }, {
            })
    }
}
