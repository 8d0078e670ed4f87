/*
 * Covers what building a DesktopIoTPlatform does: it calls the start callback with the platform,
 * creates the SQLite preference database in the resources folder, calls back with null when that
 * folder is unusable, routes ILogR lines, and runs app services. `started` records every platform
 * handed to a start callback, in order. Every test expects that callback to run before the
 * constructor returns.
 */
package rogo.iot.module.rogoplatformmultios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rogo.iot.module.platform.ILogR;

public class PlatformStartTest extends PlatformTestBase {
    private final List<CommonIoTPlatform> started = new ArrayList<>();

    /**
     * Captures what the action prints by swapping System.out for an auto-flushing buffer; the
     * finally block puts the real stream back even when the action throws, so later tests still
     * print normally.
     */
    private static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void bothConstructorsOpenTheDatabaseAndCallBackWithThePlatform() throws Exception {
        DesktopIoTPlatform withLog = new DesktopIoTPlatform(started::add, line -> {});
        DesktopIoTPlatform withoutLog = new DesktopIoTPlatform(started::add);
        // Both callbacks have already run, in construction order, each with the object that was
        // just built.
        assertEquals(2, started.size());
        assertSame(withLog, started.get(0));
        assertSame(withoutLog, started.get(1));
        // The database is expected in the per-test resources folder set by PlatformTestBase; the
        // JDBC metadata query checks that the CommonPrefEntity table exists.
        File database = new File(folder.getRoot(), "prefdaoplatform.db");
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + database.getPath())) {
            assertTrue(connection.getMetaData().getTables(null, null, "CommonPrefEntity", null).next());
        }
    }

    @Test
    public void databaseThatCannotBeOpenedCallsBackWithNull() {
        // Overrides the base class's folder with a path that does not exist; JUnit runs the
        // superclass @Before first, so this value is the one in force.
        System.setProperty("compose.application.resources.dir", new File(folder.getRoot(), "missing").getPath() + File.separator);
        new DesktopIoTPlatform(started::add, line -> {});
        assertEquals(1, started.size());
        assertNull(started.get(0));
    }

    @Test
    public void logLinesReachTheLogCallbackElseStandardOutput() {
        List<String> lines = new ArrayList<>();
        new DesktopIoTPlatform(started::add, lines::add);
        // The values are joined with single spaces, so "hello", 1 becomes "hello 1", in lines
        // shaped LOGR, level letter, underscore, tag, colon, message.
        ILogR.D("Tag", "hello", 1);
        ILogR.E("Tag", "failed");
        // Only the last two lines are compared, since building the platform may have logged lines
        // of its own.
        assertEquals(List.of("LOGRD_Tag:hello 1", "LOGRE_Tag:failed"), lines.subList(lines.size() - 2, lines.size()));

        // The test expects the most recently built platform, which has no log callback, to take
        // over ILogR, so lines now go to standard output and not to the earlier list.
        new DesktopIoTPlatform(started::add);
        String out = printed(() -> ILogR.D("Tag", "to stdout"));
        assertEquals("LOGRD_Tag:to stdout" + System.lineSeparator(), out);
        assertFalse(lines.contains("LOGRD_Tag:to stdout"));
    }

    @Test
    public void appServiceRunsThenReportsConnected() {
        new DesktopIoTPlatform(started::add);
        List<String> events = new ArrayList<>();
        // Both actions must run before startIoTAppService returns: the service first, then the
        // connect callback.
        started.get(0).startIoTAppService(() -> events.add("run"), () -> events.add("connected"));
        assertEquals(List.of("run", "connected"), events);
    }

    @Test
    public void helloWorldPrintsHello() {
        assertEquals("Hello world!" + System.lineSeparator(), printed(() -> HelloWorld.printHello(new String[0])));
    }
}
