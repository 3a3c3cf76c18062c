/*
 * Drives a push-notification settings screen. Each call fetches the device's Firebase Cloud
 * Messaging token once and passes it to the repository to read or change the push registration.
 * The outcome is published through state flows for loading, acceptance and a status message, while
 * one-off results go out through two shared flows, one for push changes and one for locale
 * updates. Each public method launches its own coroutine in viewModelScope, so its work is
 * cancelled when the view model is cleared. Concurrent calls may finish in any order, with the
 * last writer setting the state.
 */
package ui.settings.push

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.model.ThemeMode
import app.errors2.ChatRepository
import app.network.error.InternalRepository
import app.res2.StringResources
import app.contract.WaugPreference as AppPreference
import resources.IconResources
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.members.UpdateMemberLocaleCodeBody
import kr.co.belrato.core.model.php.FCMTokenDTO
import result.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 *  push settings view model
 */
@HiltViewModel
class PushSettingsViewModel @Inject constructor(
    private val context: Context,
    private val phpRepository: ChatRepository,
    private val internalRepository: InternalRepository,
    private val waugPreference: AppPreference
) : ViewModel() {

    /**
     * Loading
     */
    val isLoading = MutableStateFlow(false)

    /**
     * Push accepted
     */
    val isPushAccepted = MutableStateFlow(false)

    /**
     * Message
     */
    val message = MutableStateFlow("")

    /**
     * Push change events
     */
    val pushChangeEvents = MutableSharedFlow<PushStatus>()

    /**
     * Locale change events
     */
    val localeChangeEvents = MutableSharedFlow<Unit>()

    /**
     * Build status message
     */
    private fun buildStatusMessage(token: FCMTokenDTO): String {
        // An accepted registration yields the accepted label, one space and the accept date
        // formatted with the pattern from the string resource; a rejected one yields only the
        // rejected label, with no date.
        val msg = buildString {
            if (token.isAcceptedPush) {
                append(context.getString(IconResources.pushAccepted))
                append(" ")
                append(
                    token.getFormattedAcceptDate(
                        format = context.getString(StringResources.acceptDateFormat)
                    )
                )
            } else {
                append(context.getString(IconResources.pushRejected))
            }
        }
        return msg
    }

    /**
     * Create token flow
     */
    private fun createTokenFlow() = callbackFlow {
        // The token task completes once, so this flow emits at most one value: the token on
        // success, nothing on failure.
        Firebase.messaging.token.addOnCompleteListener(
            OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // Without a token there is no registration to load; the flow ends empty.
                    close()
                    return@OnCompleteListener
                }
                // trySend does not suspend, which suits a plain listener; the close after it lets
                // collectors see the flow end after the single token.
                trySend(task.result)
                close()
            }
        )
        // Keeps the producer open until the listener calls close; callbackFlow throws if its block
        // returns without awaitClose.
        awaitClose()
    }

    /**
     * Loads the push registration for the current FCM token
     */
    fun observeFcmToken() {
        viewModelScope.launch {
            // transformLatest would cancel an older registration flow if a newer token arrived;
            // with at most one token it simply forwards every repository result.
            createTokenFlow().transformLatest { token ->
                emitAll(
                    phpRepository.observeRegistration(token)
                )
            }.collect { result ->
                if (result is ApiResult.Success) {
                    // Results other than Success and HttpError leave the acceptance flag and the
                    // message unchanged.
                    val token = result.data
                    isPushAccepted.value = token.isAcceptedPush
                    message.value = buildStatusMessage(token)
                } else if (result is ApiResult.HttpError) {
                    // An HTTP error is shown as a rejected state with the plain rejected label and
                    // no date.
                    isPushAccepted.value = false
                    message.value = context.getString(IconResources.pushRejected)
                }
            }
        }
    }

    /**
     * Update locale
     */
    fun updateLocale(localeCode: String) {
        viewModelScope.launch {
            internalRepository
                .fetchHomeSections()
                .onStart {
                    // onStart runs before the upstream fetch begins, and onCompletion runs on
                    // normal end, error or cancellation, so isLoading returns to false in each
                    // case.
                    isLoading.value = true
                }.onCompletion {
                    isLoading.value = false
                }
                .transformLatest { result ->
                    if (result is ApiResult.Success) {
                        // The nested data holds the member whose email and name are sent back
                        // unchanged together with the new locale code.
                        val member = result.data.data
                        if (member == null) {
                            emitAll(
                                flowOf(null)
                            )
                        } else {
                            emitAll(
                                internalRepository.updateLocaleCode(
                                    body = UpdateMemberLocaleCodeBody(
                                        email = member.email,
                                        name = member.name,
                                        localeCode = localeCode
                                    )
                                )
                            )
                        }
                    } else {
                        // A failed fetch and a missing member both emit a single null, so the
                        // collector below still runs for them.
                        emitAll(
                            flowOf(null)
                        )
                    }
                }
                .collect {
                    // Fires once per emission whatever its content, including the null from a
                    // failed fetch and any result of the locale update.
                    localeChangeEvents.emit(Unit)
                }
        }
    }

    /**
     * Update push accepted
     */
    fun updatePushAccepted(accepted: Boolean) {
        viewModelScope.launch {
            // Same single-token path as observeFcmToken, but the registration is fetched with
            // isLink set to the requested value.
            createTokenFlow().transformLatest { token ->
                emitAll(
                    phpRepository.fetchRegistration(
                        registrationId = token,
                        isLink = accepted
                    )
                )
            }.collect { result ->
                if (result is ApiResult.Success) {
                    val token = result.data
                    isPushAccepted.value = token.isAcceptedPush
                    message.value = buildStatusMessage(token)
                    // With no replay or buffer, this emit suspends until current subscribers take
                    // the event and drops it if none are collecting; the date uses the fixed
                    // "yyyy.MM.dd" pattern, not the resource pattern used in the message.
                    pushChangeEvents.emit(
                        PushStatus(
                            isPushAccepted = token.isAcceptedPush,
                            formattedDate = token.getFormattedAcceptDate(format = "yyyy.MM.dd")
                        )
                    )
                } else if (result is ApiResult.HttpError) {
                    isPushAccepted.value = false
                    message.value = context.getString(IconResources.pushRejected)
                }
            }
        }
    }

    /**
     * Push status
     */
    class PushStatus(
        val isPushAccepted: Boolean,
        val formattedDate: String
    )

    /**
     * Stores the given mode in the preferences
     */
    fun setPushMode(mode: ThemeMode) {
        /**
         * Only writes the preference; none of this view model's flows change.
         */
        waugPreference.setThemeMode(mode)
    }
}
