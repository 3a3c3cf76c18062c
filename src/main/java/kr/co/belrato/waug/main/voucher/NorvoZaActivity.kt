/*
 * Shows a code image together with its text, and sizes the image by code type. start packs three
 * strings into extras and adds FLAG_ACTIVITY_NEW_TASK. onCreate then reads the extras back,
 * defaulting any missing one to an empty string. A barcode gets a container rotated by -90 degrees
 * and a 420dp width, while a QR code gets a 200dp square. Any other type keeps the inflated
 * layout. The decoded image data and the code text are set last, and the close button finishes the
 * activity.
 */
package kr.co.belrato.waug.main.voucher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.LinearLayoutCompat
import hj.NorvoZaBinding
import kr.co.belrato.core.common.utils.decodeBitmap
import kr.co.belrato.core.common.utils.getDpToPixel

class NorvoZaActivity : Activity() {

    companion object {

        private const val EXTRA_BARCODE_TYPE = "barcode_type"
        private const val EXTRA_CODE = "code"
        private const val EXTRA_CODE_DATA = "code_data"

        /**
         * These type values are public so callers of start can pass them as barcodeType.
         */
        const val TYPE_BARCODE = "barcode"
        const val TYPE_QRCODE = "qrcode"


        /**
         * [NorvoZaActivity] start
         * @param context [Context]
         * @param barcodeType 바코드 유형
         * @param code 바코드
         * @param codeData 바코드 이미지 데이터
         */
        fun start(context: Context, barcodeType: String, code: String, codeData: String) {
            context.startActivity(
                Intent(context, NorvoZaActivity::class.java).apply {
                    putExtra(EXTRA_BARCODE_TYPE, barcodeType)
                    putExtra(EXTRA_CODE, code)
                    putExtra(EXTRA_CODE_DATA, codeData)
                    // Android requires this flag when startActivity is called from a Context that
                    // is not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                },
            )
        }
    }


    private lateinit var binding: NorvoZaBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NorvoZaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing type becomes an empty string, which matches neither branch below, so the
        // layout stays as inflated.
        val barcodeType = intent.getStringExtra(EXTRA_BARCODE_TYPE) ?: ""
        val code = intent.getStringExtra(EXTRA_CODE) ?: ""
        val codeData = intent.getStringExtra(EXTRA_CODE_DATA) ?: ""

        when (barcodeType) {
            TYPE_BARCODE -> {
                // A negative rotation turns the container counterclockwise, so the 420dp barcode
                // width runs along the screen's height.
                binding.rotatedView.rotation = -90f
                binding.imageBarcode.run {
                    // The cast assumes the image sits inside a LinearLayoutCompat.
                    layoutParams = (layoutParams as LinearLayoutCompat.LayoutParams).apply {
                        width = 420f.getDpToPixel()
                    }
                }
            }
            TYPE_QRCODE -> {
                binding.imageBarcode.run {
                    layoutParams = (layoutParams as LinearLayoutCompat.LayoutParams).apply {
                        width = 200f.getDpToPixel()
                        height = 200f.getDpToPixel()
                    }
                }
            }
        }

        // The image is set for every type, including unknown ones, after any resizing above.
        binding.imageBarcode.setImageBitmap(codeData.decodeBitmap())
        binding.textCode.text = code

        binding.buttonClose.setOnClickListener {
            finish()
        }
    }
}
