/*
 * Draws map clusters and single items with custom bitmap icons, caching per-item icons by item id
 * in markerMap and cluster icons by their label text in clusterMarkerMap. putItems builds any
 * missing item icons, then sends the items to the ClusterManager in batches of MAX_SPLIT_COUNT
 * with a one-second pause between batches, re-clustering after each one. The render callbacks only
 * read these caches, so an item whose icon was never built keeps the library's default icon.
 * clearOnlyMarkers keeps both caches so a later redraw can reuse the icons, while clearAll drops
 * them as well.
 */
package kr.co.belrato.waug.maps

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kr.co.belrato.core.common.utils.applySchedulers
import kr.co.belrato.core.data.model.bases.BaseClusterItemModel
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.AgencyCardDTO
import kr.co.belrato.waug.extensions.utils.getClusterMarker
import kr.co.belrato.waug.extensions.utils.getMarker
import java.util.concurrent.ConcurrentHashMap

class MapClusterRenderer<T : BaseClusterItemModel> constructor(
    private val context: Context,
    private val clusterTextResId: Int,
    private val googleMap: GoogleMap,
    private val clusterManager: ClusterManager<ClusterItem<T>>
) : DefaultClusterRenderer<ClusterItem<T>>(context, googleMap, clusterManager) {

    /**
     * Item icons keyed by the id that matches each DTO type; putItems writes it from its emitter
     * and the item render callbacks read it.
     */
    private val markerMap = ConcurrentHashMap<Long, BitmapDescriptor>()
    /**
     * Cluster icons keyed by the formatted label, so clusters with the same size and lowest price
     * share one bitmap.
     */
    private val clusterMarkerMap = hashMapOf<String, BitmapDescriptor>()

    /**
     * For prices [0, 5000, 3000], the first item sets min 0, 5000 replaces it because min is 0,
     * and 3000 replaces 5000, so the label uses the 3000 item's priceText; if every price is 0,
     * the first item's text is kept.
     */
    private fun getClusterBitmapDescriptor(cluster: Cluster<ClusterItem<T>>): BitmapDescriptor? {

        var minPrice = 0.0
        var minPriceText = "-"

        // Find the lowest non-zero price among the cluster's items
        cluster.items.forEachIndexed { index, clusterItem ->
            if (index == 0) {
                minPrice = clusterItem.price
                minPriceText = clusterItem.priceText
            } else {

                // Later items replace the minimum when their price is non-zero and either lower or
                // the current minimum is still zero.
                if (clusterItem.price != 0.0 && (minPrice == 0.0 || minPrice > clusterItem.price)) {
                    minPrice = clusterItem.price
                    minPriceText = clusterItem.priceText
                }
            }
        }

        // The label string acts as both the cache key and the input passed to getClusterMarker.
        val markerKey = context.getString(clusterTextResId, cluster.size, minPriceText)

        // A null result is not stored, so building it is tried again on the next render.
        return clusterMarkerMap[markerKey] ?: markerKey.getClusterMarker(context)?.also {
            clusterMarkerMap[markerKey] = it
        }
    }

    private fun hasMarkerIcon(hotelId: Long): Boolean = markerMap[hotelId] != null

    /**
     * Also drops the icon caches, so every icon is rebuilt on the next putItems.
     */
    fun clearAll() {
        googleMap.clear()
        markerMap.clear()
        clusterMarkerMap.clear()
        clusterManager.clearItems()
    }

    /**
     * Keeps both caches so that redrawn items and clusters reuse icons that were already built.
     */
    fun clearOnlyMarkers() {
        googleMap.clear()
        clusterManager.clearItems()
    }

    /**
     * Returning the exact size gives each distinct count its own bucket, so no rounded size range
     * hides a label change.
     */
    override fun getBucket(cluster: Cluster<ClusterItem<T>>): Int {
        return cluster.size
    }

    override fun onBeforeClusterRendered(
        cluster: Cluster<ClusterItem<T>>,
        markerOptions: MarkerOptions
    ) {
        super.onBeforeClusterRendered(cluster, markerOptions)
        markerOptions.icon(getClusterBitmapDescriptor(cluster))
    }

    override fun onClusterRendered(cluster: Cluster<ClusterItem<T>>, marker: Marker) {
        super.onClusterRendered(cluster, marker)
        // Sets the icon again on a marker that is already shown, because its cluster's size or
        // lowest price may have changed.
        marker.setIcon(getClusterBitmapDescriptor(cluster))
    }

    fun putItems(items: List<T>, onComplete: () -> Unit) {
        Flowable.create<ArrayList<ClusterItem<T>>>({ emitter ->

            var position = 0

            // An icon is built only for the three known DTO types and only when none is cached
            // yet; other types get none.
            items.forEachIndexed { index, baseGoodsModel ->

                val needCreate = when (baseGoodsModel) {
                    is AccommodationDTO -> !hasMarkerIcon(baseGoodsModel.id)
                    is ASHotelDTO -> !hasMarkerIcon(baseGoodsModel.hotelId)
                    is AgencyCardDTO -> !hasMarkerIcon(baseGoodsModel.agency.id)
                    else -> false
                }

                if (needCreate) when (baseGoodsModel) {
                    is AccommodationDTO -> {
                        baseGoodsModel.getMarker(context)?.let {
                            markerMap[baseGoodsModel.id] = it
                        }
                    }

                    is ASHotelDTO -> {
                        baseGoodsModel.getMarker(context)?.let {
                            markerMap[baseGoodsModel.hotelId] = it
                        }
                    }

                    is AgencyCardDTO -> {
                        baseGoodsModel.getMarker(context)?.let {
                            markerMap[baseGoodsModel.agency.id] = it
                        }
                    }
                }

                // Emit items in batches, pausing between batches
                if (index != 0 && index % MAX_SPLIT_COUNT == 0) {

                    ArrayList<ClusterItem<T>>(
                        items.subList(position, index).map
                        { ClusterItem(context, it) }
                    ).also { emitter.onNext(it) }

                    // This blocks the emitting thread for one second before the next batch is
                    // built.
                    runBlocking {
                        delay(1000L)
                    }

                    position = index
                }
            }

            // Emits the remainder, which is an empty list when items is empty.
            ArrayList<ClusterItem<T>>(
                items.subList(position, items.size).map
                { ClusterItem(context, it) }
            ).also { emitter.onNext(it) }

            emitter.onComplete()

        }, BackpressureStrategy.BUFFER).applySchedulers()
        .subscribe(
            { clusterItems ->
                clusterManager.addItems(clusterItems)
                // Each batch is added and clustered as it arrives; onComplete runs only after the
                // final batch.
                clusterManager.cluster()
            }, { it.printStackTrace() }, { onComplete() }
        )
    }

    override fun onBeforeClusterItemRendered(
        item: ClusterItem<T>,
        markerOptions: MarkerOptions
    ) {
        super.onBeforeClusterItemRendered(item, markerOptions)

        // If no icon is cached for this id, the options keep the icon set by super.
        markerMap[item.id]?.let {
            markerOptions.icon(it)
        }
    }

    override fun onClusterItemRendered(clusterItem: ClusterItem<T>, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)
        markerMap[clusterItem.id]?.let {
            marker.setIcon(it)
        }
    }

    companion object {
        /**
         * Number of items sent to the cluster manager in each batch by putItems.
         */
        const val MAX_SPLIT_COUNT = 200
    }
}
