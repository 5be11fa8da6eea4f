/*
 * Drives storing mats through the store screen and its location-occupied check screen. The flows
 * are scan, suggested location, store, and then verification in the server snapshot by mat id.
 * Scans are simulated by typing into a field and firing its Done action; toasts and dialogs are
 * awaited because server calls finish asynchronously. The check screen is started for a result, so
 * the tests keep its request intent and hand the result back to the store screen themselves.
 */
package abs.bpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.activity.SelectActionActivity;
import abs.bpa.activity.store.MatStorageActivity;
import abs.bpa.activity.store.MatStorageLocationOccupiedActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Storing mats in hive locations, and the location-occupied check screen. */
public class StoreTest extends AppTestSupport {

    /** Scans a code into an edit field: the scanner types it and ends with the editor action. */
    static void scan(EditText field, String code) {
        // Setting the text alone does nothing; the Done editor action is what makes the screen act
        // on the code.
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    static void scan(Activity a, int id, String code) {
        scan((EditText) a.findViewById(id), code);
    }

    /** Runs the action and waits for the toast it shows. */
    static String toastOf(Runnable action) throws InterruptedException {
        // Records the toast count first so an older toast cannot satisfy the wait, then returns
        // the newest toast's text.
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return toast();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String floatingText(Activity a, int id) {
        // The floating buttons carry a quantity label that holds the suggested location text, such
        // as "A-04".
        return ((TextView) a.findViewById(id).findViewById(R.id.floatingButtonQuantity)).getText().toString();
    }

    private long matLocation(long matId) {
        return mat(matId).get("stockLocationId").getAsLong();
    }

    /**
     * Searches the server snapshot's mats by id and throws AssertionError on a miss.
     */
    private JsonObject mat(long matId) {
        for (JsonElement m : server.snapshot().getAsJsonArray("mats")) {
            if (m.getAsJsonObject().get("id").getAsLong() == matId) return m.getAsJsonObject();
        }
        throw new AssertionError("no mat " + matId);
    }

    private static MatStorageActivity openStore(SelectActionActivity action) {
        action.findViewById(R.id.ivStore).performClick();
        return next(action);
    }

    private static AlertDialog awaitAlert() throws InterruptedException {
        // ProgressDialog is itself an AlertDialog, so it is excluded explicitly; otherwise the
        // spinner shown during a server call would be returned as the answer.
        waitFor(() -> latestDialog() instanceof AlertDialog && !(latestDialog() instanceof ProgressDialog) && latestDialog().isShowing());
        return (AlertDialog) latestDialog();
    }

    @Test
    public void storeMatAtSuggestedOrScannedHiveLocation() throws Exception {
        MatStorageActivity store = openStore(loginAs("PACKER1"));

        // a mat registered elsewhere: its message, and the screen stays clear
        assertEquals("This mat is already stored in location A-01.", toastOf(() -> scan(store, R.id.etStoreScan, "10000001")));
        assertEquals("", text(store, R.id.tvCustomer));
        assertFalse(shown(store, R.id.floatingButtonRight));

        scan(store, R.id.etStoreScan, "10000003");
        // PACKER1 gets the suggestion on the right-hand button; PACKER2 in the next test gets it
        // on the left.
        waitFor(() -> shown(store, R.id.floatingButtonRight));
        assertEquals("Hotel Aurora", text(store, R.id.tvCustomer));
        assertEquals("Logo mat Aurora 85x150", text(store, R.id.tvProduct));
        assertEquals("A-04", floatingText(store, R.id.floatingButtonRight));
        assertTrue(shown(store, R.id.btnLocationOccupiedLeft));

        // Tapping the suggestion stores mat 9003 at location 4 on the server, then disables the
        // button and clears the customer text.
        assertEquals("Mat stored.", toastOf(() -> store.findViewById(R.id.floatingButtonRight).performClick()));
        assertEquals(4, matLocation(9003));
        assertFalse(store.findViewById(R.id.floatingButtonRight).isEnabled());
        assertEquals("", text(store, R.id.tvCustomer));

        // BPASTOREFLOW 1: change location opens the hive-location dialog
        scan(store, R.id.etStoreScan, "10000004");
        waitFor(() -> shown(store, R.id.btnChangeLocationLeft));
        store.findViewById(R.id.btnChangeLocationLeft).performClick();
        idle();
        // The hive-location dialog is a DialogFragment found by its tag; its scan field takes the
        // location codes below.
        Dialog hive = ((DialogFragment) store.getSupportFragmentManager().findFragmentByTag("scanHiveLocation")).getDialog();
        EditText location = hive.findViewById(R.id.etScanHiveLocationID);

        scan(location, "20000005");
        AlertDialog reserved = awaitAlert();
        assertEquals("The stock location is reserved.", shadowOf(reserved).getMessage().toString());
        // The neutral button dismisses only the reserved alert, so the hive dialog stays open for
        // another scan.
        reserved.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        scan(location, "20000001");
        // Waits for a new dialog first so awaitAlert cannot return the dismissed reserved alert.
        waitFor(() -> latestDialog() != reserved);
        AlertDialog occupied = awaitAlert();
        assertEquals("The stock location is not empty. Unlink the mat stored there?", shadowOf(occupied).getMessage().toString());
        // Confirming the unlink takes mat 9001 to location 0, stores mat 9004 at location 1 and
        // closes the hive dialog.
        assertEquals("Mat stored.", toastOf(() -> occupied.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        assertEquals(0, matLocation(9001));
        assertEquals(1, matLocation(9004));
        assertFalse(hive.isShowing());
        assertFalse(store.findViewById(R.id.floatingButtonRight).isEnabled());
    }

    @Test
    public void locationOccupiedCheckScreen() throws Exception {
        MatStorageActivity store = openStore(loginAs("PACKER2"));
        scan(store, R.id.etStoreScan, "10000003");
        // the scanner's Enter fires once more on the cleared field
        ((EditText) store.findViewById(R.id.etStoreScan)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> shown(store, R.id.floatingButtonLeft));
        assertEquals("A-04", floatingText(store, R.id.floatingButtonLeft));

        store.findViewById(R.id.btnLocationOccupiedRight).performClick();
        // Peeking keeps the request intent, which receiveResult needs later to route the check
        // screen's result back.
        Intent request = shadowOf(store).peekNextStartedActivityForResult().intent;
        MatStorageLocationOccupiedActivity check = next(store);
        assertEquals("Scan the mat in location A-04", text(check, R.id.tvScanMat));
        // Scanning the mat being stored is refused; the check screen wants the mat currently in
        // the location.
        assertEquals("Scan the mat that is in location A-04.", toastOf(() -> scan(check, R.id.etStoreScan, "10000003")));

        scan(check, R.id.etStoreScan, "10000001");
        waitFor(() -> shown(check, R.id.btnLeftIt));
        // a mat that is not to be stored hides the choices for the mat before it
        scan(check, R.id.etStoreScan, "10000007");
        waitFor(() -> text(check, R.id.tvStorageHint).equals(string(R.string.msgShouldNotStore)));
        // The should-not-store hint replaces the left-it button shown for the mat scanned before.
        assertFalse(shown(check, R.id.btnLeftIt));
        scan(check, R.id.etStoreScan, "10000001");
        waitFor(() -> shown(check, R.id.btnLeftIt));
        assertEquals("This mat belongs in location A-01.", text(check, R.id.tvStorageHint));
        assertEquals("I left it in A-04", text(check, R.id.tvLeftIt));
        check.findViewById(R.id.btnLeftIt).performClick();
        waitFor(check::isFinishing);
        // Mat 9001 is now at location 4, and its currentRouteControlID equals the non-zero id the
        // store screen passed in its request.
        assertEquals(4, matLocation(9001));
        long route = (Long) request.getSerializableExtra("currentRouteControlID");
        assertNotEquals(0, route);
        assertEquals(route, mat(9001).get("currentRouteControlID").getAsLong());

        // back: the first mat is scanned again, now suggested at the freed location, with the location-updated mark
        shadowOf(store).receiveResult(request, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        // Waits because the rescan that follows the result runs a server call before the left
        // button shows A-01.
        waitFor(() -> floatingText(store, R.id.floatingButtonLeft).equals("A-01"));
        assertTrue(shown(store, R.id.btnLocationUpdated));

        store.findViewById(R.id.btnLocationOccupiedRight).performClick();
        request = shadowOf(store).peekNextStartedActivityForResult().intent;
        MatStorageLocationOccupiedActivity check2 = next(store);
        scan(check2, R.id.etStoreScan, "10000002");
        waitFor(() -> shown(check2, R.id.btnMovedIt));
        // Moved-it finishes the check screen at once. After the result, the store's left button
        // disables, and the server has mat 9003 at location 1 and mat 9002 at location 2.
        check2.findViewById(R.id.btnMovedIt).performClick();
        assertTrue(check2.isFinishing());
        shadowOf(store).receiveResult(request, shadowOf(check2).getResultCode(), shadowOf(check2).getResultIntent());
        waitFor(() -> !store.findViewById(R.id.floatingButtonLeft).isEnabled());
        assertEquals(1, matLocation(9003));
        assertEquals(2, matLocation(9002));
    }
}
