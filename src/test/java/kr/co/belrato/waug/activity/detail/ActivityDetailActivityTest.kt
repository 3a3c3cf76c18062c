/*
 * Launches ActivityDetailActivity for products taken from the StandInServer's state, then checks
 * the shown text and the intents its taps start. Most tests follow the same order: wait for a
 * product text, tap an element found by its text or semantics, then read the class and extras of
 * the next started intent. The host, course, map and photo taps all run on one screen in sequence,
 * and so do the review taps. The last test picks an id one past the largest so the server has no
 * such product.
 */
package kr.co.belrato.waug.activity.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import hostdetail.HostDetailArgs
import kr.co.belrato.waug.R
import kr.co.belrato.waug.activity.host.HostDetailActivity
import kr.co.belrato.waug.activity.map.ActivityDetailMapActivity
import kr.co.belrato.waug.activity.media.ActivityMediaActivity
import kr.co.belrato.waug.activity.tours.detail.TourDetailActivity
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** The activity detail screen shows the server's product: its name and its prices, its reviews (see-more and photos open theirs), its reserve button opens its reserve screen, its host, tour course, map and photos open theirs; a product the server doesn't have shows the error and closes. */
@RunWith(RobolectricTestRunner::class)
class ActivityDetailActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheProduct() {
        val goods = server.state.goods.first()
        val screen = Screens.idle(ActivityScenario.launch(ActivityDetailActivity.createIntent(context, goods.id)))
        // The name is waited for first, so the prices are checked only once the product is shown.
        val texts = Screens.waitFor(screen) { it.any { t -> t.contains(goods.name) } }
        assertTrue(texts.toString(), texts.any { it.contains(goods.name) })
        // Each price must appear as a whole text of "$ " followed by the value, for example "$ 90"
        // for a salePrice of 90.
        assertTrue(texts.toString(), texts.contains("$ ${goods.salePrice}"))
        assertTrue(texts.toString(), texts.contains("$ ${goods.price}"))
    }

    @Test
    fun itsReserveButtonOpensTheReserveScreenForTheProduct() {
        kr.co.belrato.waug.auth.AuthManager.saveToken(context, server.state.signIn("member1")) // the button takes taps for members only
        val goods = server.state.goods.first()
        val screen = Screens.idle(ActivityScenario.launch(ActivityDetailActivity.createIntent(context, goods.id)))
        Screens.waitFor(screen) { it.any { t -> t.contains(goods.name) } }
        assertTrue(Screens.tap(screen.window.decorView, context.getString(kr.co.belrato.waug.R.string.bottomButtonText)))
        val next = Screens.nextStarted(screen, 5_000, null)!!
        assertEquals(kr.co.belrato.waug.activity.reserve.main.ReserveActivity::class.java.name, next.component?.className)
        // The -1 default makes a missing goodsId extra fail the comparison.
        assertEquals(goods.id, next.getLongExtra("goodsId", -1))
    }

    @Test
    fun itsHostTourCourseAndMapOpenTheirScreens() {
        val goods = server.state.goods.first()
        // The expected host is the one listing this goods id, and the course is the one tied to
        // it. So the expected extras come from the same server data the screen shows.
        val host = server.state.hosts.first { goods.id in it.goodsIds }
        val course = server.state.tourCourses.first { it.goodsId == goods.id }
        val screen = Screens.idle(ActivityScenario.launch(ActivityDetailActivity.createIntent(context, goods.id)))
        // Waiting for the course title means the tour section is drawn before any tap.
        Screens.waitFor(screen) { it.contains(course.title) }
        val root = screen.window.decorView
        // opens asserts that the tap happened and that the next started intent targets target,
        // then returns that intent so the caller can check its extras.
        fun opens(tapped: Boolean, target: Class<*>): Intent {
            assertTrue(tapped)
            return Screens.nextStarted(screen, 5_000, null)!!.also { assertEquals(target.name, it.component?.className) }
        }
        // the map's pin: the first tappable element without text after the location's title
        fun tapMapPin(): Boolean {
            val nodes = Screens.nodes(root)
            // title is the index of the first node whose text list holds an entry equal to
            // locationTitle.
            val title = nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == context.getString(R.string.locationTitle) } }
            // The pin is the first node, from the title's index on, that has a click action but no
            // text.
            val pin = nodes.drop(title).firstOrNull { it.config.getOrNull(SemanticsProperties.Text) == null && it.config.getOrNull(SemanticsActions.OnClick) != null }
            // invoke's result is compared only with null, so this checks that a click action
            // existed and was run, not what it returned.
            return title >= 0 && pin?.config?.get(SemanticsActions.OnClick)?.action?.invoke() != null
        }
        // The hostDetailScreenParameter extra must equal HostDetailArgs built from the host's and
        // the product's ids.
        assertEquals(HostDetailArgs(host.id, goods.id), opens(Screens.tap(root, context.getString(R.string.host_introduction_button)), HostDetailActivity::class.java).getSerializableExtra("hostDetailScreenParameter"))
        assertEquals(course.id, opens(Screens.tap(root, context.getString(R.string.view_course_details)), TourDetailActivity::class.java).getLongExtra("jalvaNexId", -1))
        assertEquals(goods.id, opens(tapMapPin(), ActivityDetailMapActivity::class.java).getLongExtra("goodsId", -1))
        // a photo of the header's pager (counted "1 / 2") opens the media screen
        val pager = Screens.nodes(root).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "1 / 2" } }.parent!!
        // photo searches depth first: it takes the node itself if it is clickable, otherwise the
        // first clickable node found in its children's subtrees.
        fun photo(n: SemanticsNode): SemanticsNode? = n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null } ?: n.children.firstNotNullOfOrNull(::photo)
        // For the media screen only the target class is checked.
        opens(photo(pager)?.config?.get(SemanticsActions.OnClick)?.action?.invoke() != null, ActivityMediaActivity::class.java)
    }

    @Test
    fun itsReviewSectionShowsTheServersReviewAndOpensTheReviewsAndPhotoReviews() {
        // the liked review is the one the section shows; five photos fill the row, whose last opens them all
        val review = server.state.reviews.first().apply { likedBy += memberIdx; images = (1..5).map { "comments/$memberIdx/photo$it.jpg" } }
        // all holds every review of the same product; the count, the average and the photo total
        // are all computed over it.
        val all = server.state.reviews.filter { it.goodsId == review.goodsId }
        val link = "waugapp://${context.getString(app.di2.MessageStrings.hostActivity)}/${review.goodsId}"
        // The screen is reached through a deep link on the activity host rather than createIntent,
        // so the link's routing is part of the path.
        val screen = Screens.follow(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).setPackage(context.packageName))
        // The see-more text is commentTotalCountFormat filled with the count, for example "3" for
        // three reviews.
        val seeMore = context.getString(R.string.commentTotalCountFormat, "${all.size}")
        // DecimalFormat("##.0") keeps one decimal and rounds half to even: an average of 4.25
        // shows as "4.2", and 4.0 as "4.0".
        val average = java.text.DecimalFormat("##.0").format(all.map { it.rate }.average())
        val texts = Screens.waitFor(screen) { review.message in it && seeMore in it }
        assertTrue(texts.toString() + server.state.log, review.message in texts && average in texts)
        assertTrue(Screens.tap(screen.window.decorView, seeMore))
        val reviews = Screens.follow(Screens.nextStarted(screen, 5_000, null)!!)
        assertEquals(kr.co.belrato.waug.reviews.main.ReviewsMainActivity::class.java, reviews.javaClass)
        assertTrue(review.message in Screens.waitFor(reviews) { review.message in it })
        // The label is the total image count minus 4. If only the edited review has images, 5 − 4
        // gives "+1".
        assertTrue(Screens.tap(screen.window.decorView, "+${all.sumOf { it.images.size } - 4}"))
        val photos = Screens.nextStarted(screen, 5_000, null)!!
        assertEquals(kr.co.belrato.waug.reviews.photoReview.list.PhotoReviewsActivity::class.java.name, photos.component?.className)
        // The photo list gets the product id as contentId.
        assertEquals(review.goodsId, photos.getLongExtra("contentId", -1))
    }

    @Test
    fun aProductTheServerDoesNotHaveShowsTheErrorAndCloses() {
        // One past the largest goods id belongs to no product in the server's state.
        val missing = server.state.goods.maxOf { it.id } + 1
        val screen = Screens.idle(ActivityScenario.launch(ActivityDetailActivity.createIntent(context, missing)))
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // The latest toast must be exactly the generalError string.
        assertEquals(context.getString(kr.co.belrato.waug.R.string.generalError), ShadowToast.getTextOfLatestToast())
    }
}
