/*
 * A TemporaryFolder rule gives each test an empty folder. Before each test the
 * compose.application.resources.dir property points at it with a trailing separator, and it is
 * cleared afterwards. start() builds a DesktopIoTPlatform and returns the platform given to its
 * start callback.
 */
package rogo.iot.module.rogoplatformmultios;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

// Each test's platforms keep their databases in a temporary folder.
public abstract class PlatformTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void useTemporaryFolder() {
        System.setProperty("compose.application.resources.dir", folder.getRoot().getPath() + File.separator);
    }

    @After
    public void clearTemporaryFolder() {
        System.clearProperty("compose.application.resources.dir");
    }

    /**
     * Relies on the callback running inside the constructor; otherwise get(0) throws. Returns null
     * when the platform's database could not be opened.
     */
    protected static CommonIoTPlatform start() {
        List<CommonIoTPlatform> started = new ArrayList<>();
        new DesktopIoTPlatform(started::add);
        return started.get(0);
    }
}
