/*
 * Loads goods for one category page by page and maps them to activity card view data, with an
 * optional sights id filter and the given sort type. load passes BasePagingSource.handlePage three
 * callbacks: one that runs before fetching, one that calls the repository, and one that maps the
 * response. Page 0 is handled as the first page: the shared totalCount flow is set to zero before
 * the fetch and then to the response count.
 */
package goods

import activity.ActivityCardViewData
import android.content.Context
import androidx.paging.PagingSource
import app.goods.mapping.GoodsDetailMapper
import app.network.error.InternalRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.response.ResponseDTO
import paging.BasePagingSource

class QuaviTroSource(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val categoryId: Long,
    private val sortType: String,
    private val sightsIds: Long?,
    private val totalCount: MutableStateFlow<Int>,
) : BasePagingSource<Int, ActivityCardViewData>() {
    /**
     * Every page sends the same category, sort type and filter JSON; only the page number and size
     * change.
     */
    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, ActivityCardViewData> {
        return handlePage(
            params = params,
            prepare = { page -> resetTotalCount(page) },
            fetchPage = { page, pageSize ->
                internalRepository.fetchGoodsList(
                    activityId = categoryId,
                    sortType = sortType,
                    queryString = buildQueryJson(),
                    page = page,
                    perPage = pageSize,
                )
            },
            mapper = { page, response -> mapGoodsResponse(page, response) }
        )
    }

    // Serializes the optional filters to JSON; null when there is nothing to filter by or serialization fails.
    @OptIn(ExperimentalStdlibApi::class)
    private fun buildQueryJson(): String? {
        // The local sightsIds hides the property of the same name. A property of 5 gives
        // {sightsIds=[5]}, and null leaves the map empty.
        val queryMap = buildMap<String, Any> {
            val sightsIds = buildList {
                sightsIds?.let { add(it) }
            }

            if (sightsIds.isNotEmpty()) {
                put("sightsIds", sightsIds)
            }
        }
        // With no filter, no query string is sent at all, rather than an empty JSON object.
        if (queryMap.isEmpty()) {
            return null
        }

        return try {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter<Map<String, Any>>()
            adapter.toJson(queryMap)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Zeroing on page 0 keeps a count from an earlier query from showing while the new first page
     * loads.
     */
    private fun resetTotalCount(page: Int) {
        if (page == 0) {
            totalCount.value = 0
        }
    }

    /**
     * Only page 0 writes totalCount. A null data list gives an empty page instead of an error.
     */
    private fun mapGoodsResponse(page: Int, response: ResponseDTO<List<GoodsDTO>>): List<ActivityCardViewData> {
        if (page == 0) {
            totalCount.value = response.count
        }
        return response.data?.map { output ->
            GoodsDetailMapper.toDetail(output, context)
        } ?: emptyList()
    }
}
