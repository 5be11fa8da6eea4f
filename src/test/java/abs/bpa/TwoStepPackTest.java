/*
 * Drives the packing screens end to end under Robolectric against a test server. Each two-step
 * test logs in with the two-step settings switched on, then picks a delivery day and a route. It
 * then scans mats and transport units and answers question dialogs, checking what the screens show
 * and the server's state through snapshot(). The private helpers chain these steps: routesOfStep2
 * and openPack2 walk the menus to a route, row forces a RecyclerView to lay out so a row exists to
 * click, fragmentDialog, fab and question wait for dialogs, and scan types a code and fires Done.
 * The last three tests create BulkPacking2Activity with new and never start it, to check the
 * counting, previous-line and filtering rules on their own.
 */
package abs.bpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.activity.SelectActionActivity;
import abs.bpa.activity.pack.BulkPacking2Activity;
import abs.bpa.activity.pack.BulkPacking2UnpackedLinePredicate;
import abs.bpa.activity.pack.BulkPackingActivity;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.activity.pack.SelectRouteActivity;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import j$.util.function.Predicate;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TwoStepPackTest extends AppTestSupport {

    private SelectActionActivity login2Step() throws InterruptedException {
        // The settings are changed before loginAs, so they are already in place when the login
        // request is answered.
        server.setSetting("BPASHOW2STEPPACK", "true");
        server.setSetting("MATTRANSPORT", "true");
        return loginAs("PACKER1");
    }

    /** Action screen -> pack step 2 -> day at the given button -> route list. */
    private SelectRouteActivity routesOfStep2(SelectActionActivity action, int dayButton) throws InterruptedException {
        // ivPack2 leads to the step-2 day list, as the title check below confirms; the step-one
        // test clicks ivPack instead.
        action.findViewById(R.id.ivPack2).performClick();
        SelectDeliveryDayActivity days = next(action);
        assertEquals(string(R.string.titleSelectDeliveryDayStep2), days.getSupportActionBar().getTitle());
        View day = days.findViewById(dayButton);
        // The click is held back until the day button is visible, so it is not made before the
        // screen has shown it.
        waitFor(() -> day.getVisibility() == View.VISIBLE);
        day.performClick();
        SelectRouteActivity routes = next(days);
        assertEquals(string(R.string.titleSelectRouteStep2), routes.getSupportActionBar().getTitle());
        return routes;
    }

    private static View row(Activity a, int listId, int position) throws InterruptedException {
        // Each poll measures and lays out the list at a fixed 1080 by 1920 pixels. Without a
        // layout pass, findViewHolderForAdapterPosition returns null even when the adapter already
        // holds the data.
        RecyclerView rv = a.findViewById(listId);
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        // Only rows that fit in the 1920-pixel height get bound, so a position further down would
        // never be found and the wait would not succeed.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog fragmentDialog(FragmentActivity a, String tag) throws InterruptedException {
        // The fragment is found by its tag first, and its Dialog is fetched only after that, so
        // the cast never runs on a missing fragment.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void scan(Dialog d, int fieldId, String code) {
        // IME_ACTION_DONE is fired on the field directly, so the dialog's editor-action listener
        // receives the code as if Done had been pressed on the keyboard.
        EditText field = d.findViewById(fieldId);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static JsonObject route(JsonObject snap, int day, int route) {
        // Path is deliveryDays[day].routes[route] in the snapshot, so route(snap, 0, 0) is the
        // first route of the first day in the server's list order.
        return snap.getAsJsonArray("deliveryDays").get(day).getAsJsonObject().getAsJsonArray("routes").get(route).getAsJsonObject();
    }

    @Test
    public void step1PacksLogoMatsWithoutCompleteItem() throws Exception {
        SelectActionActivity action = login2Step();
        action.findViewById(R.id.ivPack).performClick();
        SelectDeliveryDayActivity days = next(action);
        View today = days.findViewById(R.id.selectFirstDeliveryDay);
        waitFor(() -> today.getVisibility() == View.VISIBLE);
        today.performClick();
        SelectRouteActivity routes = next(days);
        row(routes, R.id.recyclerViewRoutes, 0).performClick();
        BulkPackingActivity pack = next(routes);
        RecyclerView list = pack.findViewById(R.id.packingProductList);
        waitFor(() -> list.getAdapter() != null);
        // Step one lists two lines here, and its menu offers no complete-packing item; completion
        // comes from the right button after the scans.
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(shadowOf(pack).getOptionsMenu().findItem(R.id.actionCompletePacking).isVisible());
        // Each mat gets its own dialog: the right button opens uiDialog, and the loop waits until
        // that tag is gone so the next click opens a fresh dialog rather than finding the old one.
        for (String mat : new String[]{"10000001", "10000002"}) {
            pack.findViewById(R.id.floatingButtonRight).performClick();
            scan(fragmentDialog(pack, "uiDialog"), R.id.editTextScanUI, mat);
            waitFor(() -> pack.getSupportFragmentManager().findFragmentByTag("uiDialog") == null);
        }
        JsonObject snap = server.snapshot();
        assertEquals(1001, snap.getAsJsonArray("mats").get(0).getAsJsonObject().get("packedLineId").getAsLong());
        assertEquals(1002, snap.getAsJsonArray("mats").get(1).getAsJsonObject().get("packedLineId").getAsLong());
        // Once both mats are in, the same right button closes the screen instead of opening
        // another dialog, and the route is left at status 2 rather than 3.
        pack.findViewById(R.id.floatingButtonRight).performClick();
        assertTrue(pack.isFinishing());
        assertEquals(2, route(server.snapshot(), 0, 0).get("bulkPackingStatus").getAsInt());
    }

    @Test
    public void step2RouteAsksForTransportUnitOrOpensFinished() throws Exception {
        SelectActionActivity action = login2Step();
        SelectRouteActivity routes = routesOfStep2(action, R.id.selectFirstDeliveryDay);
        row(routes, R.id.recyclerViewRoutes, 0).performClick();
        Dialog unit = fragmentDialog(routes, "scanPalletDialog");
        // A refused code leaves the same dialog open, so each following code is typed into it;
        // only the third code opens the packing screen.
        scan(unit, R.id.etScanMatCarryUnit, "30000003");
        waitFor(() -> string(R.string.CODE_SCAN_CONTAINER_NOT_ON_BU).equals(toast()));
        scan(unit, R.id.etScanMatCarryUnit, "30000006");
        waitFor(() -> string(R.string.CODE_SCAN_CONTAINER_USED_BY_ANOTHER_ROUTE).equals(toast()));
        scan(unit, R.id.etScanMatCarryUnit, "30000001");
        BulkPacking2Activity pack = awaitNext(routes);
        assertEquals("1-North", text(pack, R.id.lblStepRoute));
        // The accepted unit is now tied to route 101, the route that was opened.
        assertEquals(101, server.snapshot().getAsJsonArray("containers").get(0).getAsJsonObject().get("routeControlId").getAsLong());
        // the screen turns while the mat scan dialog is shown: the dialog comes back with its line
        ActivityController<BulkPacking2Activity> turned = Robolectric.buildActivity(BulkPacking2Activity.class, pack.getIntent()).setup();
        waitFor(() -> ((RecyclerView) turned.get().findViewById(R.id.packingProductListPack2)).getAdapter() != null);
        fab(turned.get());
        turned.recreate();
        idle();
        // "1" is the quantity still to scan for the line the dialog held before recreate, which
        // shows the line came back with the dialog.
        assertEquals("1", left(latestDialog()));

        SelectRouteActivity routes2 = routesOfStep2(action, R.id.selectSecondDeliveryDay);
        // The menu item is clicked before row 0 is picked, so that the completed route is the one
        // listed there; the question then names the user who packed it.
        shadowOf(routes2).clickMenuItem(R.id.actionHideCompletedRoutes);
        row(routes2, R.id.recyclerViewRoutes, 0).performClick();
        // null as the earlier dialog means any showing dialog that is not a progress dialog ends
        // the wait.
        Dialog completed = question(null);
        assertEquals(string(R.string.msgPackingCompleted, "Anna Packer"), message(completed));
        yes(completed);
        BulkPacking2Activity finished;
        synchronized (server) {
            // as on the phone, the screen is drawn (its menu made) before the stand-in answers
            finished = next(routes2);
        }
        // The list is read only after the synchronized block has ended, when the held-back answers
        // can arrive.
        waitFor(() -> ((RecyclerView) finished.findViewById(R.id.packingProductListPack2)).getAdapter() != null);
        assertEquals("3-East", text(finished, R.id.lblStepRoute));
        // A finished route opens with an empty list, and the menu does not offer scanning another
        // pallet.
        assertEquals(0, ((RecyclerView) finished.findViewById(R.id.packingProductListPack2)).getAdapter().getItemCount());
        assertFalse(shadowOf(finished).getOptionsMenu().findItem(R.id.actionScanAnotherPallet).isVisible());
        finished.findViewById(R.id.floatingButtonRightPack2).performClick();
        assertTrue(finished.isFinishing());
    }

    /**
     * Shortcut for tests that only need the step-2 screen on the first route of the first day. It
     * returns once the list has an adapter, so item counts can be read at once.
     */
    private BulkPacking2Activity openPack2(String unitCode) throws InterruptedException {
        SelectRouteActivity routes = routesOfStep2(login2Step(), R.id.selectFirstDeliveryDay);
        row(routes, R.id.recyclerViewRoutes, 0).performClick();
        scan(fragmentDialog(routes, "scanPalletDialog"), R.id.etScanMatCarryUnit, unitCode);
        BulkPacking2Activity pack = awaitNext(routes);
        waitFor(() -> ((RecyclerView) pack.findViewById(R.id.packingProductListPack2)).getAdapter() != null);
        return pack;
    }

    /** Opens the mat scan dialog through the floating button. */
    private static Dialog fab(BulkPacking2Activity pack) throws InterruptedException {
        // The dialog shown before the click is remembered, so the wait ends only on a new dialog.
        // Requiring txtQtyToBeScanned skips any question or progress dialog that is not the scan
        // dialog.
        Dialog before = latestDialog();
        pack.findViewById(R.id.floatingButtonRightPack2).performClick();
        waitFor(() -> latestDialog() != before && latestDialog().findViewById(R.id.txtQtyToBeScanned) != null);
        return latestDialog();
    }

    /** Scans into the mat scan dialog; returns the dialog shown before, for question(). */
    private static Dialog scanMat(Dialog d, String code) {
        // Captured before the scan, so question() can tell a dialog raised by this scan apart from
        // the scan dialog itself.
        Dialog before = latestDialog();
        scan(d, R.id.editTextScanUIPack2, code);
        return before;
    }

    private static String left(Dialog d) {
        // Returns the shown text, such as "1" or "0", so tests compare strings rather than
        // numbers.
        return ((TextView) d.findViewById(R.id.txtQtyToBeScanned)).getText().toString();
    }

    private static Dialog question(Dialog before) throws InterruptedException {
        // A ProgressDialog shown during a server call is skipped, so the dialog returned is the
        // question that follows it.
        waitFor(() -> latestDialog() != before && latestDialog().isShowing() && !(latestDialog() instanceof android.app.ProgressDialog));
        return latestDialog();
    }

    private static void yes(Dialog d) {
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)).performClick();
        // idle() after the click lets the follow-up work of the button run before the test reads
        // any state.
        idle();
    }

    @Test
    public void step2ScansMatsShortsAndCompletes() throws Exception {
        BulkPacking2Activity pack = openPack2("30000001");
        RecyclerView list = pack.findViewById(R.id.packingProductListPack2);
        assertEquals(4, list.getAdapter().getItemCount());
        Dialog scanDialog = fab(pack);
        // The first listed line still needs one mat.
        assertEquals("1", left(scanDialog));
        scanMat(scanDialog, "10000001");
        waitFor(() -> "0".equals(left(scanDialog)));
        // The match is made on the serialized snapshot text, so it depends on the keys appearing
        // in exactly this order.
        assertTrue(server.snapshot().toString().contains("\"uniqueItemID\":9001,\"lineId\":1001,\"containerIDCode\":\"30000001\""));
        // With nothing left to scan, the positive button reads as Done.
        assertEquals(string(R.string.btnDonePack2), ((androidx.appcompat.app.AlertDialog) scanDialog).getButton(Dialog.BUTTON_POSITIVE).getText().toString());

        // Scanning the same mat again brings a warning, and the warning is dismissed without being
        // accepted.
        Dialog warn = question(scanMat(scanDialog, "10000001"));
        assertEquals(string(R.string.msgAlreadyScanned), message(warn));
        warn.dismiss();
        Dialog more = question(scanMat(scanDialog, "10000020"));
        assertEquals(string(R.string.msgScanMore), message(more));
        yes(more);
        waitFor(() -> server.snapshot().toString().contains("\"uniqueItemID\":9020,\"lineId\":1001"));
        // Done closes the dialog and drops the finished line, so the list goes from 4 to 3.
        yes(scanDialog);
        assertEquals(3, list.getAdapter().getItemCount());

        Dialog d2 = fab(pack);
        // Scanning 10000001 here, in the next line's dialog, raises the undo-previous-line
        // question. Accepting removes scan 9001, the earlier line is unpacked again, and the list
        // grows back to 4.
        Dialog undoPrev = question(scanMat(d2, "10000001"));
        assertEquals(string(R.string.msgUndoPreviousLine), message(undoPrev));
        yes(undoPrev);
        // The wait needs a scan dialog distinct from both the question and d2, so it ends only
        // when a new scan dialog has been opened.
        waitFor(() -> latestDialog() != undoPrev && latestDialog() != d2 && latestDialog().findViewById(R.id.txtQtyToBeScanned) != null);
        assertFalse(server.snapshot().toString().contains("\"uniqueItemID\":9001"));
        assertEquals(4, list.getAdapter().getItemCount());
        yes(latestDialog());

        Dialog d3 = fab(pack);
        Dialog replace = question(scanMat(d3, "10000005"));
        assertEquals(string(R.string.mgsReplacementQuestion, "LM01"), message(replace));
        yes(replace);
        waitFor(() -> "0".equals(left(d3)));
        assertTrue(server.snapshot().toString().contains("\"uniqueItemID\":9005,\"lineId\":1002,\"containerIDCode\":\"30000001\",\"replacement\":true"));
        yes(d3);
        assertEquals(2, list.getAdapter().getItemCount());

        Dialog d4 = fab(pack);
        scanMat(d4, "10000004");
        // After 10000004, two mats remain on this line.
        waitFor(() -> "2".equals(left(d4)));
        // 10000011 raises the undo question, and accepting removes scan 9011 from the server.
        Dialog undo = question(scanMat(d4, "10000011"));
        assertEquals(string(R.string.msgUndoScanQuestion), message(undo));
        yes(undo);
        waitFor(() -> !server.snapshot().toString().contains("\"uniqueItemID\":9011"));
        // The count left after the undo is kept, so that the confirm text can be checked: it names
        // the shortage, the product and the customer.
        String shortQty = left(d4);
        yes(d4);
        // Passing d4 makes question() wait past the scan dialog for the confirm that Done raises
        // while mats remain.
        Dialog confirm = question(d4);
        assertEquals(string(R.string.msgConfirmPacking2, shortQty, "Logo mat Bella", "Cafe Bella"), message(confirm));
        yes(confirm);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The shortened line, the third of the route, ends with quantityPacked2 at 0.
        assertEquals(0, route(server.snapshot(), 0, 0).getAsJsonArray("lines").get(2).getAsJsonObject().get("quantityPacked2").getAsInt());

        // The menu item toggles: the first click shows all 4 lines including completed ones, and
        // the second hides them again, back to 1.
        shadowOf(pack).clickMenuItem(R.id.actionHideCompletedLines);
        assertEquals(4, list.getAdapter().getItemCount());
        shadowOf(pack).clickMenuItem(R.id.actionHideCompletedLines);
        assertEquals(1, list.getAdapter().getItemCount());

        // A second unit, 30000002, is tied to route 101 as well. The remaining line needs 10, and
        // one scan on the new unit brings it to 9.
        shadowOf(pack).clickMenuItem(R.id.actionScanAnotherPallet);
        scan(fragmentDialog(pack, "scanPalletDialog"), R.id.etScanMatCarryUnit, "30000002");
        waitFor(() -> server.snapshot().getAsJsonArray("containers").get(1).getAsJsonObject().get("routeControlId").getAsLong() == 101);
        Dialog d5 = fab(pack);
        assertEquals("10", left(d5));
        scanMat(d5, "10000006");
        waitFor(() -> "9".equals(left(d5)));
        assertTrue(server.snapshot().toString().contains("\"uniqueItemID\":9006,\"lineId\":1004,\"containerIDCode\":\"30000002\""));
        yes(d5);
        // Done with 9 still left raises a confirm; accepting it empties the list.
        yes(question(d5));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // With no lines left, the right button closes the screen and the route reaches status 3.
        pack.findViewById(R.id.floatingButtonRightPack2).performClick();
        waitFor(pack::isFinishing);
        assertEquals(3, route(server.snapshot(), 0, 0).get("bulkPackingStatus").getAsInt());
    }

    private static BPARouteControlBulkPackingDTO line(long id, Integer packed) {
        // The DTO is built from JSON with Gson, with quantityToBePacked fixed at 3; the packed
        // quantity is then set, and it may be null.
        BPARouteControlBulkPackingDTO l = new Gson().fromJson("{\"id\":" + id + ",\"quantityToBePacked\":3}", BPARouteControlBulkPackingDTO.class);
        l.setQuantityPacked(packed);
        return l;
    }

    @Test
    public void packedQuantityCountsScansAndUndos() {
        // Created with new and never started, so these methods run without any layout or
        // lifecycle.
        BulkPacking2Activity screen = new BulkPacking2Activity();
        BPARouteControlBulkPackingDTO l = line(1, null);
        screen.setCurrentPackingLine(l);
        // Trace: null plus 1 gives 1, plus 1 gives 2, minus 1 gives 1, and minus 1 gives null
        // rather than 0.
        screen.updateToBePackedQuantity(1);
        assertEquals(Integer.valueOf(1), l.getQuantityPacked());
        screen.updateToBePackedQuantity(1);
        assertEquals(Integer.valueOf(2), l.getQuantityPacked());
        screen.updateToBePackedQuantity(-1);
        assertEquals(Integer.valueOf(1), l.getQuantityPacked());
        screen.updateToBePackedQuantity(-1);
        assertNull(l.getQuantityPacked());
    }

    @Test
    public void previousLineIsSentOnlyForAnUnpackedLineAfterTheFirst() {
        List<BPARouteControlBulkPackingDTO> lines = Arrays.asList(line(11, null), line(12, null), line(13, 2));
        BulkPacking2Activity screen = new BulkPacking2Activity() {
            {
                // The field is set in the initializer block of an anonymous subclass before any
                // line is chosen.
                allBulkPackingLines = lines;
            }
        };
        screen.setCurrentPackingLine(lines.get(1));
        assertEquals(11, screen.getPreviousBulkPackingLineID());
        screen.setCurrentPackingLine(lines.get(2));
        assertEquals(-1, screen.getPreviousBulkPackingLineID());
        screen.setCurrentPackingLine(lines.get(0));
        assertEquals(-1, screen.getPreviousBulkPackingLineID());
    }

    @Test
    public void onlyUnpackedLinesStayListed() {
        Predicate filter = BulkPacking2UnpackedLinePredicate.INSTANCE;
        // null counts as unpacked; 0 and 3 both count as packed, so a line shorted to 0 also
        // leaves the list.
        assertTrue(filter.test(line(1, null)));
        assertFalse(filter.test(line(2, 0)));
        assertFalse(filter.test(line(3, 3)));
    }
}
