package empty

import listitem.ListItem

/**
 * The placeholder row of a list that has nothing to show. It sorts after a banner row (0) and
 * before content rows (2).
 */
class EmptyListModel : ListItem(1)
