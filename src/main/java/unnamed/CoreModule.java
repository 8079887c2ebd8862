package unnamed;

/**
 * The first module of the pictorial's start: makes the application the process-wide context that
 * the preferences and the pictorial's static helpers use before any page exists.
 */
public class CoreModule extends AppModule {
    @Override
    public void init() {
        AppContext.set(application);
        PreferenceUtils.init(application);
        AppFlags.currentContext = application;
    }
}
