/*
 * Shows the plugin's settings screen: language, translation and sound toggles, texting and email
 * subscription toggles, follow-up contact rows and a version label. onCreate wires every control,
 * shows a loading state, then hands the current channel id to a SettingsPresenter. The presenter
 * answers through the SettingsContract.View methods to set the load state, the toggle values, the
 * language label and the follow-up schemas. The translation and sound toggles write both the
 * SettingsStore value and a PrefSupervisor preference. The subscription toggles go through
 * UserAction, and switching one on first needs confirmation in a dialog.
 */
package io.channel.plugin.android.feature.settings

import android.view.View

import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.action.UserAction
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorActivity
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.databinding.ChPluginActivitySettingsBinding
import com.dordavel.channel.plugin.android.enumerate.LoadState
import com.dordavel.channel.plugin.android.global.PrefSupervisor
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.selector.UserSelector
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.util.IntentUtils
import com.dordavel.channel.plugin.android.util.ParseUtils
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog
import com.dordavel.channel.plugin.android.view.toggle.CHToggleView
import com.dordavel.rx.functions.Action1

import io.channel.plugin.android.base.view.BaseActivity
import io.channel.plugin.android.feature.follow_up_contact_settings.FollowUpContactSettingsActivity
import io.channel.plugin.android.model.api.ProfileSchema

class SettingsActivity : BaseActivity<ChPluginActivitySettingsBinding>(), SettingsContract.View {

    override var presenter: SettingsContract.Presenter? = null

    override fun onCreate(): Boolean {
        initNavigation()
            .activateBackpress()
            .activateBackground()
            .addButton(GlobalNavigation.Button.EXIT)
            .setTitleKey("ch.settings_and_info")

        // The loading state stays until the presenter reports another one through
        // onChangedLoadState.
        binding.chLoadWrapperSettings.setLoadState(LoadState.LOADING)

        // 언어 설정
        binding.chOptionSettingsLanguage.setOnClickListener {
            IntentUtils.setNextActivity(this, LanguageSelectorActivity::class.java).startActivity()
        }

        // 톡센터 보조 언어
        binding.chSwitchSettingsTranslation.setChecked(SettingsStore.get().showTranslation.get())
        // Each change goes both to the SettingsStore value, read back above to set the switch, and
        // to PrefSupervisor.
        binding.chSwitchSettingsTranslation.setOnCheckedChangeListener { compoundButton, b ->
            SettingsStore.get().showTranslation.set(b)
            PrefSupervisor.setTranslateOption(this@SettingsActivity, b)
        }

        // 알림음 & 진동
        binding.chSwitchSettingsSoundVibrate.setChecked(SettingsStore.get().raiseSoundVibrate.get())
        // Same double write as the translation switch, for the notification sound and vibration
        // setting.
        binding.chSwitchSettingsSoundVibrate.setOnCheckedChangeListener { compoundButton, b ->
            SettingsStore.get().raiseSoundVibrate.set(b)
            PrefSupervisor.setPopupAlarm(this@SettingsActivity, b)
        }

        // 단문 메시지 수신
        binding.chSwitchSettingsTextingSubscribe.setOnCheckedValueChangedListener { toggleView, isChecked, changedByUser ->
            if (changedByUser) {
                // Only changes flagged as made by the user reach this branch. Switching on opens
                // the confirmation dialog, which writes true for the key only if the answer is
                // yes. Switching off writes false at once, with no dialog.
                if (isChecked) {
                    showUnsubscribeAlertDialog(
                        view = toggleView,
                        key = "unsubscribeTexting",
                        description = ResUtils.getString("ch.settings.subscribe.mobile.description")
                    )
                } else {
                    UserAction.updateField("unsubscribeTexting", false)
                }
            }
        }

        // 이메일 수신
        binding.chSwitchSettingsEmailSubscribe.setOnCheckedValueChangedListener { toggleView, isChecked, changedByUser ->
            if (changedByUser) {
                // Same flow as the texting toggle, for the email field.
                if (isChecked) {
                    showUnsubscribeAlertDialog(
                        view = toggleView,
                        key = "unsubscribeEmail",
                        description = ResUtils.getString("ch.settings.subscribe.email.description")
                    )
                } else {
                    UserAction.updateField("unsubscribeEmail", false)
                }
            }
        }

        // Edit Follow Up Contact
        binding.chButtonSettingsEditFollowUpContact.setOnClickListener {
            IntentUtils.setNextActivity(this, FollowUpContactSettingsActivity::class.java).startActivity()
        }

        // 버전 정보
        binding.chTextSettingsVersion.text = String.format("v%s", "10.0.5")

        // Without a channel in the store, the method returns false after all listeners are set. No
        // presenter is created, so nothing here replaces the loading state.
        val channel = ChannelStore.get().channelState.get() ?: return false
        presenter = SettingsPresenter(this)
        // init receives only the channel id; its results come back through the View callbacks
        // below.
        presenter?.init(channel.id)

        return true
    }

