package app.home

import app.destination.model.DestinationSection

/** What the destination screen shows: loading, the sections once loaded, or an error that ends it. */
sealed interface DestinationUiState {
    data object Loading : DestinationUiState

    data class Success(val list: List<DestinationSection>) : DestinationUiState

    data object Error : DestinationUiState
}
