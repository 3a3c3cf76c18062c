/*
 * Builds the member section of the "my page" screen in Compose. MyPageMemberInfoView is the entry
 * point. With no member data it shows SignInView. Otherwise it shows ProfileView and the coupon
 * and point card, and below them the strip of reviews the member can still write. Every click
 * handler is passed down unchanged from MyPageMemberInfoView to the leaf views. The review cards
 * call back upward with their reservation and product identifiers. These views keep no state of
 * their own beyond the remembered scroll position of the review strip and the visibility
 * animation.
 */
package app.mypage.memberinfo

import app.ui.button.ActionButton2
import app.res2.R
import common.R as CommonR
import app.typography.AppTheme
import app.member.viewdata.MemberInfoViewData
import app.member.viewdata.MemberInfoViewData.CouponAndPoint
import app.member.viewdata.MemberInfoViewData.Profile2
import app.member.viewdata.MemberInfoViewData.WritableReview
import button.ButtonSize
import image.NetworkImage
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import app.ui.edgetoedge.shapedClickable
import review.WritableReviewItem
import kr.co.belrato.core.model.dto.members.points.MemberBenefitDTO
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

/**
 * Header row plus a horizontally scrolling strip of review cards. Tapping the header calls
 * onClickShowAllReview, and so does tapping the trailing tile. The header count comes from
 * totalCount, not from the size of writableReviews, so the header can show more than the strip
 * lists.
 */
@Composable fun WritableReviewsView(
    modifier: Modifier = Modifier,
    writableReview: WritableReview,
    dto: MemberBenefitDTO?,
    onClickReview: (String, String)-> Unit,
    onClickWriteReview: (String, String, String) -> Unit,
    onClickShowAllReview: () -> Unit
){
    Column(
        modifier = modifier.fillMaxWidth().padding(top = 20.dp, bottom = 30.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ){
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .roundedClickable(radius = 8.dp, onClick = onClickShowAllReview),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                text = buildAnnotatedString {
                    // The count goes inside the highlight span with a leading space, so the space
                    // takes the highlight style too. A totalCount of 7 renders as the title
                    // followed by " 7" in the highlight color.
                    append(stringResource(R.string.my_page_writable_reviews))
                    withStyle(SpanStyle(color = AppTheme.colors.highlight)) {
                        append(" ")
                        append(writableReview.totalCount.toString())
                    }
                },
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle
            )
            Icon(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = null,
                tint = AppTheme.colors.icon
            )
            // The benefit badge shows only when dto is non-null, and dto.pointContents is
            // formatted into the string resource. The weighted Spacer takes the leftover width,
            // placing the badge at the end of the header. The badge sits inside the clickable
            // header Row, so tapping it also triggers onClickShowAllReview.
            if (dto != null) {
                Spacer(Modifier.weight(1f))
                Text(
                    text = stringResource(R.string.my_page_review_benefit, dto.pointContents),
                    modifier = Modifier
                        .background(AppTheme.extendedColors.background.benefit, RoundedCornerShape(8.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    color = AppTheme.extendedColors.text.benefit,
                    style = AppTheme.typography.caption
                )
            }
        }
        // horizontalScroll is applied before padding, so the 16dp inset belongs to the scrolled
        // content. The inset scrolls away with the first card instead of staying fixed at the
        // edge.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            // One card per item, in list order. An empty list leaves at most the "show all" tile
            // in the strip.
            writableReview.writableReviews.forEach{
                WritableReviewView(
                    item = it,
                    onClickReview = onClickReview,
                    onClickWriteReview = onClickWriteReview
                )
            }

            // "Show all" tile only when more reviews exist than are listed here
            if (writableReview.totalCount> writableReview.writableReviews.size){
                // With totalCount 5 and three listed reviews, this tile appears after the third
                // card. With totalCount 3 and three listed reviews, it does not. The clickable
                // comes before the padding, so the whole 29dp by 13dp padded area responds to
                // taps.
                Column(
                    modifier = Modifier
                        .roundedClickable(radius = 8.dp, onClick = onClickShowAllReview)
                        .padding(horizontal = 29.dp, vertical = 13.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The border is applied before the 19dp padding, so the circle outlines the
                    // icon plus its padding rather than hugging the glyph.
                    Icon(
                        painter = painterResource(CommonR.drawable.ic_plus),
                        contentDescription = null,
                        modifier = Modifier
                            .border(1.dp, AppTheme.colors.border, CircleShape)
                            .padding(19.dp),
                        tint = AppTheme.colors.icon
                    )
                    Text(
                        text = stringResource(CommonR.string.show_all),
                        color = AppTheme.colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.body
                    )
                }
            }
        }

    }
}

/**
 * Settings button shared by SignInView and ProfileView. The background and clickable come before
 * the padding, so both the pill fill and the touch area cover the padded size.
 */
@Composable
fun AppSettingButtonView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .background(AppTheme.colors.surface, RoundedCornerShape(8.dp))
            .roundedClickable(radius = 8.dp, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_setting),
            contentDescription = null,
            tint = AppTheme.colors.textSecondary
        )
        Text(
            text = stringResource(R.string.my_page_app_setting),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.button
        )
    }
}

