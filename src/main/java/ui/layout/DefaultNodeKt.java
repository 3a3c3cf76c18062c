/*
 * Extension helpers on NodeHolder that ignore their inputs. Reads return fixed values
 * (PackedSize's default, or 0), while writes and updates do nothing, so a value set is never seen
 * by a later get.
 */
package ui.layout;

import functions.Function1;
import unit.PackedSize;

public abstract class DefaultNodeKt {
    public static long getDefaultLong(NodeHost.NodeHolder $this$getDefaultLong, int key) {
        return PackedSize.Companion.getDefault();
    }

    public static void setDefaultLong(NodeHost.NodeHolder $this$setDefaultLong, int key, long value) {
    }

    public static int getDefaultInt(NodeHost.NodeHolder $this$getDefaultInt) {
        return 0;
    }

    public static void updateDefault(NodeHost.NodeHolder $this$updateDefault, Object key, Function1 block) {
    }
}
