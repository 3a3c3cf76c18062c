/*
 * Exposes Spacing.INSTANCE as the default of a static composition local; WaugTheme.getSpacing
 * reads it through consume and gets that default whenever no ancestor supplies another Spacing.
 */
package app.typography;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class LocalSpacingKt {

    // Default Spacing
    public static final Spacing defaultSpacing() {
        return Spacing.INSTANCE;
    }

    public static final ProvidableCompositionLocal LocalSpacing = CompositionLocalKt.staticCompositionLocalOf(() -> defaultSpacing());

    public static final ProvidableCompositionLocal getLocalSpacing() {
        return LocalSpacing;
    }

}