/**
 * One full-width row of the coupon and point card. The shape is handed to shapedClickable so the
 * press feedback can follow the card's rounded corners. The count is a ready-made String and is
 * shown exactly as given.
 */
@Composable
fun CouponAndPointItemView(
    modifier: Modifier = Modifier,
    shape: Shape,
    icon: Painter,
    title: String,
    count: String,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shapedClickable(shape = shape, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painter = icon, contentDescription = null)
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle
            )
        }
        // The weighted Spacer pushes the count and arrow to the end edge, whatever the title
        // length.
        Spacer(Modifier.weight(1f))
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = count,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.emphasis
            )
            Icon(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = null,
                tint = AppTheme.colors.icon
            )
        }
    }
}
/**
 * Two item rows stacked inside one 12dp rounded surface. The first row gets only top corner radii
 * and the second only bottom radii, so each row's shape matches its part of the container outline.
 */
@Composable fun CouponAndPointView(modifier: Modifier = Modifier, data: CouponAndPoint, onClickCoupon: () -> Unit, onClickPoint: () -> Unit){
    Column(
        modifier = modifier.fillMaxWidth().background(AppTheme.colors.surface, RoundedCornerShape(12.dp))
    ) {
        CouponAndPointItemView(
            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            icon = painterResource(R.drawable.ic_coupon),
            title = stringResource(R.string.my_page_coupon),
            count = data.couponCount,
            onClick = onClickCoupon
        )
        // The divider is inset 16dp on each side, so it does not reach the card edges.
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.colors.divider
        )
        CouponAndPointItemView(
            shape = RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp),
            icon = painterResource(R.drawable.ic_point),
            title = stringResource(R.string.my_page_point),
            count = data.point,
            onClick = onClickPoint
        )
    }
}
/**
 * Chooses between the signed-out and signed-in layouts based on whether memberInfo is null. dto
 * only reaches WritableReviewsView, where it controls the benefit badge.
 */
@Composable
fun MyPageMemberInfoView(
    modifier: Modifier = Modifier,
    memberInfo: MemberInfoViewData?,
    dto: MemberBenefitDTO?,
    onClickSignIn: () -> Unit,
    onClickProfile: () -> Unit,
    onClickAppSetting: () -> Unit,
    onClickCoupon: () -> Unit,
    onClickPoint: () -> Unit,
    onClickReview: (String, String) -> Unit,
    onClickWriteReview: (String, String, String) -> Unit,
    onClickShowAllReview: () -> Unit
){
    Column(modifier = modifier.fillMaxWidth()) {

        // A null memberInfo is the signed-out case. Only the sign-in row with the settings button
        // is shown, and no review strip appears.
        if (memberInfo == null){
            SignInView(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                onClickSignIn = onClickSignIn,
                onClickAppSetting = onClickAppSetting
            )
        } else {
            // Profile and coupon card share the 16dp and 20dp padding. The review section sits
            // outside this Column because WritableReviewsView applies its own horizontal padding
            // to its rows.
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                ProfileView(
                    profile = memberInfo.profile,
                    onClickProfile = onClickProfile,
                    onClickAppSetting = onClickAppSetting
                )
                CouponAndPointView(
                    data = memberInfo.couponAndPoint,
                    onClickCoupon = onClickCoupon,
                    onClickPoint = onClickPoint
                )
            }
            // A null writableReview counts as 0. The section is visible only for a positive
            // totalCount: null or 0 hides it, and 2 shows it.
            AnimatedVisibility(visible = (memberInfo.writableReview?.totalCount ?: 0) > 0) {
                // The null check is still needed inside, because writableReview is nullable. If it
                // becomes null while the exit animation runs, the animated content is simply
                // empty.
                memberInfo.writableReview?.let { writableReview ->
                    WritableReviewsView(
                        writableReview = writableReview,
                        dto = dto,
                        onClickReview = onClickReview,
                        onClickWriteReview = onClickWriteReview,
                        onClickShowAllReview = onClickShowAllReview
                    )
                }
            }
        }
    }
}
/**
 * The left column is weighted 1f, so it takes whatever width the settings button leaves. A long
 * name is then ellipsized to one line instead of pushing the button out of the row.
 */
