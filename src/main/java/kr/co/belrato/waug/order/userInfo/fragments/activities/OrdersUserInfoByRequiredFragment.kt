/*
 * Shows a form of the order's required fields, filled from an activity-scoped view model, and
 * sends the filled values back through it. Once the view exists, each result refills the form, and
 * each submit click reads the form. Valid values go to the shared view model; otherwise the
 * message is toasted. Resume and pause each log an analytics event.
 */
package kr.co.belrato.waug.order.userInfo.fragments.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import hj.FragmentOrdersUserInfoByRequiredBinding
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.viewModels.OrdersUserInfoViewModel

@AndroidEntryPoint(BaseFragment::class)
class OrdersUserInfoByRequiredFragment : Hilt_OrdersUserInfoByRequiredFragment() {

    private var _binding: FragmentOrdersUserInfoByRequiredBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so other screens of that activity see the same instance.
     */
    private val activityViewModel: OrdersUserInfoViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrdersUserInfoByRequiredBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Drops the view reference so a destroyed view isn't kept alive.
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("order_info_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("order_info_enter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding

        // Tied to the view lifecycle, so results stop arriving once the view is destroyed.
        activityViewModel.resultLiveData.observe(viewLifecycleOwner){
            binding.orderInfoForm.putItems(requireActivity(), "ORDER", it.ordersUserInfo.activityOrderInfo.orderFieldByRequired, "", it.member)
        }

        binding.buttonSubmit.clicksDelay().subscribe {
            binding.orderInfoForm.getParameters({
                // Setting value needs the main thread; observers of this shared LiveData receive
                // the parameters.
                activityViewModel.orderInfosLiveData.value = it
            },{
                showToast(it)
            })
        }
    }

}
