/*
 * Shows CartRenbevanHeaderView with a fixed list of four notice strings and the default modifier,
 * so the view fills the width of whatever parent places it.
 */
package cart.renbevanHeader

import androidx.compose.runtime.Composable

object NoticeLambda {

    @Composable
    fun Content() {
        // The strings are literals rather than string resources, so they do not change with
        // locale, and their list order is the bullet order in the card.
        CartRenbevanHeaderView(
            renbevanInfos = listOf(
                "\uc5f4\ucc28 \uc2b9\ucc28\uad8c\uc740 \ub2e8\ub3c5 \uad6c\ub9e4\uac00 \ubd88\uac00\ud558\uba70, \uc7a5\ubc14\uad6c\ub2c8\uc5d0\uc11c \uc561\ud2f0\ube44\ud2f0 \uc0c1\ud488\uacfc \ud568\uaed8 \uacb0\uc81c\ud574 \uc8fc\uc138\uc694.",
                "\uc7a5\ubc14\uad6c\ub2c8\uc5d0 \ub2f4\uae34 \uc2b9\ucc28\uad8c\uc740 20\ubd84 \ub0b4\uc5d0 \uacb0\uc81c\ud558\uc154\uc57c \uad6c\ub9e4\uac00 \uc644\ub8cc\ub429\ub2c8\ub2e4.",
                "\uc608\uc57d \uc911 \uc88c\uc11d\uc774 \uc2e4\uc2dc\uac04\uc73c\ub85c \ud310\ub9e4\ub420 \uc218 \uc788\uc73c\ub2c8, \uc774 \uacbd\uc6b0 \uc7ac\uc608\uc57d\uc774 \ud544\uc694\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.",
                "\uc5f4\ucc28\uc640 \ud568\uaed8 \uacb0\uc81c\ud55c \uc0c1\ud488\uc740 \ubc18\ub4dc\uc2dc \uc5f4\ucc28\uc640 \ud568\uaed8 \ucde8\uc18c\ud574\uc57c \ud558\uba70, \ub2e8\ub3c5 \ucde8\uc18c\ub294 \ubd88\uac00\ud569\ub2c8\ub2e4."
            )
        )
    }
}
