/*
 * Groups a color scheme's PackedColor values into four immutable sets (background, text, icon and
 * border), each a nested class whose instances are built with every color given. The outer
 * SemanticColors bundles one instance of each. Every class writes its own value equality: equals
 * compares fields one by one, hashCode folds the same fields with the multiplier 31 in declaration
 * order, and toString lists every field. The outer class hands these calls to the four groups, so
 * two schemes are equal when all four groups are equal field by field. No state is shared and no
 * call order is needed.
 */
package app.typography

import app.color.PackedColor

/**
 * Holds one complete scheme as four group objects. Its equality, hash and text form are built only
 * from those groups, so they rely on each nested class's overrides below. It is a plain class, not
 * a data class, so there is no copy or componentN. Making a variant means building new group
 * objects and passing all four.
 */
class SemanticColors(
    val background: BackgroundColors,
    val text: TextColors,
    val icon: IconColors,
    val border: BorderColors,
) {
    /**
     * Background and surface colors, including layers, overlays and the enabled, pressed and
     * disabled states of box buttons. All 34 parameters are non-null vals with no defaults, so
     * every constructor call must pass all 34. The references cannot change after construction.
     */
    class BackgroundColors(
        val primary: PackedColor,
        val primaryAlt: PackedColor,
        val secondary: PackedColor,
        val inverse: PackedColor,
        val inverseAlt: PackedColor,
        val disabled: PackedColor,
        val thumbnail: PackedColor,
        val focused: PackedColor,
        val focusedAlt: PackedColor,
        val critical: PackedColor,
        val criticalAlt: PackedColor,
        val positive: PackedColor,
        val positiveAlt: PackedColor,
        val highlighted: PackedColor,
        val warning: PackedColor,
        val benefit: PackedColor,

        val layerPrimary: PackedColor,
        val layerSecondary: PackedColor,
        val layerTertiary: PackedColor,

        val overlayPrimary: PackedColor,
        val overlaySecondary: PackedColor,

        val boxButtonPrimaryEnabled: PackedColor,
        val boxButtonPrimaryPressed: PackedColor,
        val boxButtonSecondaryEnabled: PackedColor,
        val boxButtonSecondaryPressed: PackedColor,
        val boxButtonOutlinedEnabled: PackedColor,
        val boxButtonOutlinedPressed: PackedColor,
        val boxButtonConfirmEnabled: PackedColor,
        val boxButtonConfirmPressed: PackedColor,
        val boxButtonDisabled: PackedColor,
        val boxButtonBluePrimary: PackedColor,
        val boxButtonBluePressed: PackedColor,
        val boxButtonPinkEnabled: PackedColor,
        val boxButtonPinkPressed: PackedColor,
    ) {
        /**
         * Gives value equality over all 34 fields. It walks them in declaration order and returns
         * false at the first mismatch, so it makes at most 34 comparisons, each using
         * PackedColor's own equals through !=.
         */
        override fun equals(other: Any?): Boolean {
            // This same-reference shortcut skips the field walk entirely.
            if (this === other) return true
            // Rejects null and every other type. The class is final by Kotlin default, so no
            // subclass can pass this check, which keeps equals symmetric.
            if (other !is BackgroundColors) return false

            // A new constructor field must be added here, in hashCode and in toString. A field
            // compared here but left out of hashCode still keeps the equals/hashCode contract. A
            // field hashed but not compared here breaks it, because two equal objects could then
            // hash differently.
            if (primary != other.primary) return false
            if (primaryAlt != other.primaryAlt) return false
            if (secondary != other.secondary) return false
            if (inverse != other.inverse) return false
            if (inverseAlt != other.inverseAlt) return false
            if (disabled != other.disabled) return false
            if (thumbnail != other.thumbnail) return false
            if (focused != other.focused) return false
            if (focusedAlt != other.focusedAlt) return false
            if (critical != other.critical) return false
            if (criticalAlt != other.criticalAlt) return false
            if (positive != other.positive) return false
            if (positiveAlt != other.positiveAlt) return false
            if (highlighted != other.highlighted) return false
            if (warning != other.warning) return false
            if (benefit != other.benefit) return false
            if (layerPrimary != other.layerPrimary) return false
            if (layerSecondary != other.layerSecondary) return false
            if (layerTertiary != other.layerTertiary) return false
            if (overlayPrimary != other.overlayPrimary) return false
            if (overlaySecondary != other.overlaySecondary) return false
            if (boxButtonPrimaryEnabled != other.boxButtonPrimaryEnabled) return false
            if (boxButtonPrimaryPressed != other.boxButtonPrimaryPressed) return false
            if (boxButtonSecondaryEnabled != other.boxButtonSecondaryEnabled) return false
            if (boxButtonSecondaryPressed != other.boxButtonSecondaryPressed) return false
            if (boxButtonOutlinedEnabled != other.boxButtonOutlinedEnabled) return false
            if (boxButtonOutlinedPressed != other.boxButtonOutlinedPressed) return false
            if (boxButtonConfirmEnabled != other.boxButtonConfirmEnabled) return false
            if (boxButtonConfirmPressed != other.boxButtonConfirmPressed) return false
            if (boxButtonDisabled != other.boxButtonDisabled) return false
            if (boxButtonBluePrimary != other.boxButtonBluePrimary) return false
            if (boxButtonBluePressed != other.boxButtonBluePressed) return false
            if (boxButtonPinkEnabled != other.boxButtonPinkEnabled) return false
            if (boxButtonPinkPressed != other.boxButtonPinkPressed) return false

            // This line is reached only when all 34 pairs matched.
            return true
        }

        /**
         * Folds the same 34 fields that equals compares, so objects that are equal by equals get
         * equal hashes, provided PackedColor's equals and hashCode agree with each other.
         */
        override fun hashCode(): Int {
            // The seed is the first field's hash. For example, with field hashes 1, 2 and 3 for
            // primary, primaryAlt and secondary, result goes 1, then 31*1+2 = 33, then 31*33+3 =
            // 1026.
            var result = primary.hashCode()
            // Int multiplication wraps silently on overflow, which is expected over 34 steps and
            // never throws. Position matters: swapping the colors held by primary and primaryAlt
            // generally changes the hash even though the set of values is the same.
            result = 31 * result + primaryAlt.hashCode()
            result = 31 * result + secondary.hashCode()
            result = 31 * result + inverse.hashCode()
            result = 31 * result + inverseAlt.hashCode()
            result = 31 * result + disabled.hashCode()
            result = 31 * result + thumbnail.hashCode()
            result = 31 * result + focused.hashCode()
            result = 31 * result + focusedAlt.hashCode()
            result = 31 * result + critical.hashCode()
            result = 31 * result + criticalAlt.hashCode()
            result = 31 * result + positive.hashCode()
            result = 31 * result + positiveAlt.hashCode()
            result = 31 * result + highlighted.hashCode()
            result = 31 * result + warning.hashCode()
            result = 31 * result + benefit.hashCode()
            result = 31 * result + layerPrimary.hashCode()
            result = 31 * result + layerSecondary.hashCode()
            result = 31 * result + layerTertiary.hashCode()
            result = 31 * result + overlayPrimary.hashCode()
            result = 31 * result + overlaySecondary.hashCode()
            result = 31 * result + boxButtonPrimaryEnabled.hashCode()
            result = 31 * result + boxButtonPrimaryPressed.hashCode()
            result = 31 * result + boxButtonSecondaryEnabled.hashCode()
            result = 31 * result + boxButtonSecondaryPressed.hashCode()
            result = 31 * result + boxButtonOutlinedEnabled.hashCode()
            result = 31 * result + boxButtonOutlinedPressed.hashCode()
            result = 31 * result + boxButtonConfirmEnabled.hashCode()
            result = 31 * result + boxButtonConfirmPressed.hashCode()
            result = 31 * result + boxButtonDisabled.hashCode()
            result = 31 * result + boxButtonBluePrimary.hashCode()
            result = 31 * result + boxButtonBluePressed.hashCode()
            result = 31 * result + boxButtonPinkEnabled.hashCode()
            result = 31 * result + boxButtonPinkPressed.hashCode()
            // The hash is not cached. Each call recomputes all 34 PackedColor hashes, which
            // matters if instances serve as keys in hashed collections.
            return result
        }

        /**
         * Lists each field as name=value in declaration order, using PackedColor's own toString
         * for the values. The text plays no part in equality or hashing.
         */
        override fun toString(): String {
            return "BackgroundColors(primary=$primary, primaryAlt=$primaryAlt, secondary=$secondary, inverse=$inverse, inverseAlt=$inverseAlt, disabled=$disabled, thumbnail=$thumbnail, focused=$focused, focusedAlt=$focusedAlt, critical=$critical, criticalAlt=$criticalAlt, positive=$positive, positiveAlt=$positiveAlt, highlighted=$highlighted, warning=$warning, benefit=$benefit, layerPrimary=$layerPrimary, layerSecondary=$layerSecondary, layerTertiary=$layerTertiary, overlayPrimary=$overlayPrimary, overlaySecondary=$overlaySecondary, boxButtonPrimaryEnabled=$boxButtonPrimaryEnabled, boxButtonPrimaryPressed=$boxButtonPrimaryPressed, boxButtonSecondaryEnabled=$boxButtonSecondaryEnabled, boxButtonSecondaryPressed=$boxButtonSecondaryPressed, boxButtonOutlinedEnabled=$boxButtonOutlinedEnabled, boxButtonOutlinedPressed=$boxButtonOutlinedPressed, boxButtonConfirmEnabled=$boxButtonConfirmEnabled, boxButtonConfirmPressed=$boxButtonConfirmPressed, boxButtonDisabled=$boxButtonDisabled, boxButtonBluePrimary=$boxButtonBluePrimary, boxButtonBluePressed=$boxButtonBluePressed, boxButtonPinkEnabled=$boxButtonPinkEnabled, boxButtonPinkPressed=$boxButtonPinkPressed)"
        }
    }

    /**
     * Text colors: 20 non-null vals with no defaults, following the same equality, hash and text
     * pattern as the background group.
     */
    class TextColors(
        val primary: PackedColor,
        val primaryAlt: PackedColor,
        val secondary: PackedColor,
        val secondaryAlt: PackedColor,
        val tertiary: PackedColor,
        val disabled: PackedColor,
        val disabledAlt: PackedColor,
        val inverse: PackedColor,
        val inverseAlt: PackedColor,
        val critical: PackedColor,
        val criticalAlt: PackedColor,
        val focused: PackedColor,
        val focusedAlt: PackedColor,
        val positive: PackedColor,
        val positiveAlt: PackedColor,
        val highlighted: PackedColor,
        val highlightedAlt: PackedColor,
        val warning: PackedColor,
        val warningAlt: PackedColor,
        val benefit: PackedColor,
    ) {

        /**
         * Compares all 20 fields in declaration order, stopping at the first difference. The is
         * check rejects null and other types, and the final class keeps this symmetric.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextColors) return false

            if (primary != other.primary) return false
            if (primaryAlt != other.primaryAlt) return false
            if (secondary != other.secondary) return false
            if (secondaryAlt != other.secondaryAlt) return false
            if (tertiary != other.tertiary) return false
            if (disabled != other.disabled) return false
            if (disabledAlt != other.disabledAlt) return false
            if (inverse != other.inverse) return false
            if (inverseAlt != other.inverseAlt) return false
            if (critical != other.critical) return false
            if (criticalAlt != other.criticalAlt) return false
            if (focused != other.focused) return false
            if (focusedAlt != other.focusedAlt) return false
            if (positive != other.positive) return false
            if (positiveAlt != other.positiveAlt) return false
            if (highlighted != other.highlighted) return false
            if (highlightedAlt != other.highlightedAlt) return false
            if (warning != other.warning) return false
            if (warningAlt != other.warningAlt) return false
            if (benefit != other.benefit) return false

            return true
        }

        /**
         * Uses the same 31-multiplier fold over the same 20 fields as equals; the two must be kept
         * in step when fields change. As before, int overflow wraps and field order affects the
         * result.
         */
        override fun hashCode(): Int {
            var result = primary.hashCode()
            result = 31 * result + primaryAlt.hashCode()
            result = 31 * result + secondary.hashCode()
            result = 31 * result + secondaryAlt.hashCode()
            result = 31 * result + tertiary.hashCode()
            result = 31 * result + disabled.hashCode()
            result = 31 * result + disabledAlt.hashCode()
            result = 31 * result + inverse.hashCode()
            result = 31 * result + inverseAlt.hashCode()
            result = 31 * result + critical.hashCode()
            result = 31 * result + criticalAlt.hashCode()
            result = 31 * result + focused.hashCode()
            result = 31 * result + focusedAlt.hashCode()
            result = 31 * result + positive.hashCode()
            result = 31 * result + positiveAlt.hashCode()
            result = 31 * result + highlighted.hashCode()
            result = 31 * result + highlightedAlt.hashCode()
            result = 31 * result + warning.hashCode()
            result = 31 * result + warningAlt.hashCode()
            result = 31 * result + benefit.hashCode()
            return result
        }

        /**
         * Prints every text color as name=value in declaration order.
         */
        override fun toString(): String {
            return "TextColors(primary=$primary, primaryAlt=$primaryAlt, secondary=$secondary, secondaryAlt=$secondaryAlt, tertiary=$tertiary, disabled=$disabled, disabledAlt=$disabledAlt, inverse=$inverse, inverseAlt=$inverseAlt, critical=$critical, criticalAlt=$criticalAlt, focused=$focused, focusedAlt=$focusedAlt, positive=$positive, positiveAlt=$positiveAlt, highlighted=$highlighted, highlightedAlt=$highlightedAlt, warning=$warning, warningAlt=$warningAlt, benefit=$benefit)"
        }
    }

    /**
     * Icon colors: 21 non-null vals, including navigation bar, select box, check box, rating and
     * bookmark states. Every one must be passed to the constructor.
     */
    class IconColors(
        val primary: PackedColor,
        val secondary: PackedColor,
        val secondaryAlt: PackedColor,
        val tertiary: PackedColor,
        val navigationBar: PackedColor,
        val selectBox: PackedColor,
        val focused: PackedColor,
        val focusedAlt: PackedColor,
        val disabled: PackedColor,
        val inverse: PackedColor,
        val inverseAlt: PackedColor,
        val brand: PackedColor,
        val critical: PackedColor,
        val highlighted: PackedColor,
        val highlightedAlt: PackedColor,
        val rating: PackedColor,
        val benefit: PackedColor,
        val warning: PackedColor,
        val checkBox: PackedColor,
        val bookmarkActivated: PackedColor,
        val bookmarkDefault: PackedColor,
    ) {

        /**
         * Compares all 21 fields in declaration order and returns false at the first mismatch. A
         * field added to the constructor must also be added here and in hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IconColors) return false

            if (primary != other.primary) return false
            if (secondary != other.secondary) return false
            if (secondaryAlt != other.secondaryAlt) return false
            if (tertiary != other.tertiary) return false
            if (navigationBar != other.navigationBar) return false
            if (selectBox != other.selectBox) return false
            if (focused != other.focused) return false
            if (focusedAlt != other.focusedAlt) return false
            if (disabled != other.disabled) return false
            if (inverse != other.inverse) return false
            if (inverseAlt != other.inverseAlt) return false
            if (brand != other.brand) return false
            if (critical != other.critical) return false
            if (highlighted != other.highlighted) return false
            if (highlightedAlt != other.highlightedAlt) return false
            if (rating != other.rating) return false
            if (benefit != other.benefit) return false
            if (warning != other.warning) return false
            if (checkBox != other.checkBox) return false
            if (bookmarkActivated != other.bookmarkActivated) return false
            if (bookmarkDefault != other.bookmarkDefault) return false

            return true
        }

        /**
         * Folds the same 21 fields in the same order as equals, with 31 as the multiplier. The
         * result is recomputed on every call.
         */
        override fun hashCode(): Int {
            var result = primary.hashCode()
            result = 31 * result + secondary.hashCode()
            result = 31 * result + secondaryAlt.hashCode()
            result = 31 * result + tertiary.hashCode()
            result = 31 * result + navigationBar.hashCode()
            result = 31 * result + selectBox.hashCode()
            result = 31 * result + focused.hashCode()
            result = 31 * result + focusedAlt.hashCode()
            result = 31 * result + disabled.hashCode()
            result = 31 * result + inverse.hashCode()
            result = 31 * result + inverseAlt.hashCode()
            result = 31 * result + brand.hashCode()
            result = 31 * result + critical.hashCode()
            result = 31 * result + highlighted.hashCode()
            result = 31 * result + highlightedAlt.hashCode()
            result = 31 * result + rating.hashCode()
            result = 31 * result + benefit.hashCode()
            result = 31 * result + warning.hashCode()
            result = 31 * result + checkBox.hashCode()
            result = 31 * result + bookmarkActivated.hashCode()
            result = 31 * result + bookmarkDefault.hashCode()
            return result
        }

        /**
         * Prints all 21 icon colors as name=value pairs.
         */
        override fun toString(): String {
            return "IconColors(primary=$primary, secondary=$secondary, secondaryAlt=$secondaryAlt, tertiary=$tertiary, navigationBar=$navigationBar, selectBox=$selectBox, focused=$focused, focusedAlt=$focusedAlt, disabled=$disabled, inverse=$inverse, inverseAlt=$inverseAlt, brand=$brand, critical=$critical, highlighted=$highlighted, highlightedAlt=$highlightedAlt, rating=$rating, benefit=$benefit, warning=$warning, checkBox=$checkBox, bookmarkActivated=$bookmarkActivated, bookmarkDefault=$bookmarkDefault)"
        }
    }

    /**
     * Border colors: 11 non-null vals with no defaults, which form the smallest of the four
     * groups.
     */
    class BorderColors(
        val primary: PackedColor,
        val secondary: PackedColor,
        val tertiary: PackedColor,
        val inverse: PackedColor,
        val focused: PackedColor,
        val focusedAlt: PackedColor,
        val disabled: PackedColor,
        val boxButtonOutline: PackedColor,
        val critical: PackedColor,
        val warning: PackedColor,
        val benefit: PackedColor,
    ) {

        /**
         * Compares all 11 fields in declaration order and stops at the first difference. Null and
         * other types fail the is check.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BorderColors) return false

            if (primary != other.primary) return false
            if (secondary != other.secondary) return false
            if (tertiary != other.tertiary) return false
            if (inverse != other.inverse) return false
            if (focused != other.focused) return false
            if (focusedAlt != other.focusedAlt) return false
            if (disabled != other.disabled) return false
            if (boxButtonOutline != other.boxButtonOutline) return false
            if (critical != other.critical) return false
            if (warning != other.warning) return false
            if (benefit != other.benefit) return false

            return true
        }

        /**
         * Folds the same 11 fields as equals, so equal border groups always hash alike, provided
         * PackedColor's own equals and hashCode agree with each other.
         */
        override fun hashCode(): Int {
            var result = primary.hashCode()
            result = 31 * result + secondary.hashCode()
            result = 31 * result + tertiary.hashCode()
            result = 31 * result + inverse.hashCode()
            result = 31 * result + focused.hashCode()
            result = 31 * result + focusedAlt.hashCode()
            result = 31 * result + disabled.hashCode()
            result = 31 * result + boxButtonOutline.hashCode()
            result = 31 * result + critical.hashCode()
            result = 31 * result + warning.hashCode()
            result = 31 * result + benefit.hashCode()
            return result
        }

        /**
         * Prints all 11 border colors in declaration order.
         */
        override fun toString(): String {
            return "BorderColors(primary=$primary, secondary=$secondary, tertiary=$tertiary, inverse=$inverse, focused=$focused, focusedAlt=$focusedAlt, disabled=$disabled, boxButtonOutline=$boxButtonOutline, critical=$critical, warning=$warning, benefit=$benefit)"
        }
    }

    /**
     * Delegates to each group's equals, so two schemes built separately from equal colors compare
     * equal. Background is checked first; it has the most fields, and a mismatch there ends the
     * walk early.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null and non-SemanticColors values return false here before any group is touched.
        if (other !is SemanticColors) return false

        if (background != other.background) return false
        if (text != other.text) return false
        if (icon != other.icon) return false
        if (border != other.border) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the four group hashes in a fixed order. With group hashes 1, 2, 3 and 4, result
        // goes 1, 33, 1026, then 31*1026+4 = 31810. Computing it hashes all 86 colors underneath,
        // because no group caches its hash.
        var result = background.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + border.hashCode()
        return result
    }

    /**
     * The output nests each group's full toString, so a single call prints all 86 colors on one
     * line.
     */
    override fun toString(): String {
        return "AcmeSemanticColorScheme(background=$background, text=$text, icon=$icon, border=$border)"
    }
}
