/*
 * Adds one list item per launcher app from LauncherShortcuts.queryLaunchers, labelled through the
 * package manager; each item's action launches that app through the tracker and then closes the
 * item's owner.
 */
package shortcuts;

import B.Q_2;

import Je.H_2;

import R.a_2;

import S.g_2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import j1.y1_2;

import java.util.List;

public abstract class AppShortcuts {
    public static final void populateApps(a_2 listScope, Context context, boolean preferLastGood, CharSequence query, long timeout) {
        // Nothing is added when Q_2.d is false, y1_2.h(timeout) is true, the query is empty or no
        // launchers come back; these checks come before any change to listScope.
        if (!Q_2.d || y1_2.h(timeout)) {
            return;
        }
        if (query.length() == 0) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        List apps = LauncherShortcuts.INSTANCE.queryLaunchers(context);
        if (apps.isEmpty()) {
            return;
        }
        listScope.d();
        for (int i = 0, size = apps.size(); i < size; i++) {
            ResolveInfo app = (ResolveInfo) apps.get(i);
            // Keys are list positions, so the third app gets key 2 and a reordered list changes
            // keys.
            S.a_2 indexKey = new S.a_2(i);
            String label = app.loadLabel(packageManager).toString();
            R.c_2.b(listScope, indexKey, label, 0, owner -> populateApps$lambda$2$lambda$1(context, app, preferLastGood, query, timeout, (g_2) owner), 4, null);
        }
        listScope.d();
    }

    public static final H_2 populateApps$lambda$2$lambda$1(Context context, ResolveInfo resolveInfo, boolean preferLastGood, CharSequence query, long timeout, g_2 $this$item) {
        // timeout reaches the launch only after passing through y1_2.b; close runs after launch
        // returns.
        LauncherShortcuts.INSTANCE.tracker().launch(context, resolveInfo, preferLastGood, query, y1_2.b(timeout));
        $this$item.close();
        return H_2.a;
    }
}