    override fun onChangedLoadState(loadState: LoadState) {
        binding.chLoadWrapperSettings.setLoadState(loadState)
    }

    override fun onUnsubscribeTextingChanged(checked: Boolean) {
        binding.chSwitchSettingsTextingSubscribe.setChecked(checked, false)
    }

    override fun onUnsubscribeEmailChanged(checked: Boolean) {
        binding.chSwitchSettingsEmailSubscribe.setChecked(checked, false)
    }

    override fun onBindLanguageChange(languageCode: String?, languages: List<Language>) {
        // Picks the language whose code matches. A null code or no match leaves the label empty;
        // for example, code ko with only en and ja listed gives a null name.
        val language = languages.firstOrNull { it.code == languageCode }
        binding.chTextSettingsLanguage.text = language?.localizedName
    }

    override fun setFollowUpSchemas(schemas: List<ProfileSchema>) {
        // Indexes the schemas by key, so with duplicate keys the last one wins. Only these keys
        // count for the qualification check and for row visibility.
        val schemaMap = schemas.associateBy { it.key }
        val keys = schemaMap.keys
        // Registers a callback tied to this activity under BIND_USER. Each user it delivers
        // refills the three contact rows and decides their visibility again.
        UserSelector.bindUser(
            Action1 { user: User ->
                val name = user.profile?.get("name")?.toString()
                val mobileNumber = user.profile?.get("mobileNumber")?.toString()
                val email = user.profile?.get("email")?.toString()
                binding.chContactEntrySettingsFollowUpName.setValue(name)
                // The mobile number is formatted with this activity as context before display.
                binding.chContactEntrySettingsFollowUpMobileNumber.setValue(ParseUtils.formatPhoneNumber(this, mobileNumber))
                binding.chContactEntrySettingsFollowUpEmail.setValue(email)

                // Shown while some follow-up field is not yet qualified
                binding.chButtonSettingsEditFollowUpContact.visibility =
                    if (keys.any { key -> !user.isQualified(key) }) View.VISIBLE else View.GONE

                // Each row shows only if its key is among the schemas, and it takes that schema's
                // name as its label. For example, schemas for name and email leave the mobile row
                // hidden.
                with(binding.chContactEntrySettingsFollowUpName) {
                    if (schemaMap.containsKey("name")) {
                        visibility = View.VISIBLE
                        setKey(schemaMap["name"]?.name)
                    } else {
                        visibility = View.GONE
                    }
                }
                with(binding.chContactEntrySettingsFollowUpMobileNumber) {
                    if (schemaMap.containsKey("mobileNumber")) {
                        visibility = View.VISIBLE
                        setKey(schemaMap["mobileNumber"]?.name)
                    } else {
                        visibility = View.GONE
                    }
                }
                with(binding.chContactEntrySettingsFollowUpEmail) {
                    if (schemaMap.containsKey("email")) {
                        visibility = View.VISIBLE
                        setKey(schemaMap["email"]?.name)
                    } else {
                        visibility = View.GONE
                    }
                }
            }
        ).bind(this, BindAction.BIND_USER)

        // The divider, header and description hide together when no schemas arrive. The edit
        // button is then hidden as well, since any over an empty key set is false.
        binding.chDividerSettingsFollowUpContact.visibility = if (keys.isNotEmpty()) View.VISIBLE else View.GONE
        binding.chLayoutSettingsFollowUpContactSettingsHeader.visibility = if (keys.isNotEmpty()) View.VISIBLE else View.GONE
        binding.chLayoutSettingsFollowUpContactSettingsDescription.visibility = if (keys.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Asks for confirmation after a subscription toggle is switched on; the toggle stays on until
     * an answer is given.
     */
    private fun showUnsubscribeAlertDialog(view: CHToggleView, key: String, description: String) {
        ChannelDialog(this)
            .setTitle(ResUtils.getString("ch.settings.subscribe.modal"))
            .setDescription(description)
            .addButton(
                ResUtils.getString("ch.common.no"),
                ResUtils.getColor(R.color.ch_bg_black_lighter),
                ResUtils.getColor(R.color.ch_txt_black_darkest)
            ) {
                // No sets the toggle back to off and writes nothing.
                view.setChecked(false, false)
            }
            .addButton(
                ResUtils.getString("ch.common.yes"),
                ResUtils.getColor(R.color.ch_bgtxt_navy_normal),
                ResUtils.getColor(R.color.ch_bgtxt_absolute_white_normal)
            ) {
                // Yes writes true through UserAction for the given key, for example
                // unsubscribeEmail.
                UserAction.updateField(key, true)
            }.show()
    }
}
