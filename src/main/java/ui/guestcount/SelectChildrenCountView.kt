/*
 * Shows a children counter whose list holds one nullable age per child, and lets each child's age
 * be picked. The caller owns the list: the stepper and the age picker only send a new list through
 * onChangeChildren, and the view redraws from the list passed back in. A null entry means no age
 * has been chosen yet; TravelerYouth turns it into placeholder text, and replaceAt builds the
 * updated list when an age is picked.
 */
package ui.guestcount

import app.accommodation.modal.ModalBySelectChildrenAge as ChildAgePicker
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.rippleClickable
import app.ui.edgetoedge.roundedBackground
import resources.R
import app.typography.AppTheme

@Composable
fun SelectChildrenCountView(modifier: Modifier = Modifier, children: List<Int?>, onChangeChildren: (List<Int?>) -> Unit) {
    // Caps the stepper: once the list has 4 entries increaseEnabled is false, so at most four
    // children can be added here.
    val maxChildCount = 4

    // Keyed on children, so it is recomputed whenever the caller passes a new list; it drives
    // whether the animated age section is shown.
    val hasChildren by rememberSaveable(children) { mutableStateOf(children.isNotEmpty()) }
    // Child whose age is being edited, as index to current age
    var selectedChild: Pair<Int, Int?>? by rememberSaveable { mutableStateOf(null) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(20.dp),
            )
            .padding(20.dp)
    ) {
        // Adding appends a null (age not chosen yet) and removing drops the last child, so earlier
        // children keep their index and age; for example [5, null] becomes [5, null, null] or [5].
        SelectGuestCountView(
            title = stringResource(R.string.children_count_title),
            subTitle = stringResource(R.string.children_count_description),
            count = children.size,
            increaseEnabled = children.size < maxChildCount,
            decreaseEnabled = children.isNotEmpty(),
            onClickDecrease = { onChangeChildren(children.dropLast(1)) },
            onClickIncrease = { onChangeChildren(children + null) },
        )
        AnimatedVisibility(
            visible = hasChildren,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                HorizontalDivider(color = AppTheme.colors.divider)
                Spacer(modifier = Modifier.height(10.dp))
                // Each row's click records its index and current age, which opens the age picker
                // below.
                children.forEachIndexed { index, it ->
                    TravelerYouth(
                        label = stringResource(R.string.child_number, index + 1),
                        age = it,
                        onClick = {
                            selectedChild = index to it
                        }
                    )
                }
            }
        }
    }

    // The picker is shown only while a child is selected; a chosen age replaces just that index,
    // so picking 7 for index 1 of [5, null] sends [5, 7], and dismissing clears the selection.
    selectedChild?.let { child ->
        ChildAgePicker(
            childIndex = child.first,
            selectedAge = child.second,
            onSelected = { age -> onChangeChildren(children.replaceAt(child.first, age)) },
            onDismiss = { selectedChild = null },
        )
    }
}

@Composable
fun TravelerYouth(modifier: Modifier = Modifier, label: String, age: Int?, onClick: () -> Unit) {
    val context = LocalContext.current
    val ages = stringArrayResource(R.array.child_ages)
    // Keyed on age, so the text is rebuilt when the age changes; a non-null age is used directly
    // as an index into child_ages and must lie within that array, while null shows the select-age
    // prompt.
    val ageString by rememberSaveable(age) {
        mutableStateOf(
            age?.let { ages[it] } ?: context.getString(R.string.select_age)
        )
    }
    Column(modifier = modifier.fillMaxWidth().padding(vertical = 10.dp)) {
        Text(label, color = AppTheme.colors.text, style = AppTheme.typography.body)
        Spacer(modifier = Modifier.height(10.dp))
        Row(modifier = Modifier
            .rippleClickable(radius = 12.dp, onClick = onClick)
            .fillMaxWidth()
            .roundedBackground(
                radius = 12.dp,
                backgroundColor = AppTheme.colors.surface,
                borderColor = AppTheme.colors.border,
            )
            .padding(horizontal = 20.dp, vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Placeholder color until an age has been chosen
            Text(
                ageString,
                modifier = Modifier.weight(1f),
                color = if (age == null) AppTheme.colors.textPlaceholder else AppTheme.colors.textSecondary
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The arrow is decorative, so it gets no content description.
            Image(painter = painterResource(R.drawable.ic_dropdown), contentDescription = null)
        }
    }
}

/**
 * Returns a new list with one entry swapped and leaves the receiver unchanged; index must be in 0
 * until size, or the assignment throws IndexOutOfBoundsException.
 */
fun List<Int?>.replaceAt(index: Int, age: Int?): List<Int?> {
    val list = toMutableList()
    list[index] = age
    return list.toList()
}
