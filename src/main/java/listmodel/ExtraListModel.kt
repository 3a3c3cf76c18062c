package listmodel

/** The themes row at the end of the main list: the theme cards row under the name the main view model builds it by. */
typealias ExtraListModel = models.ThemesListModel
