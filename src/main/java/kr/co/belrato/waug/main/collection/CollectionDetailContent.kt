package kr.co.belrato.waug.main.collection

import androidx.compose.runtime.Composable
import app.collection.CollectionCategory
import collection.detail.CollectionDetailScreen

/**
 * The collection detail screen of [CollectionDetailActivity]. A tapped content opens its detail
 * through [onOpenDetail] with the content's id and category.
 */
@Composable
fun CollectionDetailContent(
    collectionDocumentId: String,
    onFinish: () -> Unit,
    onToast: (String) -> Unit,
    onUpdated: () -> Unit,
    onShare: (String) -> Unit,
    onOpenDetail: (Long, CollectionCategory) -> Unit,
) {
    CollectionDetailScreen(
        collectionDocumentId = collectionDocumentId,
        onFinish = onFinish,
        showToast = onToast,
        updateContent = onUpdated,
        onClickShare = onShare,
        onClickContent = { content, _ -> onOpenDetail(content.id, content.type) },
    )
}
