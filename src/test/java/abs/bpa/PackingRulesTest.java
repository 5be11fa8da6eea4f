/*
 * Checks packing rules without driving the UI. A subclass of the packing activity fills its line
 * list and current line and calls its next-line choice directly. Other tests check the `Utils`
 * bundle arithmetic, the route comparator's order and the `InputFilterMax` limit. Lines are built
 * by Gson from JSON, so only type, quantities and bundle size are set.
 */
package abs.bpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import abs.bpa.activity.pack.BulkPackingActivity;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.dao.rest.response.BPARouteControlDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.BPARouteControlComparator;
import abs.bpa.util.InputFilterMax;
import abs.bpa.util.Utils;

import android.text.SpannedString;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class PackingRulesTest extends AppTestSupport {

    /** Reaches the activity's own next-line choice. */
    static class Lines extends BulkPackingActivity {
        /**
         * Each argument becomes a line with 2 to pack in bundles of 1, and null means no quantity
         * yet. `current` picks the current line by index, and -1 means none. The result is the
         * chosen line's index, or -1 when the activity leaves no current line, since the list
         * holds no nulls.
         */
        int next(int current, Integer... packed) {
            routeBulkPackingList = new ArrayList<>();
            for (Integer p : packed) {
                routeBulkPackingList.add(line(2, 1, p));
            }
            currentRouteControlBulkLine = current < 0 ? null : routeBulkPackingList.get(current);
            getNextRouteControlBulkPackingLine();
            return routeBulkPackingList.indexOf(currentRouteControlBulkLine);
        }
    }

    /**
     * A null `packed` is concatenated as the JSON literal null, so `quantityPacked` stays unset
     * rather than 0.
     */
    static BPARouteControlBulkPackingDTO line(int toBePacked, int bundleSize, Integer packed) {
        return new Gson().fromJson("{\"type\":3,\"quantityToBePacked\":" + toBePacked + ",\"bundleSize\":" + bundleSize
                + ",\"quantityPacked\":" + packed + "}", BPARouteControlBulkPackingDTO.class);
    }

    @Test
    public void nextLineChoice() {
        Lines lines = new Lines();
        // Trace: the first line has 2 of 2 packed, so the first line not fully packed is index 1.
        assertEquals("no current line: the first not fully packed", 1, lines.next(-1, 2, null, null));
        assertEquals("an unpacked current line stays", 1, lines.next(1, null, null));
        assertEquals("after a packed line: the next one after it", 2, lines.next(1, null, 2, null));
        assertEquals("none after it: back to the first open one", 0, lines.next(2, null, 2, 2));
        // Index 1 has 1 of 2 packed, but index 2 is still open, so the choice moves on. On the
        // next line, index 1 is the only short line left and so stays chosen.
        assertEquals("a short current line is left while others are open", 2, lines.next(1, null, 1, null));
        assertEquals("a short current line stays when it is the last open one", 1, lines.next(1, 2, 1, 2));
        assertEquals("all packed: no line", -1, lines.next(0, 2, 2));
        // This device preference stays set for the rest of the test, switching the two following
        // checks to the two-step rule.
        BulkPackingAssistantApp.setDevicePreferencesValue("BPASHOW2STEPPACK", "true");
        assertEquals("two-step: a line with any quantity is done", -1, lines.next(1, 2, 1, 2));
        assertEquals("two-step: the line without a quantity", 1, lines.next(0, 1, null));
    }

    @Test
    public void bundleArithmetic() {
        // 10 pieces in bundles of 4 need 3 bundles (12 pieces) with none packed. After 5 pieces
        // are packed, 5 remain, 2 bundles count as packed and 2 bundles remain.
        BPARouteControlBulkPackingDTO open = line(10, 4, null);
        assertEquals("3", Utils.getBundledRemainingQuantity(open));
        assertEquals("3", Utils.getBundledToPackQuantity(open));
        assertEquals("0", Utils.getAlreadyPackedBundles(open));
        assertEquals("10", Utils.getRemainingPiecesToPack(open));
        assertEquals(12, (int) Utils.getTotalPiecesFromBundles(open));

        BPARouteControlBulkPackingDTO part = line(10, 4, 5);
        assertEquals("2", Utils.getBundledRemainingQuantity(part));
        assertEquals("2", Utils.getAlreadyPackedBundles(part));
        assertEquals("5", Utils.getRemainingPiecesToPack(part));

        // With bundle size 0, quantities stay in pieces: 3 to pack minus 1 packed leaves 2, and
        // the total is the 3 pieces.
        BPARouteControlBulkPackingDTO noBundle = line(3, 0, 1);
        assertEquals("2", Utils.getBundledRemainingQuantity(noBundle));
        assertEquals(3, (int) Utils.getTotalPiecesFromBundles(noBundle));
    }

    @Test
    public void routesByDeadlineNumberAndDescription() {
        List<BPARouteControlDTO> routes = new ArrayList<>(Arrays.asList(route(0, 1, "A"), route(1400, 4, "West"),
                route(930, 9, "Z"), route(1400, 4, "Harbour"), route(1400, 3, "Q")));
        // Expected order: earliest deadline first (930 before 1400), with a 0 deadline last. Equal
        // deadlines go by route number and then by description: Q (3) before Harbour and West
        // (both 4).
        routes.sort(new BPARouteControlComparator());
        assertEquals("[Z, Q, Harbour, West, A]",
                routes.stream().map(BPARouteControlDTO::getRouteDescription).collect(Collectors.toList()).toString());
    }

    static BPARouteControlDTO route(int deadline, long number, String description) {
        BPARouteControlDTO r = new BPARouteControlDTO();
        r.setPackingDeadline(deadline);
        r.setRouteNumber(number);
        r.setRouteDescription(description);
        return r;
    }

    @Test
    public void inputFilterMax() {
        // Android keeps the typed text when a filter returns null and drops it when the filter
        // returns "". With a limit of 6: "4" passes and "7" is refused. Appending "1" to "1" gives
        // 11 and is refused. Replacing "9" by "5" passes, and deleting the only "5" leaves an
        // empty field, which is refused.
        InputFilterMax max = new InputFilterMax("6");
        assertNull(max.filter("4", 0, 1, new SpannedString(""), 0, 0));
        assertEquals("", max.filter("7", 0, 1, new SpannedString(""), 0, 0));
        assertEquals("", max.filter("1", 0, 1, new SpannedString("1"), 1, 1));
        assertNull(max.filter("5", 0, 1, new SpannedString("9"), 0, 1));
        assertEquals("", max.filter("", 0, 0, new SpannedString("5"), 0, 1));
    }
}
