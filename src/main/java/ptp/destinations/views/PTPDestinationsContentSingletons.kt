/*
 * Keeps composable lambdas as object fields, each built once when the object is initialised. Three
 * of them extend an AnnotatedString.Builder. They read the theme's body style and text colour at
 * composition time and style a leading character range. The fourth renders DestinationsContentView
 * with fixed sample destination data and callbacks that do nothing.
 */
package ptp.destinations.views

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPCityDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import theme.AppTheme

/**
 * Compose 싱글톤 람다 모음.
 *
 * 상수 람다를 클래스 초기화 시 한 번만 생성한다.
 */
internal object PTPDestinationsContentSingletons {

    /**
     * Styles the characters at indices 0 to 2, so for a builder holding 서울특별시 the span covers 서울특.
     * The body style's colour is replaced by the theme text colour, and toSpanStyle keeps only the
     * style's character-level attributes.
     */
    val lambda1: @Composable AnnotatedString.Builder.() -> Unit = {
        val bodyStyle = AppTheme.typography.bodyStyle
        val textColor = AppTheme.colors.textColor

        // 앞 3글자에 스타일 적용
        addStyle(bodyStyle.copy(color = textColor).toSpanStyle(), 0, 3)
    }

    /**
     * Works like lambda1, but the range ends at 5, so all five characters of 서울특별시 are styled.
     */
    val lambda3: @Composable AnnotatedString.Builder.() -> Unit = {
        val bodyStyle = AppTheme.typography.bodyStyle
        val textColor = AppTheme.colors.textColor

        // 앞 5글자에 스타일 적용
        addStyle(bodyStyle.copy(color = textColor).toSpanStyle(), 0, 5)
    }

    /**
     * Its body is identical to lambda1's, with the same 0 to 3 range, but it is a separate
     * instance.
     */
    val lambda2: @Composable AnnotatedString.Builder.() -> Unit = {
        val bodyStyle = AppTheme.typography.bodyStyle
        val textColor = AppTheme.colors.textColor

        // 앞 3글자에 스타일 적용
        addStyle(bodyStyle.copy(color = textColor).toSpanStyle(), 0, 3)
    }

    /**
     * The list state comes from rememberLazyListState, so it persists across recompositions of
     * this lambda. Popular places are constructed first and then flagged through apply. 서울 and 런던
     * appear in the popular group and again as distinct objects in their country groups. The
     * recent list repeats the same three places used as search results.
     */
    val previewLambda: @Composable () -> Unit = {
        val state = rememberLazyListState()
        val mockPlaces = listOf(
            PTPPlaceDTO(displayName = "광화문", country = "대한민국"),
            PTPPlaceDTO(displayName = "홍대", country = "대한민국"),
            PTPPlaceDTO(displayName = "서울", country = "대한민국")
        )
        val mockPopularPlaces = listOf(
            PTPPlaceDTO(displayName = "서울", country = "대한민국").apply { isPopular = true },
            PTPPlaceDTO(displayName = "런던", country = "영국").apply { isPopular = true }
        )
        val mockCities = listOf(
            PTPCityDTO(
                name = "인기 여행지",
                placeDTOs = mockPopularPlaces
            ),
            PTPCityDTO(
                name = "대한민국",
                placeDTOs = listOf(
                    PTPPlaceDTO(displayName = "광화문", country = "대한민국"),
                    PTPPlaceDTO(displayName = "홍대", country = "대한민국"),
                    PTPPlaceDTO(displayName = "서울", country = "대한민국")
                )
            ),
            PTPCityDTO(
                name = "영국",
                placeDTOs = listOf(
                    PTPPlaceDTO(displayName = "런던", country = "영국")
                )
            )
        )
        val mockRecentPlaces = listOf(
            PTPPlaceDTO(displayName = "광화문", country = "대한민국"),
            PTPPlaceDTO(displayName = "홍대", country = "대한민국"),
            PTPPlaceDTO(displayName = "서울", country = "대한민국")
        )

        DestinationsContentView(
            state = state,
            contentAlignment = Alignment.Default,
            destinationsList = mockPlaces,
            cityDTOList = mockCities,
            recentPlaceDTOs = mockRecentPlaces,
            onDismiss = {},
            onTextChanged = {},
            onClick = {},
            onPlaceSelected = {}
        )
    }
}
