/*
 * Holds serializable view data as titled groups of label/value entries, and turns each entry into
 * a KeyValueViewData with annotated value text.
 */
package cy

import app.ui.edgetoedge.stringToAnnotatedString
import app.keyvalue.KeyValueViewData
import java.io.Serializable

data class MimeRioViewData(
    val detailUserInfo: List<UserInfoGroup>
) : Serializable {
    /**
     * The outer class and both nested classes implement Serializable, so the whole group tree can
     * be serialized as one object.
     */
    data class UserInfoGroup(
        val title: String,
        val infoList: List<UserInfo>
    ) : Serializable {
        data class UserInfo(
            val label: String,
            val value: String
        ) : Serializable {
            /**
             * Only the value is converted to annotated text; the label stays plain.
             */
            fun toUserInfoPair(): KeyValueViewData {
                return KeyValueViewData(
                    label,
                    value.stringToAnnotatedString()
                )
            }
        }
    }
}
