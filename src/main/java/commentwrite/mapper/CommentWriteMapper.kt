/*
 * Builds the comment-writing form from one of two server DTOs: an earlier comment to edit, or the
 * rating items for a new comment. Both mappers take the subject label from getSubjectLabel. They
 * differ in the screen title resource, the prefilled rates and text, and the benefit texts.
 */
package commentwrite.mapper

import android.content.Context
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import commentwrite.model.CommentDetailRate
import commentwrite.model.CommentGoods
import commentwrite.model.CommentWriteForm
import commentwrite.resources.ModalIcons
import kr.co.belrato.core.model.dto.comments.write.CommentByWrittenBeforeDTO
import kr.co.belrato.core.model.dto.comments.write.CommentDetailRateForWriteDTO

/**
 * Only rentalCar puts the goods name into its label. renbevan and both rail europe keys share the
 * rail label, and any unknown key gets the default label.
 */
private fun getSubjectLabel(context: Context, subject: String, goodsName: String): String = when (subject) {
    "rentalCar" -> context.getString(ModalIcons.rentalCarSubject, goodsName)
    "renbevan" -> context.getString(ModalIcons.railSubject)
    "accommodation" -> context.getString(ModalIcons.accommodationSubject)
    "weldaLorPTP", "weldaLorPass" -> context.getString(ModalIcons.railSubject)
    else -> context.getString(ModalIcons.defaultSubject)
}

/**
 * Prefills the form for editing. The total rate and each detail rate come from the saved comment,
 * and both benefit texts stay null.
 */
fun CommentByWrittenBeforeDTO.toCommentWriteModel(context: Context, subject: String): CommentWriteForm {
    // The content keeps the saved message with a collapsed selection at its end. For "Nice car"
    // the cursor sits at offset 8, so typing appends to the text.
    return CommentWriteForm(
        goods = CommentGoods(
            title = goodsName,
            subject = getSubjectLabel(context, subject, goodsName),
            totalRate = comment.commentRate,
        ),
        details = detailRates.map {
            // Each detail keeps its idx and name, and its rate is converted to Int.
            CommentDetailRate(
                idx = it.idx,
                title = it.name,
                rate = it.rate.toInt(),
            )
        },
        content = TextFieldValue(
            text = comment.commentMsg,
            selection = TextRange(comment.commentMsg.count())
        ),
        normalBenefitText = null,
        photoBenefitText = null,
        screen = context.getString(ModalIcons.editCommentTitle)
    )
}

/**
 * Builds a blank form for a new comment: the total rate and every detail rate start at 0, and the
 * text is empty.
 */
fun CommentDetailRateForWriteDTO.toRateWriteModel(context: Context, subject: String): CommentWriteForm {
    // ifEmpty { null } turns an empty benefit string into null, so a missing benefit and an empty
    // one reach the form the same way.
    return CommentWriteForm(
        goods = CommentGoods(
            title = goodsName,
            subject = getSubjectLabel(context, subject, goodsName),
            totalRate = 0
        ),
        details = items.map {
            CommentDetailRate(
                idx = it.idx,
                title = it.name,
                rate = 0,
            )
        },
        content = TextFieldValue(""),
        normalBenefitText = normalBenefit?.ifEmpty { null },
        photoBenefitText = photoBenefit?.ifEmpty { null },
        screen = context.getString(ModalIcons.writeCommentTitle)
    )
}
