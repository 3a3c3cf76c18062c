package kr.co.belrato.waug.dialogs.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import app.typography.AppTheme
import auth.main.views.bottomSheetView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kr.co.belrato.waug.auth.SignInActivity

/**
 * The sign-in screen's list of the other ways to sign in (email sign-in and sign-up, and every
 * SNS provider). Picking one closes the sheet and reports it to the listener given to [show].
 */
class OtherLoginBottomSheet : BottomSheetDialogFragment() {

    companion object {
        private const val TAG = "OtherLoginBottomSheet"

        fun show(fragmentManager: FragmentManager, onSelect: (SignInActivity.LoginType) -> Unit) {
            OtherLoginBottomSheet().apply { this.onSelect = onSelect }.show(fragmentManager, TAG)
        }
    }

    private var onSelect: ((SignInActivity.LoginType) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet restored after recreation has lost its listener, so it is not shown again.
        if (onSelect == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // This screen has no login ad, so the sheet lists the sign-in ways only.
                    bottomSheetView(
                        enabled = false,
                        onClickSignInWay = { way ->
                            onSelect?.invoke(SignInActivity.LoginType.valueOf(way.name))
                            dismiss()
                        },
                        onClickLoginAd = {},
                    )
                }
            }
        }
}
