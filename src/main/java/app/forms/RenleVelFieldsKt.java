/*
 * Renders an ActivityInfo as a block with its name first and then its options. Each option is a
 * row: a number badge when the option is numbered, then a column holding the option text and its
 * sub-options, each with an optional time slot. activityInfoForRenleVelView drives the tree and
 * calls optionView once per option; optionView calls numberingView only when its number is
 * non-null. Every composable here follows one pattern: it folds its changed and defaults masks
 * into a dirty mask, then either runs or skips its body. Afterwards it hands restartComposer.k() a
 * lambda that calls it again through a small helper with changed | 1. numberingView also keeps a
 * remembered MutableState width that a size callback rewrites.
 */
package app.forms;

import B.p_2;

import H.D1_2;
import H.G1_2;
import H.G_2;
import H.J1_2;
import H.L_2;
import H.i_2;
import H.l1_2;
import H.y1_2;

import Je.H_2;

import Ke.F_2;
import Ke.v_2;

import O.g_2;

import booking2.InputData.Activity.ActivityInfo;
import booking2.InputData.Activity.ActivityInfo.Option;

import W0.T_2;
import W0.k0_2;

import Ye.a_2;
import Ye.l_2;

import Z0.e0_2;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.Updater;

import f0.y3_2;

import j1.A1_2;

import java.util.Iterator;
import java.util.Objects;

import w1.f_2;
import w1.j_2;

import y0.e_2;
import y0.k_2;
import y0.n_2;

import theme.AppTheme;

/**
 * Holds only static functions and declares no fields; the only state is the MutableState that
 * numberingView obtains through the composer.
 */
public abstract class RenleVelFieldsKt {
    /**
     * changed and defaults are read per parameter: modifier uses mask 6 and defaults bit 1, and
     * activityInfo uses mask 48 and defaults bit 2. When the caller has not settled a parameter,
     * it is compared through the composer: a difference records 4 or 32, a match records 2 or 16.
     */
    public static final void activityInfoForRenleVelView(n_2 modifier, ActivityInfo activityInfo, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.h(-1408246855);
        int defaultsMask = defaults & 1;
        n_2 modifier1;
        if (defaultsMask != 0) {
            // A defaulted modifier is marked settled (6) so it is never compared; the default
            // n_2.c is substituted only inside the body.
            dirty = changed | 6;
            modifier1 = modifier;
        } else if ((changed & 6) == 0) {
            modifier1 = modifier;
            dirty |= restartComposer.U(modifier1) ? 4 : 2;
        } else {
            modifier1 = modifier;
        }

        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restartComposer.E(activityInfo) ? 32 : 16;
        }

