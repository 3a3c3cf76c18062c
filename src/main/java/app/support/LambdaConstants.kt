package app.support

/**
 * Stateless, so one shared instance is reused by every caller.
 */
internal class IdentityFunction_1() : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any?{
        return p1
    }
}

/**
 * Returns Boolean true typed as Any?, so it fits wherever a Function1<Any?, Any?> predicate is
 * expected.
 */
internal class TrueFunction_1() : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any?{
        return true
    }
}

internal class NullReturningFunction_1() : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any?{
        return null
    }
}

internal class NoOpConsumer_1() : Function1<Any?, Unit> {
    override fun invoke(p1: Any?){
    }
}

internal class NoOpBiConsumer_2() : Function2<Any?, Any?, Unit>{
    override fun invoke(p1: Any?, p2: Any?){
    }
}

internal class NoOpTriConsumer_3() : Function3<Any?, Any?, Any?, Unit>{
    override fun invoke(p1: Any?, p2: Any?, p3: Any?){
    }
}

/**
 * Returns the same instance as the alwaysTrueFunction field.
 */
public fun getAlwaysTrue(): Function1<Any?, Any?>{
    return alwaysTrueFunction
}
public fun getNoOpTriConsumer() : Function3<Any?, Any?, Any?, Unit>{
    return noOpTriConsumer
}

@JvmField
val identityFunction : Function1<Any?, Any?> = IdentityFunction_1()
@JvmField
val alwaysTrueFunction : Function1<Any?, Any?> = TrueFunction_1()
@JvmField
val nullFunction : Function1<Any?, Any?> = NullReturningFunction_1()
@JvmField
val noOpConsumer: Function1<Any?, Unit> = NoOpConsumer_1()
@JvmField
val noOpBiConsumer : Function2<Any?, Any?, Unit> = NoOpBiConsumer_2()
@JvmField
val noOpTriConsumer : Function3<Any?, Any?, Any?, Unit> = NoOpTriConsumer_3()
