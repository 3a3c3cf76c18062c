package app.recent

import activity.ActivityItem

/**
 * One recently viewed activity as [RecentActivityViewModel.activities] lists it: its id, and its
 * loaded item (null when it couldn't be loaded).
 */
typealias RecentActivityEntity = Pair<Long, ActivityItem?>
