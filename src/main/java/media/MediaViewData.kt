/*
 * Pairs a media kind with its URL, and accepts the kind either as the enum or as a string.
 */
package media

data class MediaViewData(
    val type: MediaType2,
    val url : String
) {
    /**
     * Matching is exact and case-sensitive, so "Image" maps to None.
     */
    constructor(type: String, url: String) : this(
        type = when(type){
            "image" -> MediaType2.IMAGE
            "video" -> MediaType2.VIDEO
            else -> MediaType2.None
        },
        url = url
    )
    enum class MediaType2(){
        IMAGE,
        VIDEO,
        None
    }

}
