package kr.co.belrato.waug.bases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is one view binding. It can also be shown as a dialog (show(manager, tag)),
 * with the same view.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : DialogFragment() {

    private var _binding: VB? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    protected val binding: VB
        get() = _binding!!

    /** Inflates this screen's binding (without attaching it to [container]). */
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no view after it is destroyed.
        _binding = null
        super.onDestroyView()
    }
}
