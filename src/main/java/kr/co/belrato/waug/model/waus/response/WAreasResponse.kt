/*
 * List response whose items are WAreaModel entries, built on BaseListResponseModel.
 */
package kr.co.belrato.waug.model.waus.response

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel
import kr.co.belrato.waug.model.waus.WAreaModel

class WAreasResponse : BaseListResponseModel<WAreaModel>()
