/*
 * Base for fragments that share one container for navigation, a progress dialog driven by a view
 * model, and a sign-in flow. The sign-in launcher is registered when the fragment is constructed,
 * and its result goes to onSuccessToSignIn, which subclasses override along with whenViewCreated
 * and refresh.
 */
package kr.co.belrato.waug.bases

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.SignInActivity
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import keyboard.KeyboardUtils

open class BaseFragment(@LayoutRes contentLayoutId: Int = 0): Fragment(contentLayoutId) {

    companion object {
        /**
         * Adds the fragment on top of fragment_container and records a back stack entry, so Back
         * pops it; the keyboard is hidden right after the commit is scheduled.
         */
        fun addFragment(activity: FragmentActivity, fragment: Fragment) = with(activity.supportFragmentManager.beginTransaction()) {
            add(R.id.fragment_container, fragment)
            addToBackStack(null)
            commit()
            KeyboardUtils.hideKeyboard(activity)
        }

        /**
         * Swaps the container's content without a back stack entry, so Back does not return to the
         * replaced fragment.
         */
        fun replaceFragmentNonAddBackStack(activity: FragmentActivity, fragment: Fragment) = with(activity.supportFragmentManager.beginTransaction()) {
            replace(R.id.fragment_container, fragment)
            commit()
            KeyboardUtils.hideKeyboard(activity)
        }
    }

    open fun onSuccessToSignIn(result: ActivityResult) {
        // 필요한 경우 재구현해주세요.
    }

    open fun refresh() {
        // 필요한 경우 재구현해주세요.
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        whenViewCreated()
    }

    /** Runs each time the fragment's view has been created; screens set up their views and observers here. */
    open fun whenViewCreated() {
    }

    /** Ties [viewModel]'s loading to the progress dialog for as long as the fragment's view lives. */
    fun setViewModel(viewModel: BaseViewModel2) {
        // Bound to viewLifecycleOwner, so this must be called once the view exists, for example
        // from whenViewCreated; the observer is removed when the view is destroyed.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) AlertUtil.showProgress(this) else AlertUtil.hideProgress()
        }
    }

    /**
     * Registered in a property initializer so that registration happens before the fragment is
     * created, as the Activity Result API requires. Every result, whatever its result code, goes
     * to onSuccessToSignIn.
     */
    private val signInLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSuccessToSignIn(it)
        }

    protected fun checkSignIn(requestCode: Int, onSignIn: () -> Unit, onFail: (() -> Unit)? = null) {
        if (AuthManager.isLoggedIn(requireActivity())) {
            ToastUtils.show(this, R.string.sign_in_required)
            startSignIn(requestCode)
            onFail?.invoke()
        } else {
            onSignIn()
        }
    }

    protected fun startSignIn(requestCode: Int = SignInActivity.FROM_TYPE_NORMAL) {
        SignInActivity.start(requireActivity(), signInLauncher, requestCode)
    }
}
