/*
 * Provides shared singleton function objects: identity, constant true, constant null, and
 * consumers of one to three arguments that ignore their input. Each class is instantiated once in
 * the top-level vals below, and both getters return those same instances.
 */
package app.support

internal class IdentityFunction() : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any?{
        return value
    }
}

/**
 * Returns true typed as Any?, so callers must cast the result to use it as a Boolean.
 */
internal class TrueFunction() : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any?{
        return true
    }
}

internal class NullReturningFunction() : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any?{
        return null
    }
}

internal class NoOpConsumer() : Function1<Any?, Unit> {
    override fun invoke(value: Any?){
    }
}

internal class NoOpBiConsumer() : Function2<Any?, Any?, Unit>{
    override fun invoke(first: Any?, second: Any?){
    }
}

internal class NoOpTriConsumer() : Function3<Any?, Any?, Any?, Unit>{
    override fun invoke(first: Any?, second: Any?, third: Any?){
    }
}

public fun getAlwaysTrue(): Function1<Any?, Any?>{
    return alwaysTrueFunction
}
public fun getNoOpTriConsumer() : Function3<Any?, Any?, Any?, Unit>{
    return noOpTriConsumer
}

@JvmField
val identityFunction : Function1<Any?, Any?> = IdentityFunction()
@JvmField
val alwaysTrueFunction : Function1<Any?, Any?> = TrueFunction()
@JvmField
val nullFunction : Function1<Any?, Any?> = NullReturningFunction()
@JvmField
val noOpConsumer: Function1<Any?, Unit> = NoOpConsumer()
@JvmField
val noOpBiConsumer : Function2<Any?, Any?, Unit> = NoOpBiConsumer()
@JvmField
val noOpTriConsumer : Function3<Any?, Any?, Any?, Unit> = NoOpTriConsumer()
