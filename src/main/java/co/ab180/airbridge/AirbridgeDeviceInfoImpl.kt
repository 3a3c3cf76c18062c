/*
 * Exposes attribution results, advertising IDs, a UUID, install referrer details from four stores,
 * and device alias edits through AirbridgeDeviceInfo, delegating each call to one of four injected
 * collaborators. Each suspending getter reshapes the collaborator's response into a public type.
 * Each callback overload launches a coroutine in GlobalScope on the context from m0_2.c(), awaits
 * the matching suspending getter, then calls onSuccess and then onComplete. The alias methods call
 * the store directly, with no coroutine. The class keeps no state beyond the injected references.
 */
package co.ab180.airbridge

import co.ab180.airbridge.internal.AttributionProvider
import co.ab180.airbridge.internal.device.AdvertisingIdProvider
import co.ab180.airbridge.internal.device.EventSender
import co.ab180.airbridge.internal.storage.preference.DeviceAliasStore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.m0_2

internal class AirbridgeDeviceInfoImpl(
    private val uuidProvider: AdvertisingIdProvider,
    private val referrerInfo: EventSender,
    private val attribution: AttributionProvider,
    private val preferences: DeviceAliasStore,
) : AirbridgeDeviceInfo {

    override suspend fun getAttributionResult(): Map<String, String> = attribution.getAttributionResult()

    override suspend fun getGalaxyStoreInstallReferrerDetails(): ReferrerDetails? {
        // A null referrer from the sender becomes a null result; otherwise its referrer, click
        // time and install begin time are copied field by field into ReferrerDetails.
        return referrerInfo.getGalaxyStoreReferrer()?.let {
            ReferrerDetails(
                installReferrer = it.referrer,
                referrerClickTime = it.referrerClickTime,
                installBeginTime = it.installBeginTime,
            )
        }
    }

    override suspend fun getGoogleAdvertisingIdInfo(): AdvertisingIdInfo {
        val response = uuidProvider.getGoogleAdvertisingId()
        // This never returns null: if the provider gives no response, the result still exists with
        // an empty advertisingId and isTrackingLimited set to false.
        return AdvertisingIdInfo(
            advertisingId = response?.id ?: "",
            isTrackingLimited = response?.isLimitAdTracking ?: false,
        )
    }

    override suspend fun getGoogleInstallReferrerDetails(): ReferrerDetails? {
        // Same mapping as the Galaxy Store variant, reading from the Google referrer source
        // instead.
        return referrerInfo.getGoogleReferrer()?.let {
            ReferrerDetails(
                installReferrer = it.referrer,
                referrerClickTime = it.referrerClickTime,
                installBeginTime = it.installBeginTime,
            )
        }
    }

    override suspend fun getHuaweiAdvertisingIdInfo(): AdvertisingIdInfo {
        // Same null fallback as the Google variant, so a missing Huawei response also yields an
        // empty ID with tracking not limited.
        val response = uuidProvider.getHuaweiAdvertisingId()
        return AdvertisingIdInfo(
            advertisingId = response?.id ?: "",
            isTrackingLimited = response?.isLimitAdTracking ?: false,
        )
    }

    override suspend fun getHuaweiInstallReferrerDetails(): ReferrerDetails? {
        return referrerInfo.getHuaweiReferrer()?.let {
            ReferrerDetails(
                installReferrer = it.referrer,
                referrerClickTime = it.referrerClickTime,
                installBeginTime = it.installBeginTime,
            )
        }
    }

    override suspend fun getOneStoreInstallReferrerDetails(): ReferrerDetails? {
        return referrerInfo.getOneStoreReferrer()?.let {
            ReferrerDetails(
                installReferrer = it.referrer,
                referrerClickTime = it.referrerClickTime,
                installBeginTime = it.installBeginTime,
            )
        }
    }

    /**
     * Delegates to the same provider that supplies the advertising IDs.
     */
    override suspend fun getUUID(): String = uuidProvider.getUUID()

    /**
     * Runs synchronously on the caller's thread; duplicate keys and empty values are left to the
     * store to handle.
     */
    override fun setDeviceAlias(key: String, value: String) {
        preferences.setDeviceAlias(key, value)
    }

    override fun removeDeviceAlias(key: String) {
        preferences.removeDeviceAlias(key)
    }

    override fun clearDeviceAlias() {
        preferences.clearDeviceAlias()
    }

    override fun getAttributionResult(callback: AirbridgeCallback<Map<String, String>>) {
        // Returns before any result exists. onComplete runs only after onSuccess returns, and both
        // run on the context from m0_2.c().
        GlobalScope.launch(m0_2.c()) {
            callback.onSuccess(getAttributionResult())
            callback.onComplete()
        }
    }

    override fun getGalaxyStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>) {
        GlobalScope.launch(m0_2.c()) {
            callback.onSuccess(getGalaxyStoreInstallReferrerDetails())
            callback.onComplete()
        }
    }

    override fun getGoogleAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>) {
        GlobalScope.launch(m0_2.c()) {
            callback.onSuccess(getGoogleAdvertisingIdInfo())
            callback.onComplete()
        }
    }

    override fun getGoogleInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>) {
        GlobalScope.launch(m0_2.c()) {
            callback.onSuccess(getGoogleInstallReferrerDetails())
            callback.onComplete()
        }
    }

    override fun getHuaweiAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>) {
        GlobalScope.launch(m0_2.c()) {
            callback.onSuccess(getHuaweiAdvertisingIdInfo())
            callback.onComplete()
        }
    }

    override fun getHuaweiInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>) {
        GlobalScope.launch(m0_2.c()) {
            callback.onSuccess(getHuaweiInstallReferrerDetails())
            callback.onComplete()
        }
    }

    override fun getOneStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>) {
        GlobalScope.launch(m0_2.c()) {
            callback.onSuccess(getOneStoreInstallReferrerDetails())
            callback.onComplete()
        }
    }

    /**
     * The callback type allows null, but the suspending getUUID returns a non-null String, so
     * onSuccess here always receives a value.
     */
    override fun getUUID(callback: AirbridgeCallback<String?>) {
        GlobalScope.launch(m0_2.c()) {
            callback.onSuccess(getUUID())
            callback.onComplete()
        }
    }
}
