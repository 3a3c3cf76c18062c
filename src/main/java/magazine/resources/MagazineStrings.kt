package magazine.resources

import androidx.annotation.StringRes
import kr.co.belrato.waug.R

/** Format strings of the magazine screens (each takes one argument). */
object MagazineStrings {
    /** The writer line of a magazine, from the editor's name. */
    @StringRes val editorNameFormat: Int = R.string.magazine_editor_name_format
    /** The label of the button to the area's other activities, from the area's name. */
    @StringRes val areaTitleFormat: Int = R.string.magazine_area_title_format
    /** The "modified on" part of a magazine's date line, from the modified date. */
    @StringRes val modifiedDateFormat: Int = R.string.magazine_modified_date_format
}
