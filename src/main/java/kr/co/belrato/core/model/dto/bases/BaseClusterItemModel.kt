package kr.co.belrato.core.model.dto.bases

import Ia.i_2

/**
 * Open and empty, so subclasses must declare every field themselves.
 */
@i_2(generateAdapter = true)
open class BaseClusterItemModel
