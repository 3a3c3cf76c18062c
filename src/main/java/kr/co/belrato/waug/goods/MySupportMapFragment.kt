/*
 * Extends the Maps SDK fragment so that its context is wrapped by LocaleContextWrapper on attach.
 * Once the view exists, a transparent TouchableWrapper is laid over the whole map view.
 */
package kr.co.belrato.waug.goods

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.SupportMapFragment
import kotlinx.coroutines.launch
import kr.co.belrato.waug.LocaleContextWrapper
import kr.co.belrato.waug.views.TouchableWrapper

class MySupportMapFragment : SupportMapFragment() {
    private var touchListener: (() -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(LocaleContextWrapper.wrap(context))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The work is tied to the view lifecycle's scope. The cast relies on the root view from
        // SupportMapFragment being a ViewGroup.
        viewLifecycleOwner.lifecycleScope.launch {
            val mapView: ViewGroup = view as ViewGroup
            val touchableWrapper = TouchableWrapper(requireActivity(), touchListener)
            touchableWrapper.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent))
            // MATCH_PARENT on both axes makes the overlay cover the full map.
            mapView.addView(touchableWrapper, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }
}
