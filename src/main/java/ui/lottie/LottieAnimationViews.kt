/*
 * Plays a Lottie animation from JSON text. The String overload wraps the text in LottieSource.Json
 * and forwards every other argument unchanged to the LottieSource overload. That overload reads a
 * composition from the JSON, builds the colour-filter property and draws only once the composition
 * is non-null. By default it runs at speed 1, restarts on play and repeats Int.MAX_VALUE times.
 */
package ui.lottie

import F0.B0_2
import F0.z0_2
import L5.e_2
import L5.p_2
import L5.r_2
import W0.i_2
import androidx.compose.runtime.Composable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import y0.n_2

object LottieAnimationViews {
    @Composable
    fun LottieAnimationView(
        modifier: n_2 = n_2.c,
        item: LottieSource,
        contentScale: i_2 = i_2.a.e(),
        speed: Float = 1f,
        restartOnPlay: Boolean = true,
        iterations: Int = Int.MAX_VALUE,
        color: z0_2? = null,
    ) {
        // Json is the only LottieSource subtype, so every item takes this branch.
        when (item) {
            is LottieSource.Json -> {
                val composition = r_2.r(L5.n_2.a_2(item.json)).value

                // The color filter is applied to every layer; without a color the filter value stays null.
                val dynamicProperties = p_2.b(
                    p_2.c(
                        LottieProperty.COLOR_FILTER,
                        color?.let { SimpleColorFilter(B0_2.j(it)) },
                        "**",
                    )
                )

                // While the composition value is null, this call draws nothing.
                composition?.let {
                    e_2.b(
                        composition = it,
                        modifier = modifier,
                        contentScale = contentScale,
                        iterations = iterations,
                        restartOnPlay = restartOnPlay,
                        speed = speed,
                        dynamicProperties = dynamicProperties,
                    )
                }
            }
        }
    }

    /**
     * This overload lets callers pass a plain String. The Json value class wrapper is built here.
     */
    @Composable
    fun LottieAnimationView(
        modifier: n_2 = n_2.c,
        jsonString: String,
        contentScale: i_2 = i_2.a.e(),
        speed: Float = 1f,
        restartOnPlay: Boolean = true,
        iterations: Int = Int.MAX_VALUE,
        color: z0_2? = null,
    ) {
        LottieAnimationView(
            modifier = modifier,
            item = LottieSource.Json(jsonString),
            contentScale = contentScale,
            speed = speed,
            restartOnPlay = restartOnPlay,
            iterations = iterations,
            color = color,
        )
    }
}
