/*
 * Holds six composable lambdas that run in a ColumnScope. Each is built by
 * composableLambdaInstance with its own fixed key and tracked = false. Because they are properties
 * of an object, each instance is created once and shared by every caller.
 */
package norrator

import H.ColumnScope
import androidx.compose.runtime.Composable
import r0.composableLambdaInstance
import ui.loading.LoadMoreLoading
import ui.loading.SpinnerLoading

object ComposableSingletons {
  /**
   * This lambda and primaryIndicatorLambda both show SpinnerLoading. The error and secondary
   * lambdas both show LoadMoreLoading.
   */
  val loadingIndicatorLambda: (@Composable ColumnScope.() -> Unit) = composableLambdaInstance(
    key = 562639172,
    tracked = false,
    block = {
       it: ColumnScope ->
      run {
        SpinnerLoading()
      }
    }
  )
  val errorIndicatorLambda: (@Composable ColumnScope.() -> Unit) = composableLambdaInstance(
    key = 586834829,
    tracked = false,
    block = {
       it: ColumnScope ->
      run {
        LoadMoreLoading()
      }
    }
  )
  /**
   * The block emits nothing, so a slot given this lambda renders no content. footerLambda behaves
   * the same way.
   */
  val emptyPlaceholderLambda: (@Composable ColumnScope.() -> Unit) = composableLambdaInstance(
    key = -2058525435,
    tracked = false,
    block = {
       it: ColumnScope ->
    }
  )
  val primaryIndicatorLambda: (@Composable ColumnScope.() -> Unit) = composableLambdaInstance(
    key = -1097975975,
    tracked = false,
    block = {
       it: ColumnScope ->
      run {
        SpinnerLoading()
      }
    }
  )
  val secondaryIndicatorLambda: (@Composable ColumnScope.() -> Unit) = composableLambdaInstance(
    key = -1841102622,
    tracked = false,
    block = {
       it: ColumnScope ->
      run {
        LoadMoreLoading()
      }
    }
  )
  val footerLambda: (@Composable ColumnScope.() -> Unit) = composableLambdaInstance(
    key = 838549028,
    tracked = false,
    block = {
       it: ColumnScope ->
    }
  )
}
