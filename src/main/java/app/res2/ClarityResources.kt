package app.res2

import kr.co.belrato.waug.R

/** The string resources the Clarity SDK setup reads. */
object ClarityResources {
    val clarityProjectId: Int = R.string.clarity_project_id
}
