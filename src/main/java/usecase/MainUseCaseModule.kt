package usecase

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kr.co.belrato.core.usecase.data.MainActivityUseCaseImpl

/** Supplies [MainUseCase] to the main screen's view model. */
@Module
@InstallIn(SingletonComponent::class)
abstract class MainUseCaseModule {
    @Binds
    abstract fun bindMainUseCase(impl: MainActivityUseCaseImpl): MainUseCase
}
