/*
 * Holds two composable lambdas built once at object initialisation. One is a title showing the
 * search string resource in the theme's primary text colour and title style. The other is a search
 * bar whose handlers do nothing.
 */
package ptp.destinations.views

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import resources.StringResources
import theme.AppTheme

/**
 * Compose 싱글톤 람다 모음.
 *
 * 렌더링 람다를 클래스 초기화 시 한 번만 생성한다.
 */
internal object SearchSingletons {

    val titleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(StringResources.string_search),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.titleStyle
        )
    }

    val searchBarLambda: @Composable () -> Unit = {
        PTPDestinationsSearchView(
            searchHandler = {},
            onQueryChanged = {}
        )
    }
}
