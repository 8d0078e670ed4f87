/*
 * Checks that preferences and the DAO keep data across platform restarts. Each start() builds a
 * new platform over the same per-test folder, so reading through a fresh platform shows what was
 * actually persisted. Thing is a DAO entity with one field of each column kind, plus a LocalDate
 * column stored through a converter.
 */
package rogo.iot.module.rogoplatformmultios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import rogo.iot.module.platform.IoTPreferenceUtil;
import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoEntity;
import rogo.iot.module.platform.dao.DaoField;
import rogo.iot.module.platform.dao.DaoPrimary;
import rogo.iot.module.platform.dao.IDao;

public class StorageTest extends PlatformTestBase {
    @Test
    public void preferencesKeepEachTypeAndAreReadBackByANewPlatform() {
        IoTPreferenceUtil pref = start().factoryPreferenceUtil("device");
        pref.setString("name", "lamp");
        pref.setInt("level", 7);
        pref.setLong("since", 1234567890123L);
        pref.setFloat("ratio", 0.5f);
        pref.setBoolean("on", true);
        pref.setStringList("rooms", Set.of("kitchen", "hall"));
        // Missing keys: numbers default to -1, booleans to false, and strings and string lists to
        // null, unless a default is passed, which is returned instead.
        assertEquals("fallback", pref.getString("missing", "fallback"));
        assertNull(pref.getString("missing"));
        assertEquals(-1, pref.getInt("missing"));
        assertEquals(3, pref.getInt("missing", 3));
        assertEquals(-1L, pref.getLong("missing"));
        assertEquals(-1f, pref.getFloat("missing"), 0f);
        assertFalse(pref.getBoolean("missing"));
        assertTrue(pref.getBoolean("missing", true));
        assertNull(pref.getStringList("missing"));
        // Exactly the six keys that were set, and nothing else.
        assertEquals(Set.of("name", "level", "since", "ratio", "on", "rooms"), pref.getAllKey());
        assertEquals("lamp", pref.getAllItems().get("name"));
        // getAllItems must hold an Integer for an int entry; a Long 7 would not equal the boxed 7
        // here.
        assertEquals(7, pref.getAllItems().get("level"));

        // A new platform opened with the same preference name must read back every type from the
        // database.
        IoTPreferenceUtil again = start().factoryPreferenceUtil("device");
        assertEquals("lamp", again.getString("name"));
        assertEquals(7, again.getInt("level", 0));
        assertEquals(1234567890123L, again.getLong("since", 0));
        assertEquals(0.5f, again.getFloat("ratio", 0f), 0f);
        assertTrue(again.getBoolean("on", false));
        assertEquals(Set.of("kitchen", "hall"), again.getStringList("rooms"));
        // Each preference name has its own key space, so "other" sees none of the "device" keys.
        assertTrue(start().factoryPreferenceUtil("other").getAllKey().isEmpty());
    }

    @Test
    public void removeAndClearAreKeptAfterARestart() {
        CommonIoTPlatform platform = start();
        IoTPreferenceUtil kept = platform.factoryPreferenceUtil("kept");
        kept.setString("a", "1");
        kept.setString("b", "2");
        // removePropertie drops one key, while clearPref below drops every key under its name;
        // both must still hold after a restart.
        kept.removePropertie("a");
        IoTPreferenceUtil cleared = platform.factoryPreferenceUtil("cleared");
        cleared.setString("c", "3");
        cleared.clearPref();

        CommonIoTPlatform restarted = start();
        assertEquals(Set.of("b"), restarted.factoryPreferenceUtil("kept").getAllKey());
        assertTrue(restarted.factoryPreferenceUtil("cleared").getAllItems().isEmpty());

        // A platform that has written and then read holds no lock that stops the next one's change.
        restarted.factoryPreferenceUtil("kept").setString("d", "4");
        restarted.factoryPreferenceUtil("kept");
        start().factoryPreferenceUtil("kept").setString("e", "5");
        // Writes made through two different platforms must both be stored.
        assertEquals(Set.of("b", "d", "e"), start().factoryPreferenceUtil("kept").getAllKey());
    }

