/*
 * A singleton protection mode named protected_static, built with a true flag. Its label embeds a
 * block comment after the protected keyword, and its opposite is the Owner mode from
 * ProtectionModes.
 */
package app.ui.style;

import access.ProtectionMode;
import access.ProtectionModes;

public final class ProtectedStaticMode extends ProtectionMode {

    public static final ProtectedStaticMode INSTANCE = new ProtectedStaticMode();

    public ProtectedStaticMode() {
        super("protected_static", true);
    }

    @Override
    public String getLabel() {
        return "protected/*protected static*/";
    }

    @Override
    public ProtectionMode getOpposite() {
        return ProtectionModes.Owner.INSTANCE;
    }
}
