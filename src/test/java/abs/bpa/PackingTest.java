/*
 * End-to-end Robolectric tests of packing: log in, pick a delivery day, pick a route and pack its
 * lines, with each server round trip waited out by `settle`. Results are checked on screen and in
 * the JSON snapshot of the shared `server`, found with `route` and `line`. The expected names,
 * percentages and ids come from the data the server starts with. `packAtServer` posts a packing
 * for a second user directly to the server so the tests can check how screens refresh. Server
 * settings set at the start of a test take effect at the login that follows.
 */
package abs.bpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.activity.pack.BulkPackingActivity;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.activity.pack.SelectRouteActivity;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PackingTest extends AppTestSupport {

    // ---- jobs ----

    @Test
    public void deliveryDayButtonsFromTheServerOpenTheirRoutes() throws Exception {
        SelectDeliveryDayActivity days = openDays("PACKER1");
        View today = days.findViewById(R.id.selectFirstDeliveryDay);
        View tomorrow = days.findViewById(R.id.selectSecondDeliveryDay);
        View third = days.findViewById(R.id.selectThirdDeliveryDay);
        View fourth = days.findViewById(R.id.selectFourthDeliveryDay);
        // The days come from the server: today at 7% packed, tomorrow fully done with a tick
        // instead of the progress ring, and the next two days named by weekday.
        assertEquals("Today", label(today, R.id.lblDeliveryDayName));
        assertEquals("7%", label(today, R.id.lblPackedPercentage));
        assertEquals("Tomorrow", label(tomorrow, R.id.lblDeliveryDayName));
        assertEquals(View.VISIBLE, tomorrow.findViewById(R.id.imageDeliveryDayDone).getVisibility());
        assertEquals(View.GONE, tomorrow.findViewById(R.id.circularProgressBar).getVisibility());
        assertEquals(weekday(3), label(third, R.id.lblDeliveryDayName));
        assertEquals(weekday(5), label(fourth, R.id.lblDeliveryDayName));
        assertEquals(color(R.color.colorFirstDayButton), fill(today));
        assertEquals(color(R.color.colorRed), fill(third));
        assertEquals(0xFF8E24AA, fill(fourth));

        packAtServer(1004, 3, 10);
        shadowOf(days).clickMenuItem(R.id.actionRefreshRoutes);
        settle();
        assertEquals("30%", label(today, R.id.lblPackedPercentage));

        tomorrow.performClick();
        SelectRouteActivity routes = next(days);
        settle();
        // The route screen's header names the chosen day and its weekday.
        assertEquals("Tomorrow, " + weekday(1), text(routes, R.id.lblStepDelivery));
    }

    @Test
    public void stepTwoAsksTheStepEndpointAndShowsItsTitle() throws Exception {
        // With two-step packing on, the day and route screens use their step-2 titles, and today
        // counts as 0% packed for that step.
        server.setSetting("BPASHOW2STEPPACK", "true");
        Activity action = loginAs("PACKER1");
        action.findViewById(R.id.ivPack2).performClick();
        SelectDeliveryDayActivity days = next(action);
        settle();
        assertEquals(string(R.string.titleSelectDeliveryDayStep2), days.getSupportActionBar().getTitle().toString());
        assertEquals("0%", label(days.findViewById(R.id.selectFirstDeliveryDay), R.id.lblPackedPercentage));
        days.findViewById(R.id.selectFirstDeliveryDay).performClick();
        SelectRouteActivity routes = next(days);
        assertEquals(string(R.string.titleSelectRouteStep2), routes.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void routesOfADaySortedAskBeforeOpeningAndHideCompleted() throws Exception {
        SelectDeliveryDayActivity days = openDays("PACKER1");
        days.findViewById(R.id.selectThirdDeliveryDay).performClick();
        SelectRouteActivity later = next(days);
        settle();
        // Routes on a day are sorted, so route 4 comes first and the 14:00 deadline is on the
        // second row.
        assertEquals("4 - Harbour", label(row(later, R.id.recyclerViewRoutes, 0), R.id.txtRouteNoAndDesc));
        assertEquals("14:00", label(row(later, R.id.recyclerViewRoutes, 1), R.id.txtDeadline));

        days.findViewById(R.id.selectFirstDeliveryDay).performClick();
        SelectRouteActivity routes = next(days);
        settle();
        assertEquals("09:30", label(row(routes, R.id.recyclerViewRoutes, 0), R.id.txtDeadline));
        // The second route is being packed by another user, so opening it asks first. Answering no
        // starts nothing.
        row(routes, R.id.recyclerViewRoutes, 1).performClick();
        assertEquals("Ben Leftie is packing this route. Continue anyway?", message(latestDialog()));
        button(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(routes).getNextStartedActivity());

        // After the second user's packing and a refresh, the first route shows 47%. Opening it
        // still asks, and a yes starts the packing screen with the day and route in its header.
        packAtServer(1004, 3, 10);
        shadowOf(routes).clickMenuItem(R.id.actionRefreshRoutes);
        settle();
        assertEquals("47%", label(row(routes, R.id.recyclerViewRoutes, 0), R.id.textPercentage));
        row(routes, R.id.recyclerViewRoutes, 0).performClick();
        button(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        BulkPackingActivity pack = next(routes);
        settle();
        assertEquals("Today, " + weekday(0), text(pack, R.id.lblStepDelivery));
        assertEquals("1-North", text(pack, R.id.lblStepRoute));

        days.findViewById(R.id.selectSecondDeliveryDay).performClick();
        SelectRouteActivity tomorrow = next(days);
        settle();
        // Tomorrow's only route is completed, so it is hidden until the menu item shows it, with
        // its done mark. Pressing the item again hides it, and a freshly opened route screen hides
        // it again.
        assertEquals(0, count(tomorrow, R.id.recyclerViewRoutes));
        shadowOf(tomorrow).clickMenuItem(R.id.actionHideCompletedRoutes);
        assertEquals(View.VISIBLE, row(tomorrow, R.id.recyclerViewRoutes, 0).findViewById(R.id.imageRouteDone).getVisibility());
        shadowOf(tomorrow).clickMenuItem(R.id.actionHideCompletedRoutes);
        assertEquals(0, count(tomorrow, R.id.recyclerViewRoutes));
        days.findViewById(R.id.selectSecondDeliveryDay).performClick();
        tomorrow = next(days);
        settle();
        assertEquals(0, count(tomorrow, R.id.recyclerViewRoutes));
        shadowOf(tomorrow).clickMenuItem(R.id.actionHideCompletedRoutes);
        // Opening a completed route names who completed it and asks first; a yes still opens
        // packing.
        row(tomorrow, R.id.recyclerViewRoutes, 0).performClick();
        assertEquals("This packing was completed by Anna Packer. Open it anyway?", message(latestDialog()));
        button(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(next(tomorrow) instanceof BulkPackingActivity);
    }

    @Test
    public void bulkPackingPacksLinesFullyAndShortsThem() throws Exception {
        BulkPackingActivity pack = openRoute(openDays("PACKER1"), R.id.selectFirstDeliveryDay, 0);
        // The first line is a mat, so the right button shows its location instead of a quantity.
        assertEquals("A-01", text(pack, R.id.floatingButtonQuantity));

        // Shorting the mat line sends quantity 0 and clears its location on the server.
        swipeLeft(pack, 0);
        assertEquals("Short the mat from location A-01?", message(latestDialog()));
        button(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals(0, line(1001).get("quantityPacked").getAsInt());
        assertTrue(line(1001).get("location").isJsonNull());

        // For the piece line, the shorting dialog is prefilled with 6. An empty field is refused
        // with a toast and the dialog stays open. 4 is then sent, and the row shows the warning
        // icon.
        swipeLeft(pack, 4);
        Dialog shorting = latestDialog();
        EditText pieces = shorting.findViewById(R.id.txtPackedOrShortedPieces);
        assertEquals("6", pieces.getText().toString());
        pieces.setText("");
        button(shorting, DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.msgFillDeliveredQty), toast());
        assertTrue(shorting.isShowing());
        pieces.setText("4");
        button(shorting, DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals(4, line(1005).get("quantityPacked").getAsInt());
        assertEquals(R.drawable.ic_packing_warning, icon(row(pack, R.id.packingProductList, 4)));

        // Tapping row 3 selects it. The right button packs it fully (10), marks it done, and moves
        // the selection to the next line to pack.
        row(pack, R.id.packingProductList, 3).performClick();
        assertEquals("Pool mat 85x150", text(pack, R.id.bottomNavProductDescription));
        assertEquals("2", text(pack, R.id.floatingButtonQuantity));
        pack.findViewById(R.id.floatingButtonRight).performClick();
        settle();
        assertEquals(10, line(1004).get("quantityPacked").getAsInt());
        assertEquals(R.drawable.ic_packing_line_done_not_selected, icon(row(pack, R.id.packingProductList, 3)));
        assertEquals("Soap refill 1L", text(pack, R.id.bottomNavProductDescription));
        assertEquals("2", text(pack, R.id.floatingButtonQuantity));

        View third = row(pack, R.id.packingProductList, 2);
        pack.findViewById(R.id.floatingButtonRight).performClick();
        // another line is tapped before the answer comes: only the packed line is marked done
        third.performClick();
        settle();
        assertEquals(6, line(1005).get("quantityPacked").getAsInt());
        assertEquals(R.drawable.ic_packing_line_done_not_selected, icon(row(pack, R.id.packingProductList, 4)));
        assertEquals(R.drawable.ic_packing_circle_selected, icon(row(pack, R.id.packingProductList, 2)));
    }

    @Test
    public void customerMatScansPackTheirLines() throws Exception {
        BulkPackingActivity pack = openRoute(openDays("PACKER1"), R.id.selectFirstDeliveryDay, 0);
        // On a mat line the right button opens the scan dialog instead of packing at once.
        pack.findViewById(R.id.floatingButtonRight).performClick();
        idle();
        Dialog scan = latestDialog();
        // A code from another location is refused with a message naming the expected location, and
        // the scan dialog stays open. The right code closes it, packs 1 and moves on to location
        // A-02.
        scan(scan, "10000020");
        assertEquals("Wrong mat. The mat must come from location A-01.", message(latestDialog()));
        button(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
        scan(scan, "10000001");
        assertFalse(scan.isShowing());
        assertEquals(1, line(1001).get("quantityPacked").getAsInt());
        assertEquals("A-02", text(pack, R.id.floatingButtonQuantity));

        pack.findViewById(R.id.floatingButtonRight).performClick();
        idle();
        scan = latestDialog();
        scan(scan, "10000001");
        assertEquals(string(R.string.msgAlreadyScanned), message(latestDialog()));
        button(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
        scan(scan, "10000005");
        assertEquals(string(R.string.msgScanNotExpected), message(latestDialog()));
        button(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(line(1002).get("quantityPacked"));
        // The scan dialog's positive button offers to pack the mat without scanning, and the
        // confirmation packs 1.
        button(scan, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Pack the mat from location A-02 for Hotel Aurora without scanning it?", message(latestDialog()));
        button(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals(1, line(1002).get("quantityPacked").getAsInt());
    }

    @Test
    public void completePackingAsksCompletesAndShowsTheRouteCompleted() throws Exception {
        SelectDeliveryDayActivity days = openDays("PACKER1");
        days.findViewById(R.id.selectFirstDeliveryDay).performClick();
        // `controller` is used instead of `next` so the route screen can be stopped while packing
        // runs and restarted afterwards, which checks that it reloads on return.
        ActivityController<SelectRouteActivity> routes = controller(days);
        settle();
        row(routes.get(), R.id.recyclerViewRoutes, 0).performClick();
        BulkPackingActivity pack = next(routes.get());
        routes.pause().stop();
        settle();
        shadowOf(pack).clickMenuItem(R.id.actionCompletePacking);
        assertEquals(string(R.string.msgCompletePacking), message(latestDialog()));
        button(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        settle();
        assertTrue(pack.isFinishing());
        assertEquals(3, route(101).get("bulkPackingStatus").getAsInt());
        assertEquals(0, line(1003).get("quantityPacked").getAsInt());
        routes.restart().resume();
        settle();
        shadowOf(routes.get()).clickMenuItem(R.id.actionHideCompletedRoutes);
        assertEquals(View.VISIBLE, row(routes.get(), R.id.recyclerViewRoutes, 0).findViewById(R.id.imageRouteDone).getVisibility());
    }

    @Test
    public void packByStopWithFacilityServiceOffersCompleteOnlyWhenEveryLineHasAQuantity() throws Exception {
        server.setSetting("BPAPACKBYSTOP", "1");
        server.setSetting("FACILITYSERVICE", "true");
        BulkPackingActivity pack = openRoute(openDays("PACKER1"), R.id.selectFourthDeliveryDay, 0);
        assertFalse(completeItemEnabled(pack));
        pack.findViewById(R.id.floatingButtonRight).performClick();
        settle();
        assertEquals(3, line(1051).get("quantityPacked").getAsInt());
        assertTrue(completeItemEnabled(pack));
        pack.findViewById(R.id.floatingButtonRight).performClick();
        settle();
        assertTrue(pack.isFinishing());
        assertEquals(3, route(106).get("bulkPackingStatus").getAsInt());
    }

    @Test
    public void packByDepartmentForALeftHandedUser() throws Exception {
        server.setSetting("BPAPACKBYDEPARTMENT", "1");
        // PACKER2 is left-handed, so the packing screen shows only the left button and left-hand
        // icons and names the bin on the left.
        SelectDeliveryDayActivity days = openDays("PACKER2");
        days.findViewById(R.id.selectThirdDeliveryDay).performClick();
        SelectRouteActivity routes = next(days);
        settle();
        // Only one route, with two lines, belongs to department 1.
        assertEquals(1, count(routes, R.id.recyclerViewRoutes));
        row(routes, R.id.recyclerViewRoutes, 0).performClick();
        BulkPackingActivity pack = next(routes);
        settle();
        assertEquals(2, count(pack, R.id.packingProductList));
        assertEquals(View.GONE, pack.findViewById(R.id.floatingButtonRight).getVisibility());
        assertEquals(View.VISIBLE, row(pack, R.id.packingProductList, 0).findViewById(R.id.packingLineIconLeftHand).getVisibility());
        assertEquals("P-01", text(pack, R.id.bottomNavBinLeftHand));

        pack.findViewById(R.id.floatingButtonLeft).performClick();
        settle();
        assertEquals(8, line(1031).get("quantityPacked").getAsInt());
        // Completing asks about the department only. The route records department 1 as done and
        // keeps status 2 rather than 3.
        shadowOf(pack).clickMenuItem(R.id.actionCompletePacking);
        assertEquals(string(R.string.msgCompletePlantDepartment), message(latestDialog()));
        button(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("[1]", route(104).get("completedDepartments").toString());
        assertEquals(2, route(104).get("bulkPackingStatus").getAsInt());

        // a refresh that brings fewer days hides the buttons of the days no longer sent
        BulkPackingAssistantApp.setDevicePreferencesValue("SELECTEDPLANTDEPARTMENT", "2");
        shadowOf(days).clickMenuItem(R.id.actionRefreshRoutes);
        settle();
        assertEquals(View.VISIBLE, days.findViewById(R.id.selectSecondDeliveryDay).getVisibility());
        assertEquals(View.GONE, days.findViewById(R.id.selectThirdDeliveryDay).getVisibility());
    }

    // ---- helpers ----

    static void settle() throws InterruptedException {
        // Idles, waits until no progress dialog is showing, then idles again so work posted when
        // the dialog closed also runs.
        idle();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        idle();
    }

    /**
     * Logs in, opens one-step packing from the action menu and waits for the days to load.
     */
    SelectDeliveryDayActivity openDays(String user) throws InterruptedException {
        Activity action = loginAs(user);
        action.findViewById(R.id.ivPack).performClick();
        SelectDeliveryDayActivity days = next(action);
        settle();
        return days;
    }

    /**
     * `position` is the adapter position of the route row to open on the chosen day.
     */
    static BulkPackingActivity openRoute(SelectDeliveryDayActivity days, int day, int position) throws InterruptedException {
        days.findViewById(day).performClick();
        SelectRouteActivity routes = next(days);
        settle();
        row(routes, R.id.recyclerViewRoutes, position).performClick();
        BulkPackingActivity pack = next(routes);
        settle();
        return pack;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> controller(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /**
     * Idles first so the list has laid out and bound its rows. A position that is not bound gives
     * a null holder, and this throws.
     */
    static View row(Activity a, int list, int position) {
        idle();
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts adapter items, including rows not laid out on screen.
     */
    static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    static String label(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource id the right-hand icon's drawable was created from, so tests compare
     * drawable ids, not pixels.
     */
    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.packingLineIconRightHand)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Draws the button into a bitmap and samples the pixel at x 8, half-way down. The button must
     * already have a size, because a bitmap of width or height 0 cannot be created.
     */
    static int fill(View dayButton) {
        Bitmap b = Bitmap.createBitmap(dayButton.getWidth(), dayButton.getHeight(), Bitmap.Config.ARGB_8888);
        dayButton.draw(new Canvas(b));
        return b.getPixel(8, b.getHeight() / 2);
    }

    static int color(int id) {
        return ContextCompat.getColor(BulkPackingAssistantApp.getContext(), id);
    }

    /**
     * Uses the default locale and the current date, so expected names follow the test machine's
     * day.
     */
    static String weekday(int daysFromToday) {
        return LocalDate.now().plusDays(daysFromToday).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault());
    }

    /**
     * Handles both the platform and the AppCompat alert dialog; any other dialog type throws a
     * cast error. The click's result is idled through.
     */
    static void button(Dialog d, int which) {
        Button b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which);
        b.performClick();
        idle();
    }

    static void scan(Dialog scanDialog, String idCode) throws InterruptedException {
        EditText field = scanDialog.findViewById(R.id.editTextScanUI);
        field.setText(idCode);
        // Sending the IME done action submits the code as the scanner would, and `settle` waits
        // out the request it sends.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    /**
     * The complete item is read from the toolbar menu after idling, so a state change posted by
     * the last answer is included.
     */
    static boolean completeItemEnabled(Activity a) {
        idle();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionCompletePacking).isEnabled();
    }

    /** A left swipe across a packing line, drawing a frame after each move as the phone does; the dialog opens mid-swipe. */
    static void swipeLeft(Activity a, int position) {
        // Touches down at x 700 and moves left 40 pixels a step from 660, at most 17 moves down to
        // 20. Event times rise as x falls: 40 ms after down at 660, 80 ms at 620. The loop stops
        // as soon as a new dialog becomes the latest, and the up event then lands at x 0 at 800
        // ms.
        RecyclerView list = a.findViewById(R.id.packingProductList);
        View item = row(a, R.id.packingProductList, position);
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        Bitmap frame = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, y, 0));
        Dialog before = latestDialog();
        for (int x = 660; x > 0 && latestDialog() == before; x -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700 - x, MotionEvent.ACTION_MOVE, x, y, 0));
            list.draw(new Canvas(frame));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 0, y, 0));
        idle();
    }

    /** Another user packs a line meanwhile, straight at the stand-in. */
    void packAtServer(long lineId, int type, int quantity) throws Exception {
        // Posts as PACKER2 to the same server the app uses, so later reads and refreshes see the
        // change.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + stubserver.RestServerStub.DEFAULT_PATH + "/v1/fullyPackProduct").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"restMobileDeviceInfoDTO\":{\"systemUser\":\"PACKER2\"},\"routeControlBulkPackingID\":" + lineId
                    + ",\"type\":" + type + ",\"quantityPacked\":" + quantity + "}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request, and anything but 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }

    JsonObject route(long id) {
        // Searches every day's routes in a fresh snapshot by `routeControlId` and fails the test
        // when no route matches.
        for (JsonElement d : server.snapshot().getAsJsonArray("deliveryDays")) {
            for (JsonElement r : d.getAsJsonObject().getAsJsonArray("routes")) {
                if (r.getAsJsonObject().get("routeControlId").getAsLong() == id) {
                    return r.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no route " + id);
    }

    JsonObject line(long id) {
        // Searches every line of every route on every day by `id`; fields never sent are absent
        // from the line, so `get` returns null for them.
        for (JsonElement d : server.snapshot().getAsJsonArray("deliveryDays")) {
            for (JsonElement r : d.getAsJsonObject().getAsJsonArray("routes")) {
                for (JsonElement l : r.getAsJsonObject().getAsJsonArray("lines")) {
                    if (l.getAsJsonObject().get("id").getAsLong() == id) {
                        return l.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("no line " + id);
    }
}
