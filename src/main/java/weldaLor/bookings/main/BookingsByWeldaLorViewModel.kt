/*
 * Builds one pager per booking tab, each from its own fetcher over the same repository. cachedIn
 * keeps the loaded pages for the view model's lifetime, so a screen that collects again gets the
 * cached pages rather than loading again.
 */
package weldaLor.bookings.main

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.remote.WeldaLorRepository
import app.solbeto.WeldaLorPtpBookingsFetcher
import app.solbeto.WeldaLorValneRoFetcher
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import paging.createPager

/**
 * The rail bookings of the signed-in user, one paged list per tab: passes and point-to-point
 * tickets, newest first.
 */
@HiltViewModel
class BookingsByWeldaLorViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: WeldaLorRepository,
) : ViewModel() {

    /**
     * The lambda hands createPager a fetcher, so every new paging source gets a new fetcher.
     */
    val passBookings = createPager {
        WeldaLorValneRoFetcher(context, repository)
    }.flow.cachedIn(viewModelScope)

    val ptpBookings = createPager {
        WeldaLorPtpBookingsFetcher(context, repository)
    }.flow.cachedIn(viewModelScope)
}
