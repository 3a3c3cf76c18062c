/*
 * Holds an activity id with its HotPlace entries: id, image, name.
 */
package app.activity.detail

class ActivityDetailCyviZo constructor(
    val activityId: Long,
    val cyviZo : List<HotPlace>
){
    data class HotPlace constructor(
        val id: Long ,
        val image: String,
        val name : String
    )
}
