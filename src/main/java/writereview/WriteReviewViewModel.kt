/*
 * Holds the state of a review form for write or edit mode, as chosen by which part of
 * WriteReviewParameter is set. On creation, load fills the form and the user-editable flows from
 * the server. submitState is recomputed from all five flows whenever one of them changes. Photo
 * uploads run as one job per photo idx and update their entry in ratings as they progress.
 * writeComment and editComment share submit, which is guarded by the same submitting flag load
 * uses, so a send is ignored while the form is still loading. One-off outcomes leave through
 * buffered channels.
 */
package writereview

import android.content.Context
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.AuthRepository
import app.network.error.WaugRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.comments.CommentUploadPhotoBody
import kr.co.belrato.core.model.body.comments.UploadCommentBody
import kr.co.belrato.core.model.body.comments.UploadPhotoData
import kr.co.belrato.core.model.dto.comments.write.CommentDetailRateForWriteItemDTO
import kr.co.belrato.waug.R
import model.CardSize
import model.CommentDetailRate
import model.CommentGoods
import model.CommentWriteForm
import result.ApiResult
import review.param.WriteReviewParameter

/**
 * The review form of one goods: loads the rate items (write) or the earlier review (edit), keeps
 * what the user enters, uploads the attached photos one by one and sends the review.
 *
 * [ratings] holds the attached photos, [ratingCount] the overall rate, [ratingItems] the detail
 * rates as (position, rate) pairs and [commentValue] the comment text. [submitState] is the body to
 * send, or null while the form isn't loaded, no overall rate is chosen or a photo is still
 * uploading.
 */
