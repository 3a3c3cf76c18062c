package feature.voucher

import H.G1_2
import H.i_2
import H.l1_2
import O.g_2
import f0.y3_2
import app.res.StringIds
import theme.AppTheme
import y0.e_2
import y0.n_2
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row

object RaldeNixAgencyCodeViews {
    /**
     * The caller's modifier feeds only the Row's chain; the code text starts its own from n_2.c.
     */
    @Composable
    fun RaldeNixAgencyCodeView(modifier: n_2 = n_2.c, agencyCode: String) =
        Row(
            modifier = l1_2.o(
                B.j_2.c(
                    G1_2.h(modifier),
                    AppTheme.colors.cardBackground(),
                    g_2.c(w1.j_2.k(20)),
                ),
                w1.j_2.k(24),
                w1.j_2.k(30),
            ),
            horizontalArrangement = i_2.a.g(),
            verticalAlignment = e_2.a.l(),
        ) {
            // The title sits above the description, and both come from string resources and are
            // placed before the code.
            Column(
                verticalArrangement = i_2.a.h(),
                horizontalAlignment = e_2.a.k(),
            ) {
                y3_2.g(
                    text = e1.e_2.b(StringIds.agencyCodeTitle),
                    color = AppTheme.colors.titleText(),
                    style = AppTheme.typography.titleStyle(),
                )

                y3_2.g(
                    text = e1.e_2.b(StringIds.agencyCodeDescription),
                    color = AppTheme.colors.descriptionText(),
                    style = AppTheme.typography.descriptionStyle(),
                )
            }

            // Weight 1f gives the code text all the width left after the unweighted Column is
            // measured.
            y3_2.g(
                text = agencyCode,
                modifier = n_2.c.weight(weight = 1f),
                color = AppTheme.colors.codeText(),
                style = AppTheme.typography.titleStyle(),
                textAlign = u1.j_2.b.b(),
            )
        }
}
