/*
 * Maps Identifiable items to their ids, keeping order and duplicates.
 */
package app.ui.banner

fun List<Identifiable>.collectValues(): List<Long> =
	map { it.id }
