/*
 * Shows a scrolling list of FAQ entries, each a question header that can be expanded to show its
 * answer. RentalCarFaqContentsView passes each question and answer to QuestionView, which supplies
 * header and content slots to ExpendableScaffold and uses the header's rotation value to turn the
 * arrow.
 */
package views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.components.ExpendableScaffold
import models.RentalCarFaq.RentalCarFaqContent
import resources.IconResources
import app.typography.AppTheme

@Composable
fun QuestionView(
    modifier: Modifier = Modifier,
    question: String,
    answer: String
) {
    ExpendableScaffold(
        modifier = modifier.fillMaxWidth(),
        initiallyExpanded = false,
        header = { rotation: Float ->
            Column {
                // The row and divider share one Column so the divider is drawn under the question
                // as part of the header slot.
                Row(
                    modifier = Modifier
                        .background(AppTheme.colors.surface)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 28.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the question all width left after the spacer and arrow, so
                    // a long question wraps instead of pushing the arrow off the row.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = question,
                        style = AppTheme.typography.title,
                        color = AppTheme.colors.textPrimary
                    )
                    Spacer(modifier = Modifier.width(width = 10.dp))
                    // The arrow's angle is the rotation passed into the header lambda. A null
                    // contentDescription marks it as decoration for accessibility services.
                    Image(
                        painter = painterResource(id = IconResources.expandArrow),
                        contentDescription = null,
                        modifier = Modifier.rotate(rotation)
                    )
                }
                HorizontalDivider(
                    color = AppTheme.semanticColors.line.divider
                )
            }
        },
        content = {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.surfaceVariant)
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 28.dp),
                text = answer,
                style = AppTheme.typography.body,
                color = AppTheme.colors.textPrimary
            )
        }
    )
}

/**
 * Builds every entry at once in a scrolling Column rather than lazily, so off-screen items are
 * composed too; an empty list shows nothing.
 */
@Composable
fun RentalCarFaqContentsView(
    modifier: Modifier = Modifier,
    faqContents: List<RentalCarFaqContent>
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(state = rememberScrollState())
    ) {
        // key(question) ties each QuestionView's remembered state to its question text instead of
        // its position, so the state follows the entry if the list is reordered.
        faqContents.forEach { faq ->
            key(faq.question) {
                QuestionView(
                    question = faq.question,
                    answer = faq.answer
                )
            }
        }
    }
}
