/*
 * Builds the main list for this search screen from one banner request: a HeaderItem always comes
 * first, followed by a BannerItem only when the banner_renbevan_main request succeeds with
 * banners.
 */
package kr.co.belrato.waug.viewModels.search.v2

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import mainmodels.BannerItem
import mainmodels.HeaderItem
import listitem.ListItem

@HiltViewModel
class SearchV2RenbevanViewModel @Inject constructor(
  private val internalRepository: InternalRepository
) : BaseViewModel2() {
  
  val mainListLiveData = MutableLiveData<ArrayList<ListItem>>()
  
  fun requestMainBanners() {
    
    internalRepository.requestBannerList("banner_renbevan_main")
      .subscribe({ bannerNetworkState ->
        val bannerItems = if (bannerNetworkState is NetworkState.Success) bannerNetworkState.data.toEntity() else emptyList()
        
        ArrayList<ListItem>().let { items ->
          items.add(HeaderItem())
          
          if (bannerItems.isNotEmpty()) items.add(BannerItem(bannerItems))
  
          mainListLiveData.value = items
        }
      }, { e ->
        e.printStackTrace()
      })
      .addTo(compositeDisposable)
  }
}
