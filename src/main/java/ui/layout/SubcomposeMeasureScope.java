/*
 * Measure-result scope that composes content under a key and returns what was composed as a raw
 * List.
 */
package ui.layout;

import functions.Function2;

import java.util.List;

public interface SubcomposeMeasureScope extends MeasureResultScope {
    List subcompose(Object key, Function2 content);
}
