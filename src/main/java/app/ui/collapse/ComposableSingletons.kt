/*
 * Holds shared composable lambdas for two scaffold compositions. EnterAlwaysLambda and
 * ExitUntilCollapsedLambda each call CollapsingToolbarScaffold with a ScrollStrategy, and they
 * fetch their top bar, header rows, sticky header and body lambdas through the getters in this
 * object. Each field wraps one singleton object in composableLambdaInstance under a fixed key.
 * Every invoke except HorizontalPagerLambda's first uses its changed bitmask and composer.skipping
 * to decide whether to skip, and it opens and closes a trace section only while tracing is on.
 * Bodies nest: toolbarContent hands pagerPageContent to E_2.g, each page builds rows from a fresh
 * PageItemLambda, and lazyColumnBody fills its list from itemContent457.
 */
package app.ui.collapse

import B.j_2
import F0.z0_2
import H.G1_2
import H.K_2
import H.l1_2
import J.Q_2
import J.S_2
import J.d_2
import J.e_2
import L.E_2
import L.V_2
import L.m0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import f0.y3_2

object ComposableSingletons {
    /**
     * The five emptyContent fields wrap lambdas whose bodies emit nothing; they only check for a
     * skip and bracket an empty trace section.
     */
    @JvmField
    var emptyContent178: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-850203246, false, EmptyLambda178)

    @JvmField
    var emptyContent179: Function2<Composer, Int, Any?> =
        composableLambdaInstance(1109725985, false, EmptyLambda179)

    @JvmField
    var emptyContent180: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-1842133206, false, EmptyLambda180)

    @JvmField
    var emptyContent181: Function2<Composer, Int, Any?> =
        composableLambdaInstance(658310818, false, EmptyLambda181)

    @JvmField
    var emptyContent182: Function2<Composer, Int, Any?> =
        composableLambdaInstance(392369921, false, EmptyLambda182)

    /**
     * topBar345, headerRows357 and stickyHeader371 are the slot lambdas EnterAlwaysLambda passes
     * to the scaffold; topBar414, headerRows426 and stickyHeader440 fill the same slots for
     * ExitUntilCollapsedLambda.
     */
    @JvmField
    var topBar345: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-686248027, false, TopBarLambda345)

    @JvmField
    var headerRows357: Function2<Composer, Int, Any?> =
        composableLambdaInstance(320674662, false, HeaderRowsLambda357)

    @JvmField
    var stickyHeader371: Function2<Composer, Int, Any?> =
        composableLambdaInstance(1327597351, false, StickyHeaderLambda371)

    /**
     * Takes a V_2 receiver plus a page number, and ToolbarContentLambda passes it to E_2.g as the
     * last lambda, so every call lands in HorizontalPagerLambda.invoke with that page.
     */
    @JvmField
    var pagerPageContent: Function4<V_2, Int, Composer, Int, Any?> =
        composableLambdaInstance(2076956684, false, HorizontalPagerLambda)

    /**
     * Body lambda for the EnterAlways scaffold; it takes a K_2 receiver that its invoke never
     * reads.
     */
    @JvmField
    var toolbarContent: Function3<K_2, Composer, Int, Any?> =
        composableLambdaInstance(-1479479187, false, ToolbarContentLambda)

    /**
     * Its object builds the EnterAlways scaffold from the 345, 357 and 371 slots with
     * toolbarContent as the body.
     */
    @JvmField
    var enterAlwaysPreview: Function2<Composer, Int, Any?> =
        composableLambdaInstance(1296240574, false, EnterAlwaysLambda)

    @JvmField
    var topBar414: Function2<Composer, Int, Any?> =
        composableLambdaInstance(166191149, false, TopBarLambda414)

    @JvmField
    var headerRows426: Function2<Composer, Int, Any?> =
        composableLambdaInstance(1877469516, false, HeaderRowsLambda426)

    @JvmField
    var stickyHeader440: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-706219413, false, StickyHeaderLambda440)

    /**
     * Receives an e_2 receiver and an index; LazyColumnLambda.listItems passes it to Q_2.b, so the
     * index it gets comes from that call.
     */
    @JvmField
    var itemContent457: Function4<e_2, Int, Composer, Int, Any?> =
        composableLambdaInstance(1931442563, false, ItemLambda457)

    /**
     * Body lambda for the ExitUntilCollapsed scaffold; like toolbarContent it ignores its K_2
     * receiver.
     */
    @JvmField
    var lazyColumnBody: Function3<K_2, Composer, Int, Any?> =
        composableLambdaInstance(-313348507, false, LazyColumnLambda)

    /**
     * Its object builds the ExitUntilCollapsed scaffold from the 414, 426 and 440 slots with
     * lazyColumnBody as the body.
     */
    @JvmField
    var exitUntilCollapsedPreview: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-967908876, false, ExitUntilCollapsedLambda)

    /**
     * Each getter reads its field at call time, and the fields are var, so a reassignment is seen
     * by every scaffold call made afterwards.
     */
    fun getToolbarContent(): Function3<K_2, Composer, Int, Any?> {
        return toolbarContent
    }

    fun getEmptyContent180(): Function2<Composer, Int, Any?> {
        return emptyContent180
    }

    fun getLazyColumnBody(): Function3<K_2, Composer, Int, Any?> {
        return lazyColumnBody
    }

    fun getTopBar345(): Function2<Composer, Int, Any?> {
        return topBar345
    }

    fun getStickyHeader440(): Function2<Composer, Int, Any?> {
        return stickyHeader440
    }

    fun getEmptyContent178(): Function2<Composer, Int, Any?> {
        return emptyContent178
    }

    fun getEmptyContent179(): Function2<Composer, Int, Any?> {
        return emptyContent179
    }

    fun getStickyHeader371(): Function2<Composer, Int, Any?> {
        return stickyHeader371
    }

    fun getTopBar414(): Function2<Composer, Int, Any?> {
        return topBar414
    }

    fun getHeaderRows426(): Function2<Composer, Int, Any?> {
        return headerRows426
    }

    fun getItemContent457(): Function4<e_2, Int, Composer, Int, Any?> {
        return itemContent457
    }

    fun getPagerPageContent(): Function4<V_2, Int, Composer, Int, Any?> {
        return pagerPageContent
    }

    fun getHeaderRows357(): Function2<Composer, Int, Any?> {
        return headerRows357
    }

    fun getEmptyContent182(): Function2<Composer, Int, Any?> {
        return emptyContent182
    }

    fun getEmptyContent181(): Function2<Composer, Int, Any?> {
        return emptyContent181
    }

    /**
     * Body for the EnterAlways scaffold; it remembers a page-count provider and hands it, with
     * pagerPageContent, to E_2.g.
     */
    object ToolbarContentLambda : Function3<K_2, Composer, Int, Unit> {
        // Page count of the preview pager.
        fun pageCount(): Int {
            return 2
        }

        override fun invoke(scaffoldScope: K_2, composer: Composer, changed: Int) {
            // Skips only when bit 0x10 of changed is set, bit 0x01 is clear and the composer is
            // skipping: changed 0x10 masks to 0x10 and may skip, while changed 0x11 masks to 0x11
            // and always runs.
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -1479479187, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$-1479479187.<anonymous> (CollapsingToolbarScaffold.kt:383)"
                )
            }
            // The first composition stores a lambda that calls pageCount() in this slot, and later
            // recompositions find it through rememberedValue, so the provider is one instance for
            // the slot's lifetime rather than a new one each pass.
            composer.startReplaceGroup(1849434622)
            var remembered = composer.rememberedValue()
            if (remembered === Composer.Empty) {
                remembered = { pageCount() }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val pageCountProvider = remembered as () -> Int
            composer.endReplaceGroup()
            // Hands E_2.g the result of m0_2.n built from the remembered provider, the value from
            // l1_2.i(20.dp, 0.dp, 120.dp, 0.dp), 8.dp and pagerPageContent; pages rendered through
            // it run HorizontalPagerLambda.
            E_2.g(
                m0_2.n(0, 0.0f, pageCountProvider, composer, 438, 0), null,
                l1_2.i(20.dp, 0.dp, 120.dp, 0.dp, 10, null), null, 0,
                8.dp, null, null, false, false, null, null, null, null,
                ComposableSingletons.getPagerPageContent(), composer, 196992, 24576, 16346
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Emits nothing; apart from the skip check it only brackets an empty trace section.
     */
    object EmptyLambda180 : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            // Skips only when the low two bits of changed equal 2 and the composer is skipping:
            // changed 2 masks to 2 and may skip, changed 3 masks to 3 and always runs the body.
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -1842133206, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$-1842133206.<anonymous> (CollapsingToolbarScaffold.kt:180)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Body for the ExitUntilCollapsed scaffold: one list built by d_2.c whose content comes from
     * listItems.
     */
    object LazyColumnLambda : Function3<K_2, Composer, Int, Unit> {
        /**
         * Passes the scope to Q_2.b with 100 and itemContent457, so the list's entries are drawn
         * by ItemLambda457, which is called with an index.
         */
        fun listItems(lazyListScope: S_2) {
            Q_2.b(lazyListScope, 100, null, null, ComposableSingletons.getItemContent457(), 6, null)
        }

        override fun invoke(scaffoldScope: K_2, composer: Composer, changed: Int) {
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -313348507, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$-313348507.<anonymous> (CollapsingToolbarScaffold.kt:452)"
                )
            }
            val modifier = G1_2.h(Modifier, 0.0f, 1, null)
            // Keeping the content lambda in this remembered slot means d_2.c receives the
            // identical instance on every recomposition instead of a freshly allocated one.
            composer.startReplaceGroup(1849434622)
            var remembered = composer.rememberedValue()
            if (remembered === Composer.Empty) {
                remembered = { lazyListScope: S_2 -> listItems(lazyListScope) }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val content = remembered as (S_2) -> Unit
            composer.endReplaceGroup()
            // The modifier from G1_2.h and the remembered content are the only non-default
            // arguments here.
            d_2.c(modifier, null, null, false, null, null, null, false, null, content, composer, 805306374, 510)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Passes the string "TopBar" to y3_2.g with a modifier chained through G1_2.h, j_2.d with
     * colors.c() and l1_2.n with 8.dp, plus colors.g(); TopBarLambda414 does exactly the same.
     */
    object TopBarLambda345 : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -686248027, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$-686248027.<anonymous> (CollapsingToolbarScaffold.kt:345)"
                )
            }
            val modifier = G1_2.h(Modifier, 0.0f, 1, null)
            // The colors are read from z0_2.b on each invocation rather than cached in the object.
            val colors = z0_2.b
            y3_2.g(
                "TopBar", l1_2.n(j_2.d(modifier, colors.c(), null, 2, null), 8.dp), colors.g(), null, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 438, 0, 262136
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Same shape as the top bar lambdas, but with the text "Sticky Header" and colors.b() in place
     * of colors.c(); StickyHeaderLambda371 is identical.
     */
    object StickyHeaderLambda440 : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -706219413, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$-706219413.<anonymous> (CollapsingToolbarScaffold.kt:440)"
                )
            }
            val modifier = G1_2.h(Modifier, 0.0f, 1, null)
            val colors = z0_2.b
            y3_2.g(
                "Sticky Header", l1_2.n(j_2.d(modifier, colors.b(), null, 2, null), 8.dp), colors.g(), null, 0L, null,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 438, 0, 262136
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Emits nothing; its body is only the skip check and an empty trace section.
     */
    object EmptyLambda178 : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -850203246, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$-850203246.<anonymous> (CollapsingToolbarScaffold.kt:178)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Calls CollapsingToolbarScaffold with ScrollStrategy.ExitUntilCollapsed, the 414, 426 and 440
     * slot lambdas and lazyColumnBody as the final content; every other argument is null or 0L.
     */
    object ExitUntilCollapsedLambda : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -967908876, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$-967908876.<anonymous> (CollapsingToolbarScaffold.kt:411)"
                )
            }
            val scrollStrategy = ScrollStrategy.ExitUntilCollapsed
            val singletons = ComposableSingletons
            // The getters are read here on each invocation, so whatever the fields hold at that
            // moment is what the scaffold receives.
            CollapsingToolbarScaffoldKt.CollapsingToolbarScaffold(
                null, scrollStrategy, null, singletons.getTopBar414(), singletons.getHeaderRows426(),
                singletons.getStickyHeader440(), null, null, null, null, null, 0L, 0L, null,
                singletons.getLazyColumnBody(), composer, 224304, 24576, 16325
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Emits nothing; its body is only the skip check and an empty trace section.
     */
    object EmptyLambda179 : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    1109725985, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$1109725985.<anonymous> (CollapsingToolbarScaffold.kt:179)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Differs from ExitUntilCollapsedLambda only in ScrollStrategy.EnterAlways, the 345, 357 and
     * 371 slots, and a body that goes through ToolbarContentLambda instead of LazyColumnLambda.
     */
    object EnterAlwaysLambda : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    1296240574, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$1296240574.<anonymous> (CollapsingToolbarScaffold.kt:342)"
                )
            }
            val scrollStrategy = ScrollStrategy.EnterAlways
            val singletons = ComposableSingletons
            CollapsingToolbarScaffoldKt.CollapsingToolbarScaffold(
                null, scrollStrategy, null, singletons.getTopBar345(), singletons.getHeaderRows357(),
                singletons.getStickyHeader371(), null, null, null, null, null, 0L, 0L, null,
                singletons.getToolbarContent(), composer, 224304, 24576, 16325
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Identical body to StickyHeaderLambda440: the text "Sticky Header" with colors.b() and
     * colors.g().
     */
    object StickyHeaderLambda371 : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    1327597351, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$1327597351.<anonymous> (CollapsingToolbarScaffold.kt:371)"
                )
            }
            val modifier = G1_2.h(Modifier, 0.0f, 1, null)
            val colors = z0_2.b
            y3_2.g(
                "Sticky Header", l1_2.n(j_2.d(modifier, colors.b(), null, 2, null), 8.dp), colors.g(), null, 0L, null,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 438, 0, 262136
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Identical body to TopBarLambda345: the text "TopBar" with colors.c() and colors.g().
     */
    object TopBarLambda414 : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    166191149, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$166191149.<anonymous> (CollapsingToolbarScaffold.kt:414)"
                )
            }
            val modifier = G1_2.h(Modifier, 0.0f, 1, null)
            val colors = z0_2.b
            y3_2.g(
                "TopBar", l1_2.n(j_2.d(modifier, colors.c(), null, 2, null), 8.dp), colors.g(), null, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 438, 0, 262136
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Emits the same "Header" call ten times in a row, one after another in one group.
     */
    object HeaderRowsLambda426 : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    1877469516, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$1877469516.<anonymous> (CollapsingToolbarScaffold.kt:426)"
                )
            }
            // row runs from 0 through 9 but is not read, so all ten calls get the same string, the
            // same colors.d() and colors.g() arguments and 8.dp.
            for (row in 0 until 10) {
                val modifier = G1_2.h(Modifier, 0.0f, 1, null)
                val colors = z0_2.b
                y3_2.g(
                    "Header", l1_2.n(j_2.d(modifier, colors.d(), null, 2, null), 8.dp), colors.g(), null, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 438, 0, 262136
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Draws one list entry whose text depends only on the index it is called with.
     */
    object ItemLambda457 : Function4<e_2, Int, Composer, Int, Unit> {
        override fun invoke(itemScope: e_2, index: Int, composer: Composer, changed: Int) {
            var dirty = changed
            // If the caller left bits 0x30 unset, the composer is asked whether index changed: a
            // changed index adds 32, an unchanged one adds 16.
            if ((dirty and 0x30) == 0) {
                dirty = dirty or if (composer.changed(index)) 32 else 16
            }
            // Skips only when bits 0x80 and 0x10 are set and 0x01 is clear: changed 0x80 with an
            // unchanged index becomes 0x90 and may skip, while a changed index gives 0xA0, which
            // masks to 0x80 and runs.
            if ((dirty and 0x91) == 144 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    1931442563, dirty, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$1931442563.<anonymous> (CollapsingToolbarScaffold.kt:457)"
                )
            }
            // For index 7 the string is "item: 7"; every other argument is a default, null or
            // zero.
            y3_2.g(
                "item: " + index, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 262142
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Row content for one page; page is fixed when the object is built, so each page's list needs
     * its own instance, which HorizontalPagerLambda.pageItems creates.
     */
    class PageItemLambda(@JvmField val page: Int) : Function4<e_2, Int, Composer, Int, Unit> {
        override fun invoke(itemScope: e_2, index: Int, composer: Composer, changed: Int) {
            var dirty = changed
            // Same dirty logic as ItemLambda457: only index is checked against the composer, while
            // page never enters the skip decision.
            if ((dirty and 0x30) == 0) {
                dirty = dirty or if (composer.changed(index)) 32 else 16
            }
            if ((dirty and 0x91) == 144 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -2002902354, dirty, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$2076956684.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CollapsingToolbarScaffold.kt:399)"
                )
            }
            // Page 1 with index 3 gives "page: 1, item: 3".
            y3_2.g(
                "page: " + page + ", item: " + index, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 262142
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Per-page content for toolbarContent: a list built by d_2.c whose rows depend on the page
     * argument.
     */
    object HorizontalPagerLambda : Function4<V_2, Int, Composer, Int, Unit> {
        /**
         * Each call creates a new PageItemLambda and a new tracked composableLambdaInstance
         * capturing page, then passes it to Q_2.b with 100.
         */
        fun pageItems(page: Int, lazyListScope: S_2) {
            Q_2.b(lazyListScope, 100, null, null, composableLambdaInstance(-2002902354, true, PageItemLambda(page)), 6, null)
        }

        /**
         * Has no skip check, so its body runs on every call it receives.
         */
        override fun invoke(pagerScope: V_2, page: Int, composer: Composer, changed: Int) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2076956684, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$2076956684.<anonymous> (CollapsingToolbarScaffold.kt:394)"
                )
            }
            val modifier = G1_2.h(Modifier, 0.0f, 1, null)
            // Traces of the test below: changed 0x20 gives 1 without asking the composer, 0x10 or
            // 0x30 give 0, and changed 0 calls composer.changed(page) and gives 1 only when page
            // differs from the value stored last time.
            composer.startReplaceGroup(5004770)
            // Non-zero when the page differs from the one the remembered content was built for.
            val pageChanged =
                if (((((changed and 0x70) xor 0x30) <= 32 || !composer.changed(page)) && (changed and 0x30) != 32)) 0 else 1
            var remembered = composer.rememberedValue()
            // A rebuilt lambda captures the new page, so the list shows the current page's rows;
            // when page is unchanged the stored lambda is reused as is.
            if (pageChanged != 0 || remembered === Composer.Empty) {
                remembered = { lazyListScope: S_2 -> pageItems(page, lazyListScope) }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val content = remembered as (S_2) -> Unit
            composer.endReplaceGroup()
            // Unlike LazyColumnLambda this passes 6 rather than 805306374 as the first flag
            // argument, with the same modifier and remembered content otherwise.
            d_2.c(modifier, null, null, false, null, null, null, false, null, content, composer, 6, 510)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Identical to HeaderRowsLambda426: ten "Header" calls with colors.d(), colors.g() and 8.dp,
     * with the loop index unused.
     */
    object HeaderRowsLambda357 : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    320674662, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$320674662.<anonymous> (CollapsingToolbarScaffold.kt:357)"
                )
            }
            for (row in 0 until 10) {
                val modifier = G1_2.h(Modifier, 0.0f, 1, null)
                val colors = z0_2.b
                y3_2.g(
                    "Header", l1_2.n(j_2.d(modifier, colors.d(), null, 2, null), 8.dp), colors.g(), null, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 438, 0, 262136
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Emits nothing; its body is only the skip check and an empty trace section.
     */
    object EmptyLambda182 : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    392369921, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$392369921.<anonymous> (CollapsingToolbarScaffold.kt:182)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Emits nothing; its body is only the skip check and an empty trace section.
     */
    object EmptyLambda181 : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    658310818, changed, -1,
                    "com.example.core.ui.scaffolds.ComposableSingletons\$CollapsingToolbarScaffoldKt.lambda\$658310818.<anonymous> (CollapsingToolbarScaffold.kt:181)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
