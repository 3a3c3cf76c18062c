/*
 * Builds the profile screen as a composable that keeps its own editable copies of the member's
 * fields and uses MemberViewModel for loading, saving and picture upload. On first composition one
 * effect starts showing failure messages as toasts, then either loads the member or launches
 * sign-in when no token is stored. Four activity-result launchers are registered up front and
 * handed to the caller's callbacks; a successful return from sign-in, phone verification or
 * password reset reloads the member, and a new member resets the edited fields. Saving sends the
 * edited fields in one UpdateMemberBody, and a spinner shows while the view model reports loading.
 */
package profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.booking.model.LoginProvider
import app.member.MemberViewModel
import app.typography.AppTheme
import app.ui.edgetoedge.rippleClickable
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.members.UpdateMemberBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import profile.views.ProfileContentsView
import resources.R
import settings2.AuthTokenHelper
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import java.io.File
import java.io.IOException

/**
 * The profile screen: the signed-in member's names, email, phone and picture, read through
 * [memberViewModel]. Edits stay on screen until saved from the toolbar. Without a session the
 * sign-in screen opens through [onLaunchAuth]; when sign-in is abandoned or the member logs out,
 * [onFinishWithSignOut] records it before the screen closes through [onBack].
 */
@Composable
fun profileScreenContent(
    onBack: () -> Unit,
    onFinishWithSignOut: (Boolean) -> Unit,
    onLaunchAuth: (ActivityResultLauncher<Intent>) -> Unit,
    onToast: (String) -> Unit,
    onLogOut: () -> Unit,
    onWithdraw: () -> Unit,
    onVerifyPhone: (ActivityResultLauncher<Intent>) -> Unit,
    onResetPassword: (ActivityResultLauncher<Intent>) -> Unit,
    memberViewModel: MemberViewModel = viewModel(),
) {
    val context = LocalContext.current
    val member by memberViewModel.member.collectAsState()
    val loading by memberViewModel.loading.collectAsState()

    // The edited values, filled again whenever a new member arrives.
    var name by remember(member) { mutableStateOf(member.name) }
    var firstName by remember(member) { mutableStateOf(member.firstName) }
    var lastName by remember(member) { mutableStateOf(member.lastName) }
    var email by remember(member) { mutableStateOf(member.email) }

    // Registered during composition so it can be handed to onLaunchAuth; RESULT_OK means a session
    // now exists, so the member is fetched.
    val authLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            memberViewModel.loadMember()
        } else {
            // Sign-in was abandoned, so there is no member to show.
            onFinishWithSignOut(true)
            onBack()
        }
    }
    // A verified phone number or a new password changes the member, so it is read again.
    val verifyPhoneLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) memberViewModel.loadMember()
    }
    val resetPasswordLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) memberViewModel.loadMember()
    }
    val imageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            val mimeType = context.contentResolver.getType(uri) ?: "image/*"
            copyToCache(context, uri)?.let { path -> memberViewModel.uploadImage(path, mimeType) }
        }
    }

    LaunchedEffect(key1 = Unit) {
        // collect keeps suspending while events may arrive, so it runs in its own child coroutine;
        // run inline, it would hold back the session check below.
        launch {
            memberViewModel.failureEvents.collect { error ->
                val message = (error as? ErrorResponseDTO<*>)?.message.orEmpty()
                if (message.isNotEmpty()) onToast(message)
            }
        }
        // A stored token is taken as a session, so the member is loaded directly; with none,
        // sign-in opens and authLauncher handles its result.
        if (AuthTokenHelper.isAuthTokenEmpty(context)) {
            onLaunchAuth(authLauncher)
        } else {
            memberViewModel.loadMember()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(WindowInsets.navigationBars.asPaddingValues())
    ) {
        ToolbarView(
            onBack = onBack,
            actions = {
                Text(
                    modifier = Modifier
                        .rippleClickable(4.dp) {
                            // Sends all four edited fields at once, whether changed or not, with
                            // the member's current localeCode passed on unchanged.
                            memberViewModel.updateMember(
                                UpdateMemberBody(
                                    name = name,
                                    email = email,
                                    firstName = firstName,
                                    lastName = lastName,
                                    localeCode = member.localeCode
                                )
                            )
                        }
                        .padding(8.dp),
                    text = stringResource(R.string.profile_save),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.button
                )
                Text(
                    modifier = Modifier
                        .rippleClickable(4.dp) {
                            // Same order as an abandoned sign-in: the session is cleared first,
                            // then the sign-out is recorded, and only then does the screen close.
                            onLogOut()
                            onFinishWithSignOut(true)
                            onBack()
                        }
                        .padding(8.dp),
                    text = stringResource(R.string.mypage_label_logout),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.button
                )
            }
        )
        // Given weight 1, it takes the height left under the toolbar; the phone button reads
        // verify when no mobile number is stored and change otherwise.
        ProfileContentsView(
            modifier = Modifier.weight(1f),
            extraPadding = 0.dp,
            name = name,
            firstName = firstName,
            lastName = lastName,
            email = email,
            phoneNumber = member.getMobilePhoneNumber(),
            buttonVerifyPhoneText = stringResource(
                if (member.getMobilePhoneNumber().isEmpty()) R.string.profile_verify_phone else R.string.profile_change_phone
            ),
            // Only email accounts have a phone to verify and a password to reset here.
            verifyPhoneEnabled = member.memberJoinType == LoginProvider.EMAIL.value,
            profileImage = member.profileImg,
            onClickProfileImage = { imageLauncher.launch("image/*") },
            onClickVerifyPhone = { onVerifyPhone(verifyPhoneLauncher) },
            onClickResetPassword = { onResetPassword(resetPasswordLauncher) },
            onClickWithdraw = onWithdraw,
            onChangeFullName = { name = it },
            onChangeFirstName = { firstName = it },
            onChangeLastName = { lastName = it },
            onChangeEmail = { email = it }
        )
    }
    if (loading) {
        SpinnerLoading()
    }
}

/**
 * Copies the picked picture into the cache so it can be uploaded as a file; null when it can't be read.
 */
private fun copyToCache(context: Context, uri: Uri): String? {
    // A fixed name in the cache dir, so each pick overwrites the previous copy.
    val file = File(context.cacheDir, "profile_upload")
    return try {
        // A null stream gives null, the same as a failed read.
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { source -> file.outputStream().use { target -> source.copyTo(target) } }
        file.absolutePath
    } catch (e: IOException) {
        null
    } catch (e: SecurityException) {
        null
    }
}
