/*
 * Shows an order's extra-detail form for an activity booking and hands the filled values back to
 * the host activity. Data flows from the activity-scoped view model's result into the form view,
 * and a submit click reads the form back into that same view model. Enter and exit analytics
 * events mark each time the screen is resumed or paused.
 */
package kr.co.belrato.waug.order.userInfo.fragments.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.OrdersUserInfoBinding
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.viewModels.OrdersUserInfoViewModel

@AndroidEntryPoint(Fragment::class)
class OrdersUserInfoByDetailFragment : Hilt_OrdersUserInfoByDetailFragment() {
    private var _binding: OrdersUserInfoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only touch it while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so the value set on submit is seen by the activity and its
     * other fragments.
     */
    private val activityViewModel by activityViewModels<OrdersUserInfoViewModel>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OrdersUserInfoBinding.inflate(inflater, container, false)
        return binding.root


    }

    override fun onDestroyView() {
        // Drops the view references once the view is gone.
        _binding = null
        super.onDestroyView()
    }
    override fun onPause() {

        FBSendEvent.getInstance().sendEvent("order_detail_info_exit")
        super.onPause()
    }
    override fun onResume() {
        super.onResume()

        FBSendEvent.getInstance().sendEvent("order_detail_info_enter")
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is taken once here and used by the observer below
        val binding = binding
        activityViewModel.resultLiveData.observe(viewLifecycleOwner) {
            // With no activity in the order detail, the form stays empty and submit is never
            // wired.
            val activity = it.orderDetailData.getActivity() ?: return@observe
            binding.orderInfoDetailFormView.putItems(requireActivity(),
                activity,
                it.ordersUserInfo.activityOrderInfo.orderFieldByDetail,
                it.member)

            binding.buttonSubmit.clicksDelay().subscribe{
                binding.orderInfoDetailFormView.getParameters({
                    // The form's parameters are published on success, and the failure callback's
                    // value is shown as a toast.
                    activityViewModel.orderGoodsLiveData.value = it
                },{
                    ToastUtils.showToast(this, it)
                })
            }
        }
    }
}