        // When both parameters matched and bit 0 is clear, dirty & 19 is exactly 2 + 16 = 18, and
        // restartComposer.i() decides whether to skip. With dirty 20 (modifier differed), 20 & 19
        // is 16, so the body runs.
        if ((dirty & 19) != 18 || !restartComposer.i()) {
            if (defaultsMask != 0) {
                modifier1 = n_2.c;
            }
            if (ComposerKt.j()) {
                ComposerKt.n(-1408246855, dirty, -1, "com.example.app.feature.payment.renleVel.activity.views.renleVelFields.views.ActivityInfoForRenleVelView (ActivityInfoForRenleVelView.kt:36)");
            }
            // A null activityInfo draws nothing. It still hands a re-invocation lambda to
            // endRestartGroup before returning, just as the normal exit does at the end.
            if (activityInfo == null) {
                if (ComposerKt.j()) {
                    ComposerKt.m();
                }

                ScopeUpdateScope endRestartGroup = restartComposer.k();
                if (endRestartGroup != null) {
                    n_2 modifier3 = modifier1;
                    endRestartGroup.a((composer1, changed4) -> activityInfoViewInternal(modifier3, activityInfo, changed, defaults, (Composer) composer1, (Integer) changed4));
                }
                return;
            }
            n_2 modifier2 = l1_2.r(l1_2.p(modifier1, j_2.k(16), 0.0f, 2, null), 0.0f, j_2.k(30), 0.0f, j_2.k(10), 5, null);
            float width = j_2.k(1);
            AppTheme appTheme = AppTheme.INSTANCE;
            n_2 modifier4 = l1_2.n(p_2.h(G1_2.h(modifier2, 0.0f, 1, null), width, appTheme.getColors(restartComposer, AppTheme.stable).getBackground(), g_2.c(j_2.k(12))), j_2.k(24));
            T_2 columnMeasurePolicy = G_2.a(i_2.a.h(), e_2.a.k(), restartComposer, 0);
            int compoundKeyHash = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap compositionLocalMap = restartComposer.r();
            n_2 materializedModifier = k_2.e(restartComposer, modifier4);
            Y0.g_2.a_2 projectConstructor = Y0.g_2.b0;
            a_2 constructor = projectConstructor.b();
            if (!Objects.nonNull(restartComposer.j())) {
               ComposablesKt.d();
            }

            // The constructor is passed to x() only when f() returns true; otherwise s() is
            // called. In both cases the Updater calls then receive the measure policy, local map,
            // key hash and modifier computed above, each paired with its projectConstructor entry.
            restartComposer.I();
            if (restartComposer.f()) {
                restartComposer.x(constructor);
            } else {
                restartComposer.s();
            }

            Composer updaterComposer = Updater.c(restartComposer);
            Updater.i(updaterComposer, columnMeasurePolicy, projectConstructor.d());
            Updater.i(updaterComposer, compositionLocalMap, projectConstructor.f());
            Updater.e(updaterComposer, compoundKeyHash, projectConstructor.c());
            Updater.g(updaterComposer, projectConstructor.a());
            Updater.i(updaterComposer, materializedModifier, projectConstructor.e());
            L_2 columnScopeInstance = L_2.a;

            String name = activityInfo.getName();
            A1_2 nameStyle = appTheme.getTypography(restartComposer, AppTheme.stable).getSubtitle();
            y3_2.g(name, null, appTheme.getColors(restartComposer, AppTheme.stable).getText(), null, 0L, null, null, null, 0L, null, null, 0L, u1.w_2.a.b(), false, 2, 0, null, nameStyle, restartComposer, 0, 24960, 110586);

            restartComposer.V(-173274326);
            // The options section appears only for a non-empty list, and a J1_2.a call with value
            // 4 sits between it and the name.
            if (!activityInfo.getOptions().isEmpty()) {
                J1_2.a(G1_2.i(n_2.c, j_2.k(4)), restartComposer, 6);
                // With two or more options, each option is numbered from 1. A single option takes
                // the else branch and gets no number.
                if (activityInfo.getOptions().size() > 1) {
                    restartComposer.V(-1076401679);
                    Iterator iterator = activityInfo.getOptions().iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        // number is both the 1-based label for optionView and the next index; for
                        // options A, B and C the labels are 1, 2 and 3.
                        int number = index + 1;
                        // index becomes negative only after int overflow, and that is the only
                        // case in which v_2.x() is called.
                        if (index < 0) {
                            v_2.x();
                        }
                        Option option = (Option) item;
                        // defaults 1 defaults only the modifier and keeps number, so optionView
                        // draws the badge.
                        optionView(null, number, option, restartComposer, 0, 1);
                        restartComposer.V(-173262807);
                        // The 8-unit J1_2.a call goes only between options: with 3 options,
                        // indices 0 and 1 get one and index 2 does not.
                        if (index < activityInfo.getOptions().size() - 1) {
                            J1_2.a(G1_2.i(n_2.c, j_2.k(8)), restartComposer, 6);
                        }
                        restartComposer.P();
                        index = number;
                    }
                    restartComposer.P();
                } else {
                    restartComposer.V(-1076009529);
                    // defaults 3 marks both modifier and count as defaulted, so optionView
                    // replaces count with null and draws no badge. The option passed is whatever
                    // F_2.w0 returns for the list.
                    optionView(null, null, (Option) F_2.w0(activityInfo.getOptions()), restartComposer, 0, 3);
                    restartComposer.P();
                }
            }
            // Closes the V opened before the emptiness check, so it runs whether or not any option
            // was drawn.
            restartComposer.P();
            restartComposer.v();
            if (ComposerKt.j()) {
                ComposerKt.m();
            }
        } else {
            // On the skip path only L() is called, but the re-invocation lambda below is still
            // registered.
            restartComposer.L();
        }

        // The lambda captures modifier1, which may already be n_2.c, along with the original
        // changed and defaults. The helper then sets bit 0 of changed before passing it through
        // RecomposeScopeImplKt.a.
        ScopeUpdateScope endRestartGroup = restartComposer.k();
        if (endRestartGroup != null) {
            n_2 modifier5 = modifier1;
            endRestartGroup.a((composer1, changed4) -> activityInfoViewDelegate(modifier5, activityInfo, changed, defaults, (Composer) composer1, (Integer) changed4));
        }
    }

    /**
     * Used only by the early exit for a null activityInfo; its body is identical to
     * activityInfoViewDelegate and returns H_2.a as the lambda result.
     */
    public static final H_2 activityInfoViewInternal(n_2 modifier, ActivityInfo activityInfo, int changed, int defaults, Composer composer, int changed2) {
        RenleVelFieldsKt.activityInfoForRenleVelView(modifier, activityInfo, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return H_2.a;
    }

    /**
     * Used by the normal exit; it re-runs the view with bit 0 of changed set and the defaults mask
     * unchanged.
     */
    public static final H_2 activityInfoViewDelegate(n_2 modifier, ActivityInfo activityInfo, int changed, int defaults, Composer composer, int changed2) {
        RenleVelFieldsKt.activityInfoForRenleVelView(modifier, activityInfo, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return H_2.a;
    }

    /**
     * Draws String.valueOf(index) in the caption style and TextSecondary color. index occupies the
     * 48 slot and is compared with c() when the caller has not settled it.
     */
    public static final void numberingView(n_2 modifier, int index, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.h(-2111954266);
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

        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restartComposer.c(index) ? 32 : 16;
        }

        if ((dirty & 19) != 18 || !restartComposer.i()) {
            if (defaultsMask != 0) {
                modifier1 = n_2.c;
            }

            if (ComposerKt.j()) {
                ComposerKt.n(-2111954266, dirty, -1, "com.example.app.feature.payment.renleVel.activity.views.renleVelFields.views.NumberingView (ActivityInfoForRenleVelView.kt:158)");
            }

            // density is read before the size callback is built because the callback converts the
            // measured value with density.g1.
            f_2 density = (f_2) restartComposer.m(e0_2.f());
            restartComposer.V(1849434622);
            // A new factory lambda is built only when C() returns companion.a(); otherwise the
            // stored one is reused.
            Object rememberedGroup = restartComposer.C();
            Composer.Companion companion = Composer.a;

            if (rememberedGroup == companion.a()) {
               rememberedGroup = (a_2) () -> createNumberWidthState();
               restartComposer.t(rememberedGroup);
            }

            a_2 stateFactory = (a_2) rememberedGroup;
            restartComposer.P();
            // The state starts at the value from createNumberWidthState. The hash of the
            // MutableState class name is passed to s0.g_2.b together with the factory.
            MutableState numberWidthState = (MutableState) s0.g_2.b(MutableState.class.getName().hashCode(), stateFactory, restartComposer, 48);
            AppTheme appTheme = AppTheme.INSTANCE;
            n_2 modifier2 = B.j_2.c(modifier1, appTheme.getColors(restartComposer, AppTheme.stable).getSurface(), g_2.c(j_2.k(4)));
            restartComposer.V(-1633490746);
            // The callback is rebuilt when U() reports a change in numberWidthState or density, or
            // when nothing is stored yet. Otherwise the stored callback keeps its earlier
            // captures.
            boolean changedState = restartComposer.U(numberWidthState) | restartComposer.U(density);
            Object rememberedOnSize = restartComposer.C();

            if (changedState || rememberedOnSize == companion.a()) {
                rememberedOnSize = (l_2) size -> updateNumberWidthFromSize(density, numberWidthState, (w1.u_2) size);
                restartComposer.t(rememberedOnSize);
            }

            l_2 onSizeChanged = (l_2) rememberedOnSize;
            restartComposer.P();
            // Keep the badge square: once measured, its width follows its height.
            n_2 modifier3 = k0_2.a(modifier2, onSizeChanged).d(j_2.m(readNumberWidth(numberWidthState), j_2.b.c()) ? n_2.c : G1_2.t(n_2.c, readNumberWidth(numberWidthState)));

            String text = String.valueOf(index);
            A1_2 style = appTheme.getTypography(restartComposer, AppTheme.stable).getCaption();

            y3_2.g(text, modifier3, appTheme.getColors(restartComposer, AppTheme.stable).getTextSecondary(), null, 0L, null, null, null, 0L, null, u1.j_2.h(u1.j_2.b.a()), 0L, 0, false, 0, 0, null, style, restartComposer, 0, 0, 130040);

            if (ComposerKt.j()) {
                ComposerKt.m();
            }
        } else {
            restartComposer.L();
        }

        ScopeUpdateScope endRestartGroup = restartComposer.k();
        if (endRestartGroup != null) {
            n_2 modifier4 = modifier1;
            endRestartGroup.a((composer1, changed2) -> numberingViewDelegate(modifier4, index, changed, defaults, (Composer) composer1, (Integer) changed2));
        }
    }

    /**
     * The initial width is j_2.b.c(), the same value the modifier check compares against, so no
     * G1_2.t width is applied until the first size callback writes a different value.
     */
    public static final MutableState createNumberWidthState() {
        return SnapshotStateKt.j(j_2.d(j_2.b.c()), null, 2, null);
    }

    /**
     * Unwraps the stored j_2 with p(); if the state holds anything other than a j_2, the cast
     * throws.
     */
    public static final float readNumberWidth(MutableState numberWidth) {
        return ((j_2) numberWidth.getValue()).p();
    }

    public static final void writeNumberWidth(MutableState numberWidth, float value) {
        numberWidth.setValue(j_2.d(value));
    }

    public static final H_2 updateNumberWidthFromSize(f_2 density, MutableState numberWidth, w1.u_2 size) {
        // Only the low 32 bits of size.j() are used. For example, if the low half is 40, the
        // stored width becomes density.g1(40).
        writeNumberWidth(numberWidth, density.g1((int) (size.j() & 0xffffffffL)));
        return H_2.a;
    }

    /**
     * Re-runs numberingView with bit 0 of changed set, passing index and the defaults mask through
     * unchanged.
     */
    public static final H_2 numberingViewDelegate(n_2 modifier, int index, int changed, int defaults, Composer composer, int changed2) {
        RenleVelFieldsKt.numberingView(modifier, index, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return H_2.a;
    }

    /**
     * Parameter slots: modifier uses mask 6 and defaults bit 1, count uses mask 48 and defaults
     * bit 2, and option uses mask 384 and defaults bit 4.
     */
    public static final void optionView(n_2 modifier, Integer count, Option option, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.h(938432721);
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

        // When defaults bit 2 is set, the caller's count is marked settled here and then replaced
        // by null inside the body.
        int numberDefault = defaults & 2;
        Integer number;
        if (numberDefault != 0) {
            dirty |= 48;
            number = count;
        } else if ((changed & 48) == 0) {
            number = count;
            dirty |= restartComposer.U(number) ? 32 : 16;
        } else {
            number = count;
        }

        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= restartComposer.E(option) ? 256 : 128;
        }

        // 147 = 128 + 16 + 2 + 1 and 146 = 128 + 16 + 2, so skipping is possible only when all
        // three parameters matched, bit 0 is clear and i() returns true.
        if ((dirty & 147) != 146 || !restartComposer.i()) {
            if (defaultsMask != 0) {
                modifier1 = n_2.c;
            }

            if (numberDefault != 0) {
                number = null;
            }

            if (ComposerKt.j()) {
                ComposerKt.n(938432721, dirty, -1, "com.example.app.feature.payment.renleVel.activity.views.renleVelFields.views.OptionView (ActivityInfoForRenleVelView.kt:96)");
            }

            n_2 rowModifier = G1_2.h(modifier1, 0.0f, 1, null);
            i_2 arrangement = i_2.a;
            i_2.e_2 startArrangement = arrangement.g();
            e_2.a_2 alignments = e_2.a;
            T_2 rowMeasurePolicy = y1_2.b(startArrangement, alignments.l(), restartComposer, 0);
            int compoundKeyHash = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap compositionLocalMap = restartComposer.r();
            n_2 materializedModifier = k_2.e(restartComposer, rowModifier);
            Y0.g_2.a_2 projectConstructor = Y0.g_2.b0;
            a_2 constructor = projectConstructor.b();
            if (!Objects.nonNull(restartComposer.j())) {
               ComposablesKt.d();
            }

            restartComposer.I();
            if (restartComposer.f()) {
                restartComposer.x(constructor);
            } else {
                restartComposer.s();
            }

            Composer updaterComposer = Updater.c(restartComposer);
            Updater.i(updaterComposer, rowMeasurePolicy, projectConstructor.d());
            Updater.i(updaterComposer, compositionLocalMap, projectConstructor.f());
            Updater.e(updaterComposer, compoundKeyHash, projectConstructor.c());
            Updater.g(updaterComposer, projectConstructor.a());
            Updater.i(updaterComposer, materializedModifier, projectConstructor.e());
            D1_2 rowScopeInstance = D1_2.a;
            restartComposer.V(-1853521247);
            // dirty & 112 hands numberingView this function's count slot bits, which sit where
            // numberingView reads index, so a settled count stays settled as index. A 4-unit
            // J1_2.a call then follows the badge.
            if (number != null) {
                numberingView(null, number, restartComposer, dirty & 112, 1);
                J1_2.a(G1_2.t(n_2.c, j_2.k(4)), restartComposer, 6);
                H_2 unit = H_2.a;
            }

            restartComposer.P();
            n_2.a_2 modifierCompanion = n_2.c;
            n_2 columnModifier = G1_2.h(modifierCompanion, 0.0f, 1, null);
            // The option text and its sub-options go in a column nested inside the row, built with
            // the same node steps as the row.
            T_2 columnMeasurePolicy = G_2.a(arrangement.h(), alignments.k(), restartComposer, 0);
            int compoundKeyHash2 = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap compositionLocalMap2 = restartComposer.r();
            n_2 materializedModifier2 = k_2.e(restartComposer, columnModifier);
            a_2 constructor2 = projectConstructor.b();
            if (!Objects.nonNull(restartComposer.j())) {
               ComposablesKt.d();
            }

            restartComposer.I();
            if (restartComposer.f()) {
                restartComposer.x(constructor2);
            } else {
                restartComposer.s();
            }

            Composer updaterComposer2 = Updater.c(restartComposer);
            Updater.i(updaterComposer2, columnMeasurePolicy, projectConstructor.d());
            Updater.i(updaterComposer2, compositionLocalMap2, projectConstructor.f());
            Updater.e(updaterComposer2, compoundKeyHash2, projectConstructor.c());
            Updater.g(updaterComposer2, projectConstructor.a());
            Updater.i(updaterComposer2, materializedModifier2, projectConstructor.e());
            L_2 columnScopeInstance = L_2.a;
            n_2 optionModifier = G1_2.h(modifierCompanion, 0.0f, 1, null);
            String optionText = option.getOption();

            AppTheme appTheme = AppTheme.INSTANCE;
            A1_2 optionStyle = appTheme.getTypography(restartComposer, AppTheme.stable).getBody();
            long optionColor = appTheme.getColors(restartComposer, AppTheme.stable).getText();
            // index counts sub-options for the gap rule in the loop; it is declared before the
            // text call but advanced only inside the loop.
            int index = 0;
            y3_2.g(optionText, optionModifier, optionColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, optionStyle, restartComposer, 48, 0, 131064);

            restartComposer.V(820366931);
            // Sub-options follow a 6-unit gap. Each one shows its item text and, when
            // getTimeSlot() is non-null, a second text after a 4-unit gap, both in TextTertiary
            // color.
            if (!option.getSubOptions().isEmpty()) {
                float spacing = 6;
                J1_2.a(G1_2.i(modifierCompanion, j_2.k(spacing)), restartComposer, 6);

                for (Object subItem : option.getSubOptions()) {
                    int position = index;
                    index = position + 1;
                    // position becomes negative only after int overflow, which is when v_2.x() is
                    // called.
                    if (position < 0) {
                       v_2.x();
                    }

                    Option.SubOption subOption = (Option.SubOption) subItem;
                    n_2.a_2 itemCompanion = n_2.c;
                    String itemText = subOption.getOptionItem();
                    AppTheme itemTheme = AppTheme.INSTANCE;

                    y3_2.g(itemText, G1_2.h(itemCompanion, 0.0f, 1, null), itemTheme.getColors(restartComposer, AppTheme.stable).getTextTertiary(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, itemTheme.getTypography(restartComposer, AppTheme.stable).getBody(), restartComposer, 48, 0, 131064);

                    String timeSlot = subOption.getTimeSlot();
                    restartComposer.V(820382711);
                    if (timeSlot != null) {
                        J1_2.a(G1_2.i(itemCompanion, j_2.k(4)), restartComposer, 6);

                        n_2 timeSlotModifier = G1_2.h(itemCompanion, 0.0f, 1, null);
                        A1_2 timeSlotStyle = itemTheme.getTypography(restartComposer, AppTheme.stable).getBody();
                        y3_2.g(timeSlot, timeSlotModifier, itemTheme.getColors(restartComposer, AppTheme.stable).getTextTertiary(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, timeSlotStyle, restartComposer, 48, 0, 131064);

                        H_2 unit = H_2.a;
                    }
                    restartComposer.P();
                    restartComposer.V(820396814);
                    // A 6-unit gap goes only between sub-options: with 2 sub-options, only
                    // position 0 gets one.
                    if (position < option.getSubOptions().size() - 1) {
                        J1_2.a(G1_2.i(itemCompanion, j_2.k(spacing)), restartComposer, 6);
                    }
                    restartComposer.P();
                }
            }

            // Closes the V opened before the sub-option check. The two v() calls that follow match
            // the two I() calls above, the inner column first and then the row.
            restartComposer.P();
            restartComposer.v();
            restartComposer.v();
            if (ComposerKt.j()) {
                ComposerKt.m();
            }
        } else {
            restartComposer.L();
        }

        ScopeUpdateScope endRestartGroup = restartComposer.k();
        if (endRestartGroup != null) {
            n_2 modifier2 = modifier1;
            Integer number2 = number;
            // Captures number after defaulting, so a defaulted count is replayed as null together
            // with the original defaults mask.
            endRestartGroup.a((composer1, changed2) -> optionViewDelegate(modifier2, number2, option, changed, defaults, (Composer) composer1, (Integer) changed2));
        }
    }

    public static final H_2 optionViewDelegate(n_2 modifier, Integer number, Option option, int changed, int defaults, Composer composer, int changed2) {
        RenleVelFieldsKt.optionView(modifier, number, option, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return H_2.a;
    }
}
