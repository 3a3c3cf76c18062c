package models

import listitem.ListItem

/** A row of the older AdapterDelegates lists: the list row type under the name those lists use. */
typealias DelegateItem = ListItem