@HiltViewModel(assistedFactory = WriteReviewViewModel.Factory::class)
class WriteReviewViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val service: AuthRepository,
    private val repository: WaugRepository,
    @Assisted private val parameter: WriteReviewParameter,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(parameter: WriteReviewParameter): WriteReviewViewModel
    }

    /** A written review; [reward] is the benefit text it earns, or null when there is none. */
    data class RatingEvent(val reward: String?)

    /**
     * True while the form loads or a review is being sent; submit ignores calls while it is set.
     */
    private val _submitting = MutableStateFlow(false)
    val submitting: StateFlow<Boolean> = _submitting.asStateFlow()

    private val _rateDetails = MutableStateFlow<CommentWriteForm?>(null)
    val rateDetails: StateFlow<CommentWriteForm?> = _rateDetails.asStateFlow()

    private val _writtenBeforeView = MutableStateFlow<String?>(null)
    val writtenBeforeView: StateFlow<String?> = _writtenBeforeView.asStateFlow()

    /**
     * The screen writes these four flows directly, and load fills them first with the earlier
     * review or zero rates.
     */
    val ratingCount = MutableStateFlow(0)
    val ratingItems = MutableStateFlow<List<Pair<Int, Int>>>(emptyList())
    val commentValue = MutableStateFlow("")
    val ratings = MutableStateFlow<List<UploadPhotoData>>(emptyList())

    /** A review with photos is shown as a grid card, one without as a wide card. */
    val result: StateFlow<CardSize?> = combine(rateDetails, ratings) { form, photos ->
        if (form == null) null else if (photos.isEmpty()) CardSize.Wide else CardSize.Grid
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // Detail rate items in form order: a position in ratingItems names the item at that index.
    private var rateItems: List<CommentDetailRateForWriteItemDTO> = emptyList()
    private var normalBenefit: String? = null
    private var photoBenefit: String? = null

    /**
     * For example, a form loaded with overall rate 0 gives null, and so does rate 4 with one photo
     * still Uploading. Rate 4 with every photo Complete gives an Edit body when parameter.edit is
     * set.
     */
    val submitState: StateFlow<UploadCommentBody?> = combine(
        rateDetails, ratingCount, ratingItems, commentValue, ratings,
    ) { form, rate, items, comment, photos ->
        if (form == null || rate < 1 || photos.any { it.status == UploadPhotoData.Status.Uploading }) {
            return@combine null
        }
        // Photos without an upload body are left out of the body instead of blocking it.
        val uploaded = photos.mapNotNull { it.commentUploadPhotoBody }
        // Maps each position to its item's idx, dropping positions past the end of rateItems. For
        // example, pairs (0,4) and (2,5) with two items give only item 0's idx mapped to 4. Rates
        // of 0 are kept, so in write mode every item is sent.
        val detailRates = items.mapNotNull { (index, value) ->
            rateItems.getOrNull(index)?.let { it.idx to value }
        }.toMap()
        val write = parameter.write
        val edit = parameter.edit
        // Edit is checked first, so it wins when both edit and write are set.
        when {
            edit != null -> UploadCommentBody.Edit(
                commentId = edit.commentId,
                subject = parameter.subject,
                commentMsg = comment,
                rate = rate,
                photos = uploaded,
                detailRates = detailRates,
            )
            write != null -> UploadCommentBody.Write(
                contentId = write.contentId,
                subject = parameter.subject,
                commentMsg = comment,
                orderGoodIdx = write.orderGoodsId,
                rate = rate,
                photos = uploaded,
                detailRates = detailRates,
            )
            else -> null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * All five channels are buffered, so a send from a coroutine here does not wait for the screen
     * to collect it unless the buffer is full.
     */
    private val _submitEvents = Channel<Unit>(Channel.BUFFERED)
    val submitEvents: Flow<Unit> = _submitEvents.receiveAsFlow()

    private val _ratingEvents = Channel<RatingEvent>(Channel.BUFFERED)
    val ratingEvents: Flow<RatingEvent> = _ratingEvents.receiveAsFlow()

    private val _photoEvents = Channel<ApiResult.Error>(Channel.BUFFERED)
    val photoEvents: Flow<ApiResult.Error> = _photoEvents.receiveAsFlow()

    private val _successEvents = Channel<Unit>(Channel.BUFFERED)
    val successEvents: Flow<Unit> = _successEvents.receiveAsFlow()

    private val _failEvents = Channel<ApiResult.Error>(Channel.BUFFERED)
    val failEvents: Flow<ApiResult.Error> = _failEvents.receiveAsFlow()

    // Running uploads by photo idx, so a deleted photo's upload is dropped.
    private val uploads = mutableMapOf<Int, Job>()

    /**
     * Runs once per view model, so the form is loaded again only when a new view model is created.
     */
    init {
        load()
    }

    /** Loads the form; when it can't be loaded the error is reported and the screen closes. */
    private fun load() {
        viewModelScope.launch {
            // Blocks submit until the form has loaded or failed.
            _submitting.value = true
            val edit = parameter.edit
            val write = parameter.write
            runCatching {
                if (edit != null) {
                    val before = service.fetchCommentByWrittenBefore(edit.commentId, parameter.subject).data
                        ?: error("no review")
                    // In edit mode the positions come from the earlier review's detail rates, so
                    // the indices in ratingItems line up with these items.
                    rateItems = before.detailRates
                    ratingCount.value = before.comment.commentRate
                    ratingItems.value = before.detailRates.mapIndexed { index, item -> index to item.rate.toInt() }
                    commentValue.value = before.comment.commentMsg
                    // Photos already on the review count as uploaded; they get idx below 0 so they
                    // never clash with the idx the screen hands to newly picked photos.
                    ratings.value = before.photos.mapIndexed { i, photo ->
                        UploadPhotoData(
                            idx = -1 - i,
                            imagePath = photo.photoUrl,
                            status = UploadPhotoData.Status.Complete,
                            commentUploadPhotoBody = CommentUploadPhotoBody(photo.id, CommentUploadPhotoBody.TYPE_PHOTO),
                        )
                    }
                    CommentWriteForm(
                        goods = CommentGoods(title = before.goodsName, note = "", rate = before.comment.commentRate),
                        rates = before.detailRates.mapIndexed { index, item ->
                            CommentDetailRate(index = index, title = item.name, rate = item.rate.toInt())
                        },
                        comment = TextFieldValue(
                            text = before.comment.commentMsg,
                            selection = TextRange(before.comment.commentMsg.length),
                        ),
                        commentLabel = null,
                        photoMessage = null,
                        buttonText = context.getString(R.string.edit_review_submit),
                    )
                } else if (write != null) {
                    val form = service.fetchRateItemsForWrite(parameter.subject, write.contentId, write.orderGoodsId).data
                        ?: error("no rate items")
                    rateItems = form.items
                    // Empty benefit texts become null, so neither a label nor a reward is shown
                    // for them.
                    normalBenefit = form.normalBenefit?.ifEmpty { null }
                    photoBenefit = form.photoBenefit?.ifEmpty { null }
                    // Every item starts at rate 0 at its own position.
                    ratingItems.value = form.items.mapIndexed { index, _ -> index to 0 }
                    _writtenBeforeView.value = form.reviewRegistrationInfo?.ifEmpty { null }
                    CommentWriteForm(
                        goods = CommentGoods(title = form.goodsName, note = form.optionTitle, rate = 0),
                        rates = form.items.mapIndexed { index, item ->
                            CommentDetailRate(index = index, title = item.name, rate = 0)
                        },
                        comment = TextFieldValue(""),
                        commentLabel = normalBenefit,
                        photoMessage = photoBenefit,
                        buttonText = context.getString(R.string.write_review_submit),
                    )
                } else {
                    error("no review to write or edit")
                }
            }.onSuccess {
                _rateDetails.value = it
            }.onFailure {
                // The error is sent first and the submit event second. Both are sent only when
                // loading fails.
                _failEvents.send(ApiResult.Error(it, 0))
                _submitEvents.send(Unit)
            }
            // Cleared after success or failure alike.
            _submitting.value = false
        }
    }

    /** Uploads one photo; it ends Complete with its upload body, or Fail (and the error is reported). */
    fun uploadPhoto(subject: String, photo: UploadPhotoData) {
        // Uploading the same idx again cancels the earlier job first, so only the latest upload
        // can set that photo's status.
        uploads.remove(photo.idx)?.cancel()
        updatePhoto(photo.idx) { it.copy(status = UploadPhotoData.Status.Uploading) }
        uploads[photo.idx] = viewModelScope.launch {
            val failure: ApiResult.Error? = runCatching {
                var outcome: ApiResult.Error? = null
                // outcome ends as the result of the last response. A success with an id clears it,
                // and anything else sets an error. For example, an error followed by a success
                // with an id leaves null.
                repository.uploadCommentPhoto(subject, photo).collect { response ->
                    outcome = when (response) {
                        is ApiResult.Success -> {
                            val id = uploadedId(response.data.data)
                            if (id != null) {
                                updatePhoto(photo.idx) {
                                    it.copy(
                                        status = UploadPhotoData.Status.Complete,
                                        commentUploadPhotoBody = CommentUploadPhotoBody(id, CommentUploadPhotoBody.TYPE_FILE),
                                    )
                                }
                                null
                            } else {
                                // A success whose data carries no id counts as a failure, reported
                                // with the response's message.
                                ApiResult.Error(response.data.message)
                            }
                        }
                        else -> response.toError()
                    }
                }
                outcome
            }.getOrElse { if (it is CancellationException) throw it; ApiResult.Error(it, 0) }
            // Only a real failure marks the photo Fail; cancellation is rethrown above, so a
            // deleted or restarted upload reports nothing.
            if (failure != null) {
                updatePhoto(photo.idx) { it.copy(status = UploadPhotoData.Status.Fail) }
                _photoEvents.send(failure)
            }
            // Removes only its own entry, so a newer job already registered under the same idx
            // stays in the map.
            if (uploads[photo.idx] === coroutineContext[Job]) uploads.remove(photo.idx)
        }
    }

    /** Stops the upload of the photo with [idx], if one is running (the screen drops the photo). */
    fun deletePhoto(idx: Int) {
        uploads.remove(idx)?.cancel()
    }

    fun writeComment(body: UploadCommentBody.Write) {
        // Does nothing unless the view model was created for writing.
        val write = parameter.write ?: return
        submit(repository.writeComment(body.subject, write.orderGoodsId, body)) {
            // A review with photos earns the photo benefit, any other the normal one.
            _ratingEvents.send(RatingEvent(reward = if (body.photos.isNotEmpty()) photoBenefit else normalBenefit))
        }
    }

    /**
     * The Edit body supplies the comment id and subject, so editing does not check parameter.edit.
     */
    fun editComment(body: UploadCommentBody.Edit) {
        submit(repository.editComment(body.commentId, body.subject, body)) {
            _successEvents.send(Unit)
        }
    }

    private fun submit(request: Flow<ApiResult<*>>, onSuccess: suspend () -> Unit) {
        // Ignores duplicate taps while loading or sending. The flag is read and set on the main
        // thread, so two calls cannot both pass.
        if (_submitting.value) return
        viewModelScope.launch {
            _submitting.value = true
            runCatching {
                // Each success response runs onSuccess, and each other response becomes a fail
                // event.
                request.collect { response ->
                    if (response is ApiResult.Success) onSuccess() else response.toError()?.let { _failEvents.send(it) }
                }
            }.onFailure { _failEvents.send(ApiResult.Error(it, 0)) }
            _submitting.value = false
        }
    }

    private fun updatePhoto(idx: Int, change: (UploadPhotoData) -> UploadPhotoData) {
        ratings.value = ratings.value.map { if (it.idx == idx) change(it) else it }
    }

    /** The id the server gave the uploaded file: the first entry's id of the response's data. */
    private fun uploadedId(data: Any?): Long? {
        // Takes the first element when data is a list, otherwise data itself. For example, a list
        // whose first entry maps "id" to 12 gives 12, and a map whose "id" is 7.0 gives 7.
        // Anything else gives null.
        val first = (data as? List<*>)?.firstOrNull() ?: data
        return ((first as? Map<*, *>)?.get("id") as? Number)?.toLong()
    }

    /**
     * An HttpError keeps its status code, an Exception gets code 0, and a Success gives no error.
     */
    private fun ApiResult<*>.toError(): ApiResult.Error? = when (this) {
        is ApiResult.Error -> this
        is ApiResult.HttpError -> ApiResult.Error(errorResponse, code)
        is ApiResult.Exception -> ApiResult.Error(exception, 0)
        is ApiResult.Success -> null
        else -> null
    }
}
