package cy

import edgetoedge.stringToAnnotatedString
import app.keyvalue.KeyValueViewData
import java.io.Serializable

data class MimeRioViewData(
    val userInfoGroups: List<UserInfoGroup>
) : Serializable {
    /**
     * Nested types must stay Serializable for the outer data to serialize.
     */
    data class UserInfoGroup(
        val title: String,
        val userInfos: List<UserInfo>
    ) : Serializable {
        data class UserInfo(
            val key: String,
            val value: String
        ) : Serializable {
            /**
             * Only the value is converted to annotated text; the key stays plain.
             */
            fun toUserInfoPair(): KeyValueViewData {
                return KeyValueViewData(
                    key,
                    value.stringToAnnotatedString
                )
            }
        }
    }
}
