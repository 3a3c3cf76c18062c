/*
 * Renders a review as a Compose card. The author's name, with an optional badge, sits above a
 * shadowed, rounded card holding the review content. In the full variant the card also has a like
 * button and then either the writer's modify and delete controls or a dot menu. ReviewView and
 * AuthorContentView take callbacks keyed by a Long id and bind them to viewData.reviewId, so the
 * inner LikeAndMenuView and LikeView only deal with plain lambdas. LikeView keeps its own like
 * flag and count in retained state, changes them at once on a tap, and reseeds the flag whenever
 * the sign-in state changes.
 */
package app.reviews

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.util.formatInt
import app.res2.R
import app.review.ui.DeleteModifyView
import app.review.ui.DotMenuView
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.utils.rememberSignInState
import review.data.ReviewViewData

/**
 * Shows the header and the content without images and with no like or menu row, so it takes no
 * callbacks; its outer padding is 10dp on every side, where ReviewView uses 16dp horizontally and
 * 10dp vertically.
 */
@Composable
fun PhotoReviewReviewView(
    modifier: Modifier = Modifier,
    viewData: ReviewViewData,
) = Column(
    modifier = modifier
        .fillMaxWidth()
        .background(AppTheme.colors.screenBackground)
        .padding(10.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    AuthorNameView(viewData = viewData)
    Spacer(modifier = Modifier.height(12.dp))
    // Repeats the card styling of AuthorContentView, so a change to one card's look needs the same
    // change here.
    Column(
        modifier = Modifier
            .shadow(
                elevation = 1.dp,
                shape = RoundedCornerShape(12.dp),
                ambientColor = AppTheme.colors.border,
                spotColor = AppTheme.colors.border,
            )
            .background(AppTheme.colors.cardBackground, RoundedCornerShape(12.dp))
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ReviewContentView(viewData = viewData.reviewContent, showImages = false)
    }
}

/**
 * Passes every callback unchanged to AuthorContentView; showModify defaults to false, so a
 * writer's own review shows no modify or delete controls unless the caller turns them on.
 */
@Composable
fun ReviewView(
    modifier: Modifier = Modifier,
    viewData: ReviewViewData,
    showContent: Boolean = true,
    showModify: Boolean = false,
    onRequestSignIn: () -> Unit,
    onClickDotMenu: (Long) -> Unit,
    onClickProfile: ((Long) -> Unit)? = null, // 수정
    onClickName: ((Long) -> Unit)? = null, // 삭제
    onClickImage: (reviewId: Long, showContent: Boolean) -> Unit,
    onClickLike: (id: Long, isLike: Boolean) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.screenBackground)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AuthorNameView(viewData = viewData)
        Spacer(modifier = Modifier.height(12.dp))
        AuthorContentView(
            viewData = viewData,
            showContent = showContent,
            showModify = showModify,
            onRequestSignIn = onRequestSignIn,
            onClickDotMenu = onClickDotMenu,
            onClickProfile = onClickProfile,
            onClickName = onClickName,
            onClickLike = onClickLike,
            onClickImage = onClickImage,
        )
    }
}

/**
 * Builds the card body; showContent decides both whether ReviewContentView shows images and the
 * flag passed back through onClickImage.
 */
@Composable
fun AuthorContentView(
    modifier: Modifier = Modifier,
    viewData: ReviewViewData,
    showContent: Boolean,
    showModify: Boolean,
    onRequestSignIn: () -> Unit,
    onClickDotMenu: (Long) -> Unit,
    onClickProfile: ((Long) -> Unit)?,
    onClickName: ((Long) -> Unit)?,
    onClickLike: (Long, Boolean) -> Unit,
    onClickImage: (reviewId: Long, showContent: Boolean) -> Unit,
) {
    Column(
        modifier = modifier
            .shadow(
                elevation = 1.dp,
                shape = RoundedCornerShape(12.dp),
                ambientColor = AppTheme.colors.border,
                spotColor = AppTheme.colors.border,
            )
            .background(AppTheme.colors.cardBackground, RoundedCornerShape(12.dp))
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A tapped photo reports the review it belongs to, with the content flag.
        ReviewContentView(
            viewData = viewData.reviewContent,
            showImages = showContent,
            onImageClick = { _, _ -> onClickImage(viewData.reviewId, showContent) },
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Each lambda closes over viewData.reviewId, so LikeAndMenuView needs no id;
        // onClickProfile runs for modify and onClickName for delete, and when either is null the
        // matching tap does nothing.
        LikeAndMenuView(
            viewData = viewData,
            showModify = showModify,
            onRequestSignIn = onRequestSignIn,
            onModify = { onClickProfile?.invoke(viewData.reviewId) },
            onDelete = { onClickName?.invoke(viewData.reviewId) },
            onDotMenu = { onClickDotMenu(viewData.reviewId) },
            onLikeChanged = { likeState -> onClickLike(viewData.reviewId, likeState) },
        )
    }
}

@Composable
fun AuthorNameView(
    modifier: Modifier = Modifier,
    viewData: ReviewViewData,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = viewData.memberName,
            style = AppTheme.typography.nameStyle,
            color = AppTheme.colors.primary,
        )
        // The badge and the 4dp gap before it appear only for a best review; otherwise the row
        // holds just the name.
        if (viewData.isBestReview) {
            Spacer(modifier = Modifier.width(4.dp))
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(AppTheme.colors.primary)
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.enough_role),
                    style = AppTheme.typography.labelStyle,
                    color = AppTheme.colors.cardBackground,
                )
            }
        }
    }
}

