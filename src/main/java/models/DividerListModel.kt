package models

import listitem.ListItem

/** A divider between two groups of rows; it carries no data. */
class DividerListModel(sortOrder: Int) : ListItem(sortOrder)
