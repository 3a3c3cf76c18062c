/*
 * Wraps the ChannelIO chat plugin. Initialize it once with the Application, then boot it either
 * anonymously or with a member id and profile, and open the messenger. Every boot builds its
 * config from the plugin key string resource. The boot methods read their context from
 * ChannelIO.getAppContext(), so they do nothing while that returns null. Logging out is another
 * boot without member data.
 */
package channel

import android.app.Activity
import android.app.Application
import android.content.Context
import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.open.config.BootConfig
import com.dordavel.channel.plugin.android.open.model.Profile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.R

object ChannelBootstrap {
    /**
     * 채널 서비스 초기화
     */
    fun initializeChannel(application: Application) {
        ChannelIO.initialize(application)
    }

    /**
     * 채널 설정 및 부팅
     */
    fun bootChannel() {
        // Returns without booting when ChannelIO reports no context.
        val context = ChannelIO.getAppContext() ?: return
        val bootConfig = createBootConfig(context)

        ChannelIO.boot(bootConfig)
    }

    /**
     * 채널 설정 및 부팅
     */
    fun bootWithMemberProfile(
        xId: Long,
        name: String,
        email: String,
        authenticatedNationalNumber: String
    ) {
        val context = ChannelIO.getAppContext() ?: return
        // The member id is xId as a decimal string, e.g. 42L becomes "42".
        val bootConfig =
            createBootConfig(context)
                .setMemberId(xId.toString())
                .setProfile(createProfile(name, email, authenticatedNationalNumber))

        ChannelIO.boot(bootConfig)
    }

    /**
     * 채팅창 열기
     */
    fun showMessenger(activity: Activity) {
        ChannelIO.showMessenger(activity)
    }

    fun createBootConfig(context: Context): BootConfig {
        return BootConfig.create(context.getString(R.string.channel_plugin_key))
    }

    fun createProfile(
        name: String,
        email: String,
        mobileNumber: String
    ): Profile {
        // The same number fills both the mobile number field and the custom
        // authenticatedNationalNumber property.
        return Profile.create()
            .setName(name)
            .setEmail(email)
            .setMobileNumber(mobileNumber)
            .setProperty("authenticatedNationalNumber", mobileNumber)
    }

    /**
     * 로그아웃: 회원 정보 없이 다시 부팅해 이후 상담은 비회원으로 이어진다
     */
    fun logOut(context: Context) {
        ChannelIO.boot(createBootConfig(context))
    }

    fun showMessengerAfterDelay(activity: Activity) {
        // The main dispatcher makes showMessenger run on the UI thread once the delay ends.
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000L) // 1초 지연
            ChannelIO.showMessenger(activity)
        }
    }
}
