package kr.co.belrato.waug.dialogs.bottomSheet

import androidx.fragment.app.FragmentManager

/**
 * Picks the age of one youth traveller of a pass: the ages under 28 (adults start at 28), the
 * current [age] highlighted; the picked age goes to [onSelect].
 */
object SelectAgeBottomSheet {
    private val YOUTH_AGES = (0..27).toList()

    fun show(manager: FragmentManager, title: String, age: Int?, onSelect: (Int) -> Unit) {
        BottomSheetSelectFragment.show(manager, title, YOUTH_AGES.map { it.toString() }, YOUTH_AGES.indexOf(age)) {
            onSelect(YOUTH_AGES[it])
        }
    }
}