@Composable
fun LikeAndMenuView(
    modifier: Modifier = Modifier,
    viewData: ReviewViewData,
    showModify: Boolean,
    onRequestSignIn: () -> Unit,
    onModify: () -> Unit,
    onDelete: () -> Unit,
    onDotMenu: () -> Unit,
    onLikeChanged: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        LikeView(
            likeCount = viewData.likeCount,
            isLiked = viewData.isLiked,
            onRequestSignIn = onRequestSignIn,
            onClickLike = onLikeChanged,
        )
        // The weighted spacer takes all leftover width, pushing the menu controls to the trailing
        // edge.
        Spacer(modifier = Modifier.weight(1F))
        // A writer with showModify false gets nothing on the right; a non-writer always gets the
        // dot menu, whatever showModify is.
        if (viewData.isWriter) {
            if (showModify) {
                DeleteModifyView(
                    onClickModify = onModify,
                    onClickDelete = onDelete
                )
            }
        } else {
            DotMenuView(onClickDotMenu = onDotMenu)
        }
    }
}

@Composable
fun LikeView(
    modifier: Modifier = Modifier,
    likeCount: Int,
    isLiked: Boolean,
    onRequestSignIn: () -> Unit,
    onClickLike: (Boolean) -> Unit,
) {
    // Read both in composition and at tap time, so the click handler sees the sign-in value
    // current when the tap happens.
    val signIn = rememberSignInState()
    // Seeded from likeCount only when first created; a different likeCount passed later is not
    // shown, so the number moves only through taps here.
    var uiLikeCount by retain { mutableIntStateOf(likeCount) }
    // The like is seeded from the sign-in state and seeded again when that state changes, so
    // signing in later makes an existing liked review show as liked.
    var uiLike by retain {
        // 로그인 상태가 아니면 false로 강제
        mutableStateOf(if (signIn.value) isLiked else false)
    }
    // Holds the sign-in value that uiLike was last seeded from, which the SideEffect below
    // compares against.
    var likeSeenSignIn by retain { mutableStateOf(signIn.value) }
    // Read in composition, so a change of the sign-in state recomposes this view.
    val signedIn = signIn.value
    // Runs after every successful composition and reseeds only on a change. Example: created
    // signed out, uiLike false; after sign-in, signedIn true differs from the stored false, so
    // likeSeenSignIn becomes true and uiLike takes isLiked. Signing out again forces uiLike to
    // false. The count is never adjusted here.
    SideEffect {
        if (signedIn != likeSeenSignIn) {
            likeSeenSignIn = signedIn
            uiLike = if (signedIn) isLiked else false
        }
    }
    Row(
        modifier = modifier
            .border(
                width = 1.dp,
                color = if (uiLike) AppTheme.colors.accent else AppTheme.colors.inactive,
                shape = RoundedCornerShape(30.dp),
            )
            .roundedRippleClickable(cornerRadius = 30.dp, onClick = {
                if (signIn.value) { // 로그인 되어 있으면
                    // Toggles at once and reports the new state. Example: count 5, not liked; a
                    // tap gives liked, 6 and onClickLike(true); a second tap gives not liked, 5
                    // and onClickLike(false).
                    uiLike = !uiLike
                    uiLikeCount = if (uiLike) uiLikeCount + 1 else uiLikeCount - 1
                    onClickLike(uiLike)
                } else {
                    // When signed out, neither the flag nor the count changes; the only effect is
                    // the sign-in request.
                    onRequestSignIn()
                }
            })
            .then(Modifier.padding(12.dp, 10.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The filled heart and the accent colours on the border, label, dot and count all follow
        // uiLike, not the isLiked parameter.
        Image(
            painter = painterResource(if (uiLike) R.drawable.ic_heart_fill else R.drawable.ic_heart),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(R.string.enough_like),
            style = AppTheme.typography.labelStyle,
            color = if (uiLike) AppTheme.colors.accent else AppTheme.colors.secondary,
        )
        Spacer(modifier = Modifier.width(4.dp))
        // A 2dp box with a 50dp corner radius draws as a circle, used as the dot between the label
        // and the count.
        Box(
            modifier = Modifier
                .padding(1.dp)
                .size(2.dp)
                .background(
                    color = if (uiLike) {
                        AppTheme.colors.accent
                    } else {
                        AppTheme.colors.iconMuted
                    },
                    shape = RoundedCornerShape(50.dp),
                ),
        )
        Spacer(modifier = Modifier.width(4.dp))
        // Shows the retained count, which can differ from likeCount once the user has tapped.
        Text(
            text = uiLikeCount.formatInt(),
            style = AppTheme.typography.labelStyle,
            color = if (uiLike) AppTheme.colors.accent else AppTheme.colors.secondary,
        )
    }
}
