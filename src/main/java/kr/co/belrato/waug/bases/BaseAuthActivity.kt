package kr.co.belrato.waug.bases

import androidx.activity.viewModels
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.event.StandardEventCategory
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.firebase.fcm.FcmManager
import kr.co.belrato.waug.viewModels.bases.BaseAuthActivityViewModel
import members.MemberRepository
import loading.LoadingHelper

/**
 * SignIn UP 할 때 FCM Token 값 넣어주는 동작을 합니다.
 * Myinfo 값을 받아오고, Firebase 설정값을 넣습니다.
 */
@AndroidEntryPoint(BaseActivity::class)
open class BaseAuthActivity: Hilt_BaseAuthActivity() {
    // viewmodel
    private val baseAuthViewModel: BaseAuthActivityViewModel by viewModels()

    /**
     * 로그인 과정 처리
     *
     * 1. 나의 정보 요청
     * 2. 나의 정보 응답 수신 후 FCM 설정 및 토큰 등록
     * 3. 화면 종료
     */
    private fun getMyInfo(onMember: ((MemberDTO) -> Unit)?) {
        // 로딩 표시
        LoadingHelper.show(this)

        // LiveData 옵저버 등록
        baseAuthViewModel.memberLiveData.observe(this) {
            // Runs on every emission of memberLiveData, so each one saves the member, registers
            // FCM and requests the token again.
            it.let {
                AuthManager.saveMember(this, FcmManager.instance.topicFor(it.email))
                FcmManager.instance.register(this@BaseAuthActivity)
                // The result is set and the screen closed only after token registration answers,
                // or right away with null if the token fetch fails.
                registerFCMToken { _ ->
                    onMember?.invoke(it)
                    LoadingHelper.hide()
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }

        // Closes without setResult, so the caller gets RESULT_CANCELED.
        baseAuthViewModel.finishEvent.observe(this) {
            LoadingHelper.hide()
            finish()
        }

        // 회원 정보 요청
        baseAuthViewModel.requestMemberInfo()
    }

    /**
     * FCM 토큰 등록
     */
    private fun registerFCMToken(onComplete: (String?) -> Unit) {
        // Asynchronous. The listener runs later, after getMyInfo has returned.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (it.isSuccessful) {
                val token = it.result

                // Adds one more observer each time a token is fetched. Earlier observers stay
                // registered for the life of the activity.
                baseAuthViewModel.tokenLiveData.observe(this) { dto ->
                    onComplete.invoke(dto)
                }
                baseAuthViewModel.requestToRegisterFCM(token)
            } else {
                // A failed fetch still calls onComplete so the sign-in flow can finish.
                onComplete.invoke(null)
            }
        }
    }

    /**
     * 토큰 저장 후 안내 메시지를 띄우고 회원 정보를 요청합니다.
     */
    protected fun handleSuccessToMain(token: String, resId: Int, onMember: ((MemberDTO) -> Unit)? = null) {
        // 토큰 저장
        AuthManager.saveToken(this, token)

        // The token is saved before the member request is started.
        ToastUtils.show(this, resId)

        // 회원 정보 요청
        getMyInfo(onMember)
    }

    /**
     * Airbridge 로그인 이벤트 전송
     *
     * 회원 정보를 먼저 넘긴 뒤
     * 로그인 타입과 함께 이벤트를 전송
     */
    fun sendSignInEvent(signInType: String, member: MemberDTO) {
        MemberRepository.saveMember(member)
        Airbridge.trackEvent(StandardEventCategory.SIGN_IN, signInType)
    }

    // 회원가입 시 트래킹
    fun sendSignUpEvent(signUpType: String, member: MemberDTO) {
        MemberRepository.saveMember(member)
        Airbridge.trackEvent(StandardEventCategory.SIGN_UP, signUpType)
    }
}
