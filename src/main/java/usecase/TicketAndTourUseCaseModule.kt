/*
 * Binds TicketAndTourUseCaseImpl as TicketAndTourUseCase in the singleton component, so every
 * injection of the interface gets that class.
 */
package usecase

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kr.co.belrato.core.usecase.data.TicketAndTourUseCaseImpl

/** Supplies [TicketAndTourUseCase] to the ticket-and-tour screen's view model. */
@Module
@InstallIn(SingletonComponent::class)
abstract class TicketAndTourUseCaseModule {
    @Binds
    abstract fun bindTicketAndTourUseCase(impl: TicketAndTourUseCaseImpl): TicketAndTourUseCase
}
