/*
 * Maps snake_case remote version keys onto camelCase properties through Moshi's @Json names; a key
 * missing from the input leaves zero or an empty string.
 */
package kr.co.belrato.core.model.firebase.remoteConfig

import com.squareup.moshi.Json

data class AppVersionDTO(
    @Json(name = "required_update_version")
    var requiredUpdateVersion: Int = 0, //필수 업데이트 버전
    @Json(name = "forced_update_version")
    var forcedUpdateVersion: Int = 0,
    @Json(name = "version_name")
    var versionName: String = "" //버전명 :
)
