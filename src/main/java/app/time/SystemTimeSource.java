/*
 * Measures monotonic time in nanoseconds, counted from the moment this class was initialized.
 * Readings become TimeMarks through TimeSource.Companion.MonotonicClock. The plus, difference and
 * elapsed helpers hand the arithmetic to SaturatingMath.
 */
package app.time;

public final class SystemTimeSource implements TimeSource {
    public static final SystemTimeSource INSTANCE;
    public static final long startNanos;

    static {
        SystemTimeSource systemTimeSource = new SystemTimeSource();
        INSTANCE = systemTimeSource;
        // Captured once at class load; every raw reading subtracts it, so readings start near
        // zero.
        startNanos = System.nanoTime();
    }

    @Override
    public TimeMark markNow() {
        return TimeSource.Companion.MonotonicClock.markAt(elapsedNow());
    }

    public final long plusNanos(long reading, long duration) {
        return Companion.MonotonicClock.toReading(SaturatingMath.add(reading, DurationUnit.NANOSECONDS, duration));
    }

    public final long diffNanos(long first, long second) {
        return SaturatingMath.originDifference(first, second, DurationUnit.NANOSECONDS);
    }

    public final long elapsedSince(long reading) {
        // Takes the current raw reading and subtracts the given earlier reading, giving
        // nanoseconds elapsed since it.
        return SaturatingMath.difference(rawElapsedNanos(), reading, DurationUnit.NANOSECONDS);
    }

    public long elapsedNow() {
        return Companion.MonotonicClock.toReading(rawElapsedNanos());
    }

    public final long rawElapsedNanos() {
        return System.nanoTime() - startNanos;
    }

    @Override
    public String toString() {
        return "TimeSource(System.nanoTime())";
    }
}
