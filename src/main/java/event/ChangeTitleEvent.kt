package event

import sm.TitleUIData

/** A toolbar change the rail pass view model asks of its screen. */
typealias ChangeTitleEvent = TitleUIData

/** The pass ticket list's name for [ChangeTitleEvent]. */
typealias TitleChangeEvent = TitleUIData
