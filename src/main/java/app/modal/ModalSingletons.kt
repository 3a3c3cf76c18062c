/*
 * Stores the host-grade sheet body as one shared lambda that renders ModalByHostGradeView.
 */
package app.modal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ModalSingletons {
  val modalContent: @Composable ColumnScope.(() -> Unit) -> Unit = {
    ModalByHostGradeView()
  }
}
