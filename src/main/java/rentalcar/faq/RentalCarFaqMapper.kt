/*
 * Maps remote-config FAQ groups to RentalCarFaq in order, turning each content's title into the
 * question and its info into the answer.
 */
package rentalcar.faq

import kr.co.belrato.core.model.firebase.remoteConfig.rentalCar.RentalCarFaqDTO
import models.RentalCarFaq

fun ArrayList<RentalCarFaqDTO>.toFaqList(): List<RentalCarFaq> {
    return map {
        RentalCarFaq(
            title = it.title,
            contents = it.contents.map { faqContentDTO ->
                RentalCarFaq.RentalCarFaqContent(
                    question = faqContentDTO.title,
                    answer = faqContentDTO.info,
                )
            },
        )
    }
}
