package app.start;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Runs a test in the pictorial flavour: its own manifest (application PictorialApp, its launcher,
 * providers and services) over the resources the build packaged for both programs, as the build
 * names them in com/android/tools/pictorial_config.properties.
 */
public class PictorialTestRunner extends RobolectricTestRunner {

    public PictorialTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        try (InputStream in = PictorialTestRunner.class.getClassLoader()
                .getResourceAsStream("com/android/tools/pictorial_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }
}
