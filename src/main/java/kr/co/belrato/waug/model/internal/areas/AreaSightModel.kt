/*
 * Holds one sight with a PartialCheckBox state. Each read of mobileCoverImage passes the stored
 * value through ImageLoader.
 */
package kr.co.belrato.waug.model.internal.areas

import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.views.PartialCheckBox

class AreaSightModel {

    var id : Long = 0

    var sightsName : String = ""

    var pcCoverImage : String = ""

    var mobileCoverImage: String = ""
        get() = ImageLoader.mobileCoverImageUrl(field)

    var checkedType = PartialCheckBox.CheckState.None
}
