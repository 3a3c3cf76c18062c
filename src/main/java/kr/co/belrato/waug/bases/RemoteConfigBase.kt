package kr.co.belrato.waug.bases

import app.remoteconfig2.RemoteConfigReader
import kr.co.belrato.core.common.utils.toModel
import kr.co.belrato.core.common.utils.toModelList
import kr.co.belrato.waug.model.remoteConfig.MultiLanguageModel

/**
 * The readers FBRemoteConfig's getters use: each takes the real key and its "test_" key and reads
 * the one RemoteConfigReader.useTestKeys selects.
 */
abstract class RemoteConfigBase : RemoteConfigReader() {

    fun getString(realKey: String, testKey: String): String = getString2(realKey, testKey)

    /** defaultValue covers a failed lookup; a missing key reads as 0. */
    fun getLong(realKey: String, testKey: String, defaultValue: Long): Long =
        getLong2(realKey, testKey, defaultValue)

    fun getBoolean(realKey: String, testKey: String, defaultValue: Boolean): Boolean =
        getBoolean2(realKey, testKey, defaultValue)

    /** A JSON array value; unparsable text gives an empty list. */
    fun <T> getList(realKey: String, testKey: String, entityClass: Class<T>): ArrayList<T> =
        getString(realKey, testKey).toModelList(entityClass)

    /** A {"ko", "en", "ja"} value; unparsable or missing text (Gson reads "" as null) gives empty texts. */
    fun getMultiLanguageModel(realKey: String, testKey: String): MultiLanguageModel =
        getString(realKey, testKey).toModel(MultiLanguageModel::class.java) ?: MultiLanguageModel()
}
