/*
 * Shows an enlarged code image and its code text, both received as the "code" and "codeData"
 * intent extras that RaldeNixItemFragment sends when its code image is tapped. The close button
 * finishes the activity.
 */
package kr.co.belrato.waug.main.voucher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import databinding.ActivityQrcodeBinding

class QrcodeActivity : Activity() {
    private lateinit var viewBinding: ActivityQrcodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityQrcodeBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        val code = intent.getStringExtra("code") ?: ""
        val codeData = intent.getStringExtra("codeData") ?: ""

        viewBinding.imgQrcode.setImageBitmap(decodeImage(codeData))
        viewBinding.tvCode.text = code
        viewBinding.btnClose.setOnClickListener { finish() }
    }

    // Decodes the Base64 part of a data URI into a bitmap
    private fun decodeImage(path: String): Bitmap {
        // indexOf returns -1 when there is no comma, so index becomes 0 and the whole string is
        // decoded as Base64. Otherwise decoding starts just past the first comma.
        val index = path.indexOf(",") + 1
        val stripped = path.substring(index)
        val bytes = Base64.decode(stripped, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
