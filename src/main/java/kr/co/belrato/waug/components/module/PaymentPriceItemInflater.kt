/*
 * Inflates one ItemRow2StretchBinding row without attaching it to the parent. It serves as the
 * price list adapter's inflater function.
 */
package kr.co.belrato.waug.components.module

import android.view.LayoutInflater
import android.view.ViewGroup

import databinding.ItemRow2StretchBinding

internal object PaymentPriceItemInflater :
    (LayoutInflater, ViewGroup) -> ItemRow2StretchBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ItemRow2StretchBinding {
        return ItemRow2StretchBinding.inflate(inflater, parent, false)
    }
}
