/*
 * Exposes Shapes.INSTANCE as the default of a static composition local, which WaugTheme.getShapes
 * gets from consume whenever no ancestor provides another Shapes.
 */
package app.typography;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class LocalShapeKt {

    // Default Shape
    public static final Shapes defaultShape() {
        return Shapes.INSTANCE;
    }

    public static final ProvidableCompositionLocal LocalShape = CompositionLocalKt.staticCompositionLocalOf(() -> defaultShape());

    public static final ProvidableCompositionLocal getLocalShape() {
        return LocalShape;
    }

}
