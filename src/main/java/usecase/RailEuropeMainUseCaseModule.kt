/*
 * Binds GetWeldaLorMainDataUseCaseImpl as GetRailEuropeMainDataUseCase in the singleton component,
 * so every injection of the interface gets that class.
 */
package usecase

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kr.co.belrato.core.usecase.data.GetWeldaLorMainDataUseCaseImpl

/** Supplies [GetRailEuropeMainDataUseCase] to the rail pass home's view model. */
@Module
@InstallIn(SingletonComponent::class)
abstract class RailEuropeMainUseCaseModule {
    @Binds
    abstract fun bindRailEuropeMainDataUseCase(impl: GetWeldaLorMainDataUseCaseImpl): GetRailEuropeMainDataUseCase
}