@Composable
fun ProfileView(
    modifier: Modifier = Modifier,
    profile: Profile2,
    onClickProfile: () -> Unit,
    onClickAppSetting: () -> Unit
){
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The avatar is clipped to a 48dp circle. The default profile drawable is passed
                // both as placeholder and as error image, so the same picture shows while loading
                // and when loading fails.
                NetworkImage(
                    modifier = Modifier.size(48.dp).clip(CircleShape),
                    url = profile.profileImageUrl,
                    crossfade = true,
                    placeholder = R.drawable.img_profile_default,
                    error = R.drawable.img_profile_default
                )
                Column {
                    Text(
                        text = profile.name,
                        modifier = Modifier.padding(horizontal = 10.dp),
                        color = AppTheme.colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.title
                    )
                    // The clickable comes before the padding, so the profile link's 12dp by 8dp
                    // padding is part of its touch target.
                    Row(
                        modifier = Modifier
                            .roundedClickable(radius = 20.dp, onClick = onClickProfile)
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.my_page_profile),
                            color = AppTheme.colors.textTertiary,
                            style = AppTheme.typography.link
                        )
                        Icon(
                            painter = painterResource(R.drawable.ic_arrow_right),
                            contentDescription = null,
                            tint = AppTheme.colors.textTertiary
                        )
                    }
                }
            }
        }
        AppSettingButtonView(onClick = onClickAppSetting)
    }
}
/**
 * Signed-out header. Only the sign-in text and icon are tappable for sign-in, and the weighted
 * Spacer keeps the settings button at the end edge.
 */
@Composable
fun SignInView(
    modifier: Modifier = Modifier,
    onClickSignIn: () -> Unit,
    onClickAppSetting: () -> Unit,

    ){
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Row(
            modifier = Modifier.roundedClickable(radius = 8.dp, onClick = onClickSignIn),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.my_page_sign_in),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title
            )
            Image(painter = painterResource(R.drawable.ic_sign_in), contentDescription = null)
        }
        Spacer(Modifier.weight(1f))
        AppSettingButtonView(onClick = onClickAppSetting)
    }
}

/**
 * Fixed 294dp card, so cards keep one width in the scrolling strip regardless of title length.
 * Tapping the card calls onClickReview(reservationId, productType). The button calls
 * onClickWriteReview(reservationId, productId, productType). All of these are Strings, so swapping
 * the argument order would still compile.
 */
@Composable
fun WritableReviewView(
    modifier: Modifier = Modifier,
    item: WritableReviewItem,
    onClickReview: (String, String) -> Unit,
    onClickWriteReview: (String, String, String) -> Unit
) {
    Row(
        modifier = modifier
            .width(294.dp)
            .border(1.dp, AppTheme.colors.divider, RoundedCornerShape(16.dp))
            .roundedClickable(radius = 12.dp, onClick = { onClickReview(item.reservationId, item.productType) })
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The product image is clipped to an 87dp square with 8dp rounded corners.
        NetworkImage(
            modifier = Modifier.size(87.dp).clip(RoundedCornerShape(8.dp)),
            url = item.product.imageUrl
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The label is optional. When it is null, no badge is drawn and the title stands
                // alone at the top of the text column.
                item.label?.let { label ->
                    Text(
                        text = label,
                        modifier = Modifier
                            .background(AppTheme.colors.labelBackground, RoundedCornerShape(45.dp))
                            .padding(horizontal = 6.dp, vertical = 4.dp),
                        color = AppTheme.colors.labelText,
                        style = AppTheme.typography.label
                    )
                }
                Text(
                    text = item.product.title,
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.body
                )
            }
            // The button has its own onClick. A tap on it goes to onClickWriteReview, while taps
            // elsewhere on the card go to onClickReview.
            ActionButton2(
                text = stringResource(R.string.my_page_write_review),
                size = ButtonSize.XSmall,
                onClick = { onClickWriteReview(item.reservationId, item.productId, item.productType) }
            )
        }
    }
}
