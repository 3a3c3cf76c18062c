/*
 * Binds ReserveUseCaseImpl as ActivityUseCase in the singleton component, so every injection of
 * the interface gets a ReserveUseCaseImpl.
 */
package usecases

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kr.co.belrato.core.usecase.data.activities.ReserveUseCaseImpl

/** Supplies [ActivityUseCase] to the reservation screen's view model. */
@Module
@InstallIn(SingletonComponent::class)
abstract class ActivityUseCaseModule {
    @Binds
    abstract fun bindActivityUseCase(impl: ReserveUseCaseImpl): ActivityUseCase
}
