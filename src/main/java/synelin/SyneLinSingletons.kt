/*
 * Keeps two composable lambdas as single shared instances, forwarding their argument to
 * ClusterMarkerScoped or ClusterItemMarkerScoped.
 */
package synelin

import androidx.compose.runtime.Composable
import app.accommodation2.SyneLinItem
import n9.a_2

object SyneLinSingletons {

    val clusterLambda: @Composable (a_2) -> Unit = { cluster ->
        ClusterMarkerScoped(cluster = cluster)
    }

    val mapItemLambda: @Composable (SyneLinItem) -> Unit = { item ->
        ClusterItemMarkerScoped(clusterItem = item)
    }

}