    @DaoEntity(tableName = "Thing")
    public static class Thing {
        @DaoField("id")
        @DaoPrimary
        private int id;
        @DaoField("stamp")
        private long stamp;
        @DaoField("active")
        private boolean on;
        @DaoField("name")
        private String name;
        @DaoField("levels")
        private int[] levels;
        @DaoField("tags")
        private String[] tags;
        @DaoField("raw")
        private byte[] raw;
        @DaoField("made")
        private LocalDate made;

        public Thing() {
        }

        Thing(int id, String name, LocalDate made) {
            this.id = id;
            // Values are derived from id: for id 3, stamp is 10000000003, which is past the int
            // range, on is true because 3 is odd, levels is [3, -3], tags is [t3, u] and raw is
            // [3, -1].
            this.stamp = 10_000_000_000L + id;
            this.on = id % 2 == 1;
            this.name = name;
            this.levels = new int[]{id, -id};
            this.tags = new String[]{"t" + id, "u"};
            this.raw = new byte[]{(byte) id, -1};
            this.made = made;
        }

        @Override
        public String toString() {
            // Includes every field, so comparing these strings compares whole entities.
            return id + " " + stamp + " " + on + " " + name + " " + Arrays.toString(levels) + " " + Arrays.toString(tags)
                    + " " + Arrays.toString(raw) + " " + made;
        }
    }

    private static List<String> rows(Collection<?> items) {
        List<String> rows = new ArrayList<>();
        items.forEach(item -> rows.add(item.toString()));
        // Natural-order sort, so the comparison does not depend on the order the DAO returns rows
        // in.
        rows.sort(null);
        return rows;
    }

    @Test
    public void appStorageKeepsEveryTypeAndConvertedColumns() {
        // Dates are stored as ISO text: toString writes them and LocalDate.parse reads them back.
        DaoColumnConverter dates = new DaoColumnConverter() {
            @Override
            public Object fromStringToOBj(String value) {
                return LocalDate.parse(value);
            }

            @Override
            public String fromOBjToString(Object value) {
                return value.toString();
            }
        };
        // The entity callback returns the date converter only for LocalDate fields and null for
        // the rest; the context is null, the version is 1, and there are no indexes.
        IDao dao = start().factoryDao(null, "app", 1, new Class[]{Thing.class}, clz -> clz == LocalDate.class ? dates : null, new HashMap<>());
        List<Boolean> status = new ArrayList<>();
        dao.connectDb(status::add);
        // connectDb must report exactly once, and report success.
        assertEquals(List.of(true), status);
        Thing one = new Thing(1, "one", LocalDate.of(2026, 1, 1));
        Thing two = new Thing(2, "two", LocalDate.of(2026, 2, 2));
        Thing three = new Thing(3, "three", LocalDate.of(2026, 3, 3));
        for (Thing thing : List.of(one, two, three)) {
            dao.insertOrReplace(thing);
        }
        // Thing 4 has no date; the insert must return -1 and store nothing, as the next check
        // shows only three rows.
        assertEquals(-1, dao.insertOrReplace(new Thing(4, "four", null)));
        assertEquals(rows(List.of(one, two, three)), rows(dao.getList(Thing.class, null, null)));
        assertEquals(two.toString(), dao.getItem(Thing.class, "name", "two").toString());
        // The boolean column is queried with the integer 1, which matches the odd ids 1 and 3.
        assertEquals(rows(List.of(one, three)), rows(dao.getList(Thing.class, "active", 1)));

        // The update value also goes through the converter; it must report one changed row, as the
        // delete below does.
        assertEquals(1, dao.update(Thing.class, "made", LocalDate.of(2027, 7, 7), "id=?", new String[]{"2"}));
        assertEquals(1, dao.delete(Thing.class, "id=?", new String[]{"1"}));
        // Applies the same change to the local copy so the expected rows match what was stored.
        two.made = LocalDate.of(2027, 7, 7);
        assertEquals(rows(List.of(two, three)), rows(dao.getList(Thing.class, null, null)));
    }
}
