package kr.co.belrato.waug.ota.weldaLor.pass.view

/** [text] after [bullet], as given: addBullet("Fee", "• ") gives "• Fee". */
fun addBullet(text: String, bullet: String): String = "$bullet$text"
