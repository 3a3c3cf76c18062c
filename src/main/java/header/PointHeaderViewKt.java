/*
 * Draws one text taken from IconResources.pointHeaderTitle, using AppTheme's title typography and
 * text color. It follows the same run-or-skip pattern as the other composables, with a dirty mask
 * that tracks only the modifier. On every exit it hands a lambda that calls pointHeaderViewRestart
 * to restartComposer.k()'s result when that result is non-null.
 */
package header;

import H.G1_2;
import H.l1_2;

import Je.H_2;

import resources.IconResources;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import e1.e_2;

import f0.y3_2;

import j1.A1_2;

import w1.j_2;

import y0.n_2;

import theme.AppTheme;

/**
 * Holds only static functions and declares no fields.
 */
public abstract class PointHeaderViewKt {
    public static final void pointHeaderView(n_2 modifier, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.h(-105127871);
        int defaultsMask = defaults & 1;
        n_2 modifier1;
        if (defaultsMask != 0) {
            dirty = changed | 6;
            modifier1 = modifier;
        } else if ((changed & 6) == 0) {
            modifier1 = modifier;
            dirty |= restartComposer.U(modifier1) ? 4 : 2;
        } else {
            modifier1 = modifier;
        }
        // With only the modifier tracked, the body can be skipped when dirty & 3 equals 2. For
        // example, dirty 2 (matched) or 6 (defaulted) gives 2 and lets i() decide, while dirty 4
        // (changed) gives 0 and always runs the body.
        if ((dirty & 3) != 2 || !restartComposer.i()) {
            if (defaultsMask != 0) {
                modifier1 = n_2.c;
            }

            if (ComposerKt.j()) {
                ComposerKt.n(-105127871, dirty, -1, "com.example.app.feature.main.myPage.point.views.header.PointHeaderView (PointHeaderView.kt:18)");
            }

            String text = e_2.b(IconResources.pointHeaderTitle, restartComposer, 0);
            AppTheme appTheme = AppTheme.INSTANCE;
            A1_2 style = appTheme.getTypography(restartComposer, AppTheme.stable).getTitle();

            // The chain starts from modifier1, so the caller's modifier comes first and the fixed
            // values 16, 30 and 20 are added after it.
            y3_2.g(
                text,
                l1_2.r(
                    l1_2.p(
                        G1_2.h(modifier1, 0.0f, 1, null),
                        j_2.k(16),
                        0.0f,
                        2,
                        null
                    ),
                    0.0f,
                    j_2.k(30),
                    0.0f,
                    j_2.k(20),
                    5,
                    null
                ),
                appTheme.getColors(restartComposer, AppTheme.stable).getText(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                style,
                restartComposer,
                0,
                0,
                131064
            );

            if (ComposerKt.j()) {
                ComposerKt.m();
            }
        } else {
            restartComposer.L();
        }
        ScopeUpdateScope endRestartGroup = restartComposer.k();

        if (endRestartGroup != null) {
            n_2 modifier2 = modifier1;
            endRestartGroup.a((composer1, changed2) -> pointHeaderViewRestart(modifier2, changed, defaults, (Composer) composer1, (Integer) changed2));
        }
    }

    /**
     * Re-invokes pointHeaderView with bit 0 of changed set and the defaults mask unchanged, so a
     * defaulted modifier is again replaced by n_2.c.
     */
    public static final H_2 pointHeaderViewRestart(n_2 modifier, int changed, int defaults, Composer composer, int changed2) {
        pointHeaderView(modifier, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return H_2.a;
    }
}
