/*
 * Shows a barcode image and its code text, both taken from the launching intent's "code" and
 * "codeData" extras, and closes when the button is pressed. codeData is turned into a bitmap by
 * decodeBitmap before it is set on the image view.
 */
package kr.co.belrato.waug.main.voucher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import databinding.BarcodeActivityBinding

class BarcodeActivity : Activity() {

    private lateinit var viewBinding : BarcodeActivityBinding

    // Decodes the Base64 part after the first "," (data-URI prefix is skipped)
    private fun decodeBitmap(codeData : String): Bitmap {
        // With no comma, indexOf returns -1, so substring starts at 0 and the whole string is
        // decoded; "x,abc" yields "abc".
        val base64Str = codeData.substring(codeData.indexOf(",") + 1)
        val decodedBytes = Base64.decode(base64Str, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = BarcodeActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // A missing extra becomes an empty string.
        val code = intent.getStringExtra("code") ?: ""
        val codeData = intent.getStringExtra("codeData") ?: ""

        viewBinding.ivBarcode.setImageBitmap(decodeBitmap(codeData))
        viewBinding.tvBarcode.text = code

        viewBinding.btnClose.setOnClickListener {
            finish()
        }
    }
}
