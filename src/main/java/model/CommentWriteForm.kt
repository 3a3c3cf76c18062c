package model

import androidx.compose.ui.text.input.TextFieldValue

/**
 * The review form as the write screen shows it: the reviewed [goods] with its overall rate, the
 * detail [rates], the [comment] typed so far, the benefit chips of the comment ([commentLabel]) and
 * photo ([photoMessage]) sections (null hides them) and the submit button's [buttonText].
 */
data class CommentWriteForm(
    val goods: CommentGoods,
    val rates: List<CommentDetailRate>,
    val comment: TextFieldValue,
    val commentLabel: String?,
    val photoMessage: String?,
    val buttonText: String,
)
