/*
 * Loads a member's point balance and point history from InternalRepository and publishes them
 * through LiveData. requestMemberPointInfo zips the balance call with the page-0 points call and
 * merges them through PointsCombiner. requestMemberPoints fetches any single page on its own into
 * memberPointsLiveData. Error states from either path land in internalErrorResponseLiveData, while
 * thrown stream failures go to consumers that discard them. Each subscription is registered in the
 * base class's compositeDisposable.
 */
package kr.co.belrato.waug.viewModels

import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.members.points.MemberPointDTO
import kr.co.belrato.core.data.model.response.members.points.MemberPointItemDTO
import kr.co.belrato.core.data.model.response.members.points.MemberPointsBalanceDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer

@HiltViewModel
class PointViewModel @Inject constructor(private val repository: InternalRepository) : BaseViewModel2() {


  // A balance error is passed on as is; a failed points list falls back to an empty list.
  private object PointsCombiner :
    BiFunction<NetworkState<MemberPointsBalanceDTO>, NetworkState<MemberPointDTO>, NetworkState<MemberPointsInfoEntity>> {

    override fun apply(
      memberPointsBalanceRes: NetworkState<MemberPointsBalanceDTO>,
      memberPointsRes: NetworkState<MemberPointDTO>
    ): NetworkState<MemberPointsInfoEntity> {

      return when (memberPointsBalanceRes) {
        is NetworkState.Success -> {
          val memberPointsBalanceDTO = memberPointsBalanceRes.data
          val memberPointItemDTOs = when (memberPointsRes) {
            is NetworkState.Success -> memberPointsRes.data.memberPoints
            else -> listOf()
          }
          NetworkState.toSuccess(MemberPointsInfoEntity(memberPointsBalanceDTO, memberPointItemDTOs))
        }
        is NetworkState.Error -> memberPointsBalanceRes
      }
    }
  }

  data class MemberPointsInfoEntity(
    val memberPointsBalance: MemberPointsBalanceDTO,
    val memberPoints: List<MemberPointItemDTO>
  )

  /**
   * pointsInfoLiveData receives only the combined load, while memberPointsLiveData receives pages
   * fetched by requestMemberPoints, so a page loaded that way never updates the combined entity.
   */
  val pointsInfoLiveData = MutableLiveData<MemberPointsInfoEntity>()
  val memberPointsLiveData = MutableLiveData<MemberPointDTO>()
  val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

  fun requestMemberPointInfo() {
    val disposable =
      Single.zip(
        repository.requestMemberPointsBalance(),
        repository.requestMemberPoints(0),
        PointsCombiner
      )
        .subscribe(
          {
            if (it is NetworkState.Success) pointsInfoLiveData.setValue(it.data)
            else if (it is NetworkState.Error) internalErrorResponseLiveData.setValue(it.error)
          },
          BalanceErrorIgnorer
        )

    RxUtils.addTo(disposable, compositeDisposable)
  }

  fun requestMemberPoints(page: Int) {
    val disposable =
      repository.requestMemberPoints(page).subscribe(
        {
          if (it is NetworkState.Success) memberPointsLiveData.setValue(it.data)
          else if (it is NetworkState.Error) internalErrorResponseLiveData.setValue(it.error)
        },
        PointsErrorIgnorer
      )

    RxUtils.addTo(disposable, compositeDisposable)
  }

  /**
   * Accepts a stream failure and does nothing, so the LiveData keep their previous values and no
   * error is posted.
   */
  private object BalanceErrorIgnorer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {}
  }

  private object PointsErrorIgnorer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {}
  }

}
