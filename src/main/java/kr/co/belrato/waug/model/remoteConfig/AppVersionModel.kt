/*
 * Maps snake_case remote config keys onto version properties; both version numbers default to
 * zero.
 */
package kr.co.belrato.waug.model.remoteConfig

import com.google.gson.annotations.SerializedName

class AppVersionModel {
    // 강제 업데이트
    @SerializedName("forced_update_version")
    var forcedUpdateVersion = 0

    // 기존 업데이트
    @SerializedName("required_update_version")
    var requiredUpdateVersion = 0

    @SerializedName("version_name")
    var versionName = ""
}
