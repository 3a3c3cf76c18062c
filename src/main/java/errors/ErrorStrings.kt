package errors

import androidx.annotation.StringRes
import kr.co.belrato.waug.R

/** String ids of the general error messages. */
object ErrorStrings {
    @StringRes val generalError: Int = R.string.generalError
}
