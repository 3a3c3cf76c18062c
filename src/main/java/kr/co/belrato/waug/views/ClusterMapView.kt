/*
 * Hosts the activity's map fragment under a loading overlay. initMap waits for the map, wraps it
 * in a WaugClusterManager and hands both to onCompleteInit. animateVisibility shows or hides the
 * overlay with an automatic transition.
 */
package kr.co.belrato.waug.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment

import databinding.ClusterMapBinding

import extensions.initView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kr.co.belrato.core.data.model.bases.BaseClusterItemModel
import kr.co.belrato.waug.AnimIds
import kr.co.belrato.waug.IdRes as Ids
import kr.co.belrato.waug.maps.ClusterItem
import kr.co.belrato.waug.maps.WaugClusterManager

class ClusterMapView(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {

    /**
     * The binding is inflated without attaching, so init can add its root by hand.
     */
    private val binding = ClusterMapBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        binding.ivLoading.animation = AnimationUtils.loadAnimation(context, AnimIds.mapLoading)
        addView(binding.root)
    }

    @SuppressLint("PotentialBehaviorOverride")
    fun <T : BaseClusterItemModel> initMap(
        activity: AppCompatActivity,
        clusterType: Int,
        onClickClusterItem: (ClusterItem<T>) -> Unit,
        onMapClick: () -> Unit,
        onCompleteInit: (GoogleMap, WaugClusterManager<T>) -> Unit
    ) {
        (activity.supportFragmentManager.findFragmentById(Ids.mapFragment) as SupportMapFragment).initView {
            onCompleteInit.invoke(this, WaugClusterManager(activity, clusterType, this, onClickClusterItem, onMapClick))
        }
    }

    fun animateVisibility(show: Boolean, onEnd: (() -> Unit)? = null) {
        // This scope is not tied to the view, so onEnd still runs even after the view is detached.
        CoroutineScope(Dispatchers.Main).launch {
            val constraint = ConstraintSet()
            constraint.clone(binding.layoutMap)
            constraint.setVisibility(binding.layoutLoading.id, if (show) View.VISIBLE else View.GONE)
            // The transition must begin before applyTo so that the visibility change is animated.
            TransitionManager.beginDelayedTransition(binding.layoutMap, AutoTransition())
            constraint.applyTo(binding.layoutMap)
            // onEnd waits a fixed second and not for the transition itself to end.
            delay(1000L)
            onEnd?.invoke()
        }

    }
}
