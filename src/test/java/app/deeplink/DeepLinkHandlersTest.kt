package app.deeplink

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di2.MessageStrings
import app.search.parameter.SearchScreenParameter
import kr.co.belrato.waug.magazines.detail.MagazineDetailActivity
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.banners.BannersActivity
import kr.co.belrato.waug.main.collection.CollectionDetailActivity
import kr.co.belrato.waug.main.search.SearchActivity
import kr.co.belrato.waug.main.themes.ThemeDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The landing screen's handlers of the editorial and search links: each opens its screen with the link's values. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlersTest {
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { server.stop() }

    /** Opens the app link of [host] and [path] as the system does and returns the intent the landing screen starts. */
    private fun land(host: Int, path: String): Intent {
        val link = "waugapp://${app.getString(host)}$path"
        val scenario = ActivityScenario.launch<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        scenario.close()
        return shadowOf(app).nextStartedActivity!!
    }

    @Test
    fun themeLinkOpensTheThemeAndAnIdThatIsNoNumberOpensHome() {
        val theme = server.state.themes.first()
        val opened = land(MessageStrings.hostTheme, "/${theme.id}")
        assertEquals(ThemeDetailActivity::class.java.name, opened.component?.className)
        assertEquals(theme.id, opened.getLongExtra("theme_idx", -1))

        assertEquals(MainActivity::class.java.name, land(MessageStrings.hostTheme, "/summer").component?.className)
    }

    @Test
    fun magazineLinkOpensTheArticleWithItsAreaButton() {
        val magazine = server.state.magazines.first()
        val opened = land(MessageStrings.hostMagazineDetail, "/${magazine.id}")
        assertEquals(MagazineDetailActivity::class.java.name, opened.component?.className)
        assertEquals(magazine.id, opened.getLongExtra("magazineId", -1))
        assertTrue(opened.getBooleanExtra("showAreaButton", false))
    }

    @Test
    fun bannerAndCollectionLinksCarryTheirCodes() {
        val banner = land(MessageStrings.hostBanner, "/SPRING")
        assertEquals(BannersActivity::class.java.name, banner.component?.className)
        assertEquals("SPRING", banner.getStringExtra("bannerCode"))

        val collection = land(MessageStrings.hostCollection, "/doc-42")
        assertEquals(CollectionDetailActivity::class.java.name, collection.component?.className)
        assertEquals("doc-42", collection.getStringExtra("collectionDocumentId"))
    }

    @Test
    fun searchLinkCarriesItsFilterAndDropsAListWithAnUnreadableId() {
        val opened = land(MessageStrings.hostSearch, "/?keyword=tea&parentCategoryId=2&childCategoryIds=3,x&areaIds=1,4")
        assertEquals(SearchActivity::class.java.name, opened.component?.className)
        assertEquals(SearchScreenParameter("tea", 2L, null, listOf(1L, 4L)), opened.getSerializableExtra("searchScreenParameter"))
    }
}
