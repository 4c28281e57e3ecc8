package unnamed;

public final class CompositeFactory implements InstanceFactory {
    public final ProviderSource firstProvider;
    public final ProviderSource secondProvider;
    public final ProviderSource thirdProvider;
    public final ProviderSource fourthProvider;
    public final ProviderSource fifthProvider;

    @Override
    public final Object get() {
        ServiceStarter serviceStarter = (ServiceStarter) this.firstProvider.get();
        IpDetector ipDetector = ((IpDetectorProvider) this.secondProvider).provideIpDetector();
        OnboardingStateMachine obStateMachine = ((OnboardingStateProvider) this.thirdProvider).provideOnboardingState();
        OnboardingStateStore obStateMachine2 = (OnboardingStateStore) this.fourthProvider.get();
        RegistrationManager regManager = (RegistrationManager) this.fifthProvider.get();
        return new CompositeService(serviceStarter, ipDetector, obStateMachine, obStateMachine2, regManager);
    }

    public CompositeFactory(ProviderSource firstProvider, ProviderSource secondProvider, ProviderSource thirdProvider, ProviderSource fourthProvider, ProviderSource fifthProvider) {

        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }
}
