package kr.co.belrato.waug.order.payments

import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import kr.co.belrato.waug.viewModels.InstallmentViewModel
import oc.ActivityInstallmentBinding

/**
 * Binds activity_installment to [viewModel], as its data-binding variable: the heading and the
 * plan list show once the cards have come (the list only when there are plans). Call it after the
 * layout is the activity's content view, whose lifecycle the observation follows.
 */
fun ActivityInstallmentBinding.setViewModel(viewModel: InstallmentViewModel) {
    val owner = root.findViewTreeLifecycleOwner() ?: return
    viewModel.getCreditCards().observe(owner) { cards ->
        body.isVisible = cards != null
        installmentItemList.isVisible = cards?.noInterestInstallmentList?.isNotEmpty() == true
    }
}
