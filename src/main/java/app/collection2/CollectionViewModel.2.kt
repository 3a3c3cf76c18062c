package app.collection2

import app.collection.CollectionCategory
import app.collection.item.ContentViewData
import app.result.CollectionResult
import app.core.result.ApiResult
import app.res2.StringResources
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kr.co.belrato.core.model.dto.collections.CollectionMagazineDTO
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.CollectionDTO
import kr.co.belrato.core.model.response.ResponseDTO

class CollectionViewModel {
    class PagesTransform(
        private val transform: suspend (List<Any?>) -> Flow<Any?>
    ) {
        suspend fun collectPages(loadStates: List<Any?>): ResponseDataFlow<Any?> {
            return ResponseDataFlow(transform(loadStates))
        }
    }

    class FilterByCategory {
        fun filterByCategory(
            items: List<ContentViewData>,
            category: CollectionCategory
        ): List<ContentViewData> {
            // Only these three categories filter by type; any other category returns the input
            // list itself.
            return when (category) {
                CollectionCategory.Activity,
                CollectionCategory.Accommodation,
                CollectionCategory.Magazine -> items.filter { it.type == category }

                else -> items
            }
        }
    }

    class MatchOwnerCollection {
        /**
         * Nulls match each other, so a null owner id with a null DTO returns true, while a null
         * DTO against a real owner id returns false.
         */
        fun matchOwner(ownerId: Long?, dto: CollectionDTO?): Boolean = dto?.ownerId == ownerId
    }

    class LoadMembersFlow(
        private val viewModel: CollectionViewModel
    ) {
        suspend fun loadMembers(items: List<Any?>): Any? {
            return viewModel.internalRepository.loadMembers(items)
        }
    }

    object MagazineIdMapper {
        fun magazineId(it: CollectionMagazineDTO): Long? = it.magazineId
    }


    class LoadResultCollector(
        private val viewModel: CollectionViewModel
    ) : FlowCollector<CollectionResult<*>> {
        override suspend fun emit(value: CollectionResult<*>) {
            handleResult(value)
        }

        // On success, signals the result and queues a follow-up query event; loading ends either way.
        suspend fun handleResult(result: CollectionResult<*>) {
            when (result) {
                is CollectionResult.Success -> {
                    viewModel.keywordResultsFlow.emit(Unit)
                    viewModel.runCollectDocumentIds {
                        viewModel.queryEvents.emit(Unit)
                    }
                    // Loading ends only after the follow-up query event has been queued.
                    viewModel.loadingState.value = false
                }
                else -> {
                    viewModel.loadingState.value = false
                }
            }
        }
    }

    class EmitCollectionsAction(
        private val viewModel: CollectionViewModel
    ) {
        suspend fun emitCollections() {
            viewModel.retryEvents.emit(Unit)
        }
    }

    class FindCollectionCollector(
        private val viewModel: CollectionViewModel,
        private val documentId: String,
        private val name: String
    ) : FlowCollector<List<CollectionDTO>> {
        override suspend fun emit(value: List<CollectionDTO>) {
            findAndEmit(value)
        }

        // Renames the collection unless another collection already uses the requested name.
        suspend fun findAndEmit(list: List<CollectionDTO>) {
            // Names are compared with plain equality, so a difference in case or whitespace is not
            // a duplicate.
            val existingCollection = list.firstOrNull { it.name == name }

            if (existingCollection != null) {

                val message = viewModel.context.getString(
                    StringResources.duplicate_collection_name
                )

                viewModel.selectEvents.emit(message)

                // Loading is cleared before the early return, so a duplicate name does not leave
                // loading stuck on.
                viewModel.loadingState.value = false

                return
            }
            // The follow-up events are emitted only after the update call returns.
            viewModel.collectionRepository.updateCollectionName(documentId, name)
            viewModel.keywordInputFlow.emit(Unit)
            viewModel.errorEvents.emit(Unit)
            viewModel.loadingState.value = false
            return
        }
    }

    class MergeCollectionsFlow(
        private val viewModel: CollectionViewModel
    ) {
        suspend fun mergeCollections(
            source: FlowCollector<Any?>,
            trigger: Unit
        ) {
            // The trigger value is ignored, and emitAll suspends until the repository flow
            // completes.
            source.emitAll(viewModel.internalRepository.collectionsFlow())
        }
    }

    class MemberIdFlow(
        private val source: Flow<ApiResult<*>>
    ) : Flow<Long?> {
        override suspend fun collect(collector: FlowCollector<Long?>) {
            source.collect(MemberIdCollector(collector))
        }
    }

    class MemberIdCollector(
        private val collector: FlowCollector<Long?>
    ) : FlowCollector<ApiResult<*>> {
        override suspend fun emit(value: ApiResult<*>) {
            // A Success must carry a ResponseDTO, or the cast throws; a failed result and a
            // success with null data both emit a null member id.
            val memberId = if (value is ApiResult.Success) {
                (value.response as ResponseDTO<*>).data as MemberDTO?
            } else {
                null
            }?.memberIdx
            collector.emit(memberId)
        }
    }

    class CountFlow(
        private val source: Flow<List<*>?>
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            source.collect(CountCollector(collector))
        }
    }

    class CountCollector(
        private val collector: FlowCollector<Int>
    ) : FlowCollector<List<*>?> {
        override suspend fun emit(value: List<*>?) {
            // A null list counts as 0, the same as an empty list.
            collector.emit(value?.size ?: 0)
        }
    }

    class CollectionDtoFlow(
        private val source: Flow<CollectionResult<*>>
    ) : Flow<CollectionDTO?> {
        override suspend fun collect(collector: FlowCollector<CollectionDTO?>) {
            source.collect(CollectionDtoCollector(collector))
        }
    }

    class CollectionDtoCollector(
        private val collector: FlowCollector<CollectionDTO?>
    ) : FlowCollector<CollectionResult<*>> {
        override suspend fun emit(value: CollectionResult<*>) {
            // Non-success results emit null rather than being skipped, so collectors always
            // receive a value for each result.
            val dto = if (value is CollectionResult.Success) {
                value.data as CollectionDTO?
            } else {
                null
            }
            collector.emit(dto)
        }
    }
}
