/*
 * Assembles a new CompositeService on every get call from five providers, fetched in a fixed
 * order: service starter, IP detector, onboarding state machine, onboarding state store, then
 * registration manager. No instance is cached between calls.
 */
package unnamed;

public final class CompositeFactory implements InstanceFactory {
    public final ProviderSource serviceStarterProvider;
    public final ProviderSource ipDetectorProvider;
    public final ProviderSource onboardingStateProvider;
    public final ProviderSource onboardingStateStoreProvider;
    public final ProviderSource registrationManagerProvider;

    @Override
    public final Object get() {
        ServiceStarter serviceStarter = (ServiceStarter) this.serviceStarterProvider.get();
        // These two providers are cast to their concrete provider types and called through their
        // own provide methods, so the objects passed for them must be an IpDetectorProvider and an
        // OnboardingStateProvider or get throws ClassCastException.
        IpDetector ipDetector = ((IpDetectorProvider) this.ipDetectorProvider).provideIpDetector();
        OnboardingStateMachine obStateMachine = ((OnboardingStateProvider) this.onboardingStateProvider).provideOnboardingState();
        OnboardingStateStore obStateStore = (OnboardingStateStore) this.onboardingStateStoreProvider.get();
        RegistrationManager regManager = (RegistrationManager) this.registrationManagerProvider.get();
        return new CompositeService(serviceStarter, ipDetector, obStateMachine, obStateStore, regManager);
    }

    public CompositeFactory(ProviderSource serviceStarterProvider, ProviderSource ipDetectorProvider, ProviderSource onboardingStateProvider, ProviderSource onboardingStateStoreProvider, ProviderSource registrationManagerProvider) {

        this.serviceStarterProvider = serviceStarterProvider;
        this.ipDetectorProvider = ipDetectorProvider;
        this.onboardingStateProvider = onboardingStateProvider;
        this.onboardingStateStoreProvider = onboardingStateStoreProvider;
        this.registrationManagerProvider = registrationManagerProvider;
    }
}
