/*
 * A point in time that can report elapsed time, shift by a duration and say whether it has passed.
 */
package app.time;

public interface TimeMark {

    long elapsedNow();

    TimeMark plus(long duration);

    boolean hasPassedNow();
}
