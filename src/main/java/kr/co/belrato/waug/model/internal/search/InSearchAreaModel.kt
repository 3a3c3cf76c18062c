/*
 * Holds one search area whose stored image path passes through ImageLoader.resolvePath on every
 * read.
 */
package kr.co.belrato.waug.model.internal.search

import kr.co.belrato.waug.util.ImageLoader

class InSearchAreaModel {
    var id: Long = 0L
    var title: String = ""
    var titleImagePath: String = ""
        get() {
            return ImageLoader.resolvePath(field)
        }
}
