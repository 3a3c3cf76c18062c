package app.ui.icons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kr.co.belrato.waug.R

/** The bookmark mark on a card's thumbnail when the content is in a collection. */
@Composable
fun BookmarkThumbOnIcon(modifier: Modifier = Modifier) {
    Image(
        modifier = modifier.size(24.dp),
        painter = painterResource(R.drawable.ic_bookmark_thumb_on),
        contentDescription = null,
    )
}

/** The bookmark mark on a card's thumbnail when the content is in no collection. */
@Composable
fun BookmarkThumbOffIcon(modifier: Modifier = Modifier) {
    Image(
        modifier = modifier.size(24.dp),
        painter = painterResource(R.drawable.ic_bookmark_thumb_off),
        contentDescription = null,
    )
}
