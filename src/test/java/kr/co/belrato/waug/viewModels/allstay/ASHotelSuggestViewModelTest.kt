package kr.co.belrato.waug.viewModels.allstay

import android.os.Looper
import androidx.lifecycle.LiveData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import search.SearchType
import stubs.server.StandInServer

/**
 * The older AllStay suggestion view model over the older controller (AllStayAPIController) and
 * the stand-in. No built screen opens this view model (the suggestion screens run on the rewritten
 * one), so the test creates it as a screen would; the app's start gives the shared controller its context.
 */
@RunWith(RobolectricTestRunner::class)
class ASHotelSuggestViewModelTest {
    private lateinit var server: StandInServer

    @Before fun setUp() {
        server = StandInServer.startForApp()
    }
    @After fun tearDown() { server.stop() }

    private fun <T> await(data: LiveData<T>): T {
        val end = System.currentTimeMillis() + 10_000
        while (data.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return data.value!!
    }

    @Test
    fun aKeywordSuggestsTheCitiesNamedByIt() {
        val model = ASHotelSuggestViewModel()
        model.requestSuggest("Area 2")
        val suggest = await(model.suggestLiveData)
        assertEquals(listOf("Area 2"), suggest.cities.map { it.name })
        assertEquals(SearchType.CITY, suggest.cities.first().type)
        // every group joined in allList, countries first
        assertEquals(suggest.countries + suggest.cities + suggest.hotels, suggest.allList)
    }

    @Test
    fun aRefusedRequestPostsTheErrorAndClearsTheSuggestions() {
        val model = ASHotelSuggestViewModel()
        model.requestSuggest(" ")
        val error = await(model.internalErrorResponseLiveData)
        assertEquals(400, error.statusCode)
        assertEquals("keyword required", error.message)
        assertNotNull(model.suggestLiveData.value)
        assertTrue(model.suggestLiveData.value!!.allList.isEmpty())
    }
}
