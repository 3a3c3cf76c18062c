/*
 * Holds composable lambdas as object fields, so each is allocated once and the same reference is
 * passed every time it is used. The three tag lambdas render one string each as a TagView inside a
 * FlowRow. Each numbered lambda draws one card variant from the sample data, with empty click
 * handlers.
 */
package app.ui.accommodation2

import accommodation.AccommodationCardViewSample
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import app.ui.tag.TagView

/**
 * Composable lambdas shared by the accommodation card views: tag item content
 * and sample renderings of each card.
 */
object AccommodationCardSingletons {

    /**
     * All three tag lambdas have identical bodies. Any of them fits a FlowRowScope item slot that
     * takes a String and emits one TagView per string.
     */
    val tagsLambda1: @Composable FlowRowScope.(String) -> Unit = { TagView(text = it) }
    val tagsLambda2: @Composable FlowRowScope.(String) -> Unit = { TagView(text = it) }
    val tagsLambda3: @Composable FlowRowScope.(String) -> Unit = { TagView(text = it) }

    /**
     * Only this sample is changed: copy() returns a new value with isAccommodationConventionTarget
     * set to false, and the agenda card renders that copy.
     */
    val lambda4: @Composable () -> Unit = {
        accommodationAgendaCard(
            data = AccommodationCardViewSample.sample().copy(isAccommodationConventionTarget = false),
            onClick = {},
        )
    }
    val lambda5: @Composable () -> Unit = {
        syneLinCard(
            data = AccommodationCardViewSample.sample(),
            onClick = {},
        )
    }
    val lambda6: @Composable () -> Unit = {
        accommodationWideCard(
            data = AccommodationCardViewSample.sample(),
            onClick = {},
        )
    }
    val lambda7: @Composable () -> Unit = {
        accommodationGridCard(
            data = AccommodationCardViewSample.sample(),
            onClick = {},
        )
    }
    /**
     * The swipe card takes a three-argument content slot instead of onClick. The empty lambda
     * ignores all three arguments and supplies nothing.
     */
    val lambda8: @Composable () -> Unit = {
        accommodationSwipeCard(
            data = AccommodationCardViewSample.sample(),
            content = { _, _, _ -> },
        )
    }
    val lambda9: @Composable () -> Unit = {
        accommodationRecentCard(
            data = AccommodationCardViewSample.sample(),
            onClick = {},
        )
    }
    /**
     * sample() is called each time one of these lambdas composes, not when the object is loaded.
     */
    val lambda10: @Composable () -> Unit = {
        sectionMagazineAccommodationCard(
            data = AccommodationCardViewSample.sample(),
            onClick = {},
        )
    }
}
