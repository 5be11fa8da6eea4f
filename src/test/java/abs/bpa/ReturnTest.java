/*
 * Drives the return flow through the real screens against the test server inherited from
 * AppTestSupport. It logs in, taps the return icon, scans a location, picks a product and answers
 * the returning dialog. It then checks the result in the server's JSON snapshot rather than only
 * on screen. Two plain unit checks cover the version gate that chooses the return-mat call and the
 * version-string parser behind it.
 */
package abs.bpa;

import static abs.bpa.StoreTest.scan;
import static abs.bpa.StoreTest.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import abs.bpa.activity.SelectActionActivity;
import abs.bpa.activity.returnactivity.ReturnScanLocationActivity;
import abs.bpa.activity.returnactivity.ReturnSelectProductActivity;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.Test;

/** Returning products to stock-room locations, and the version rules that choose the server call. */
public class ReturnTest extends AppTestSupport {

    /**
     * Walks stockRooms, then locations, then products in the server snapshot, searching only the
     * location whose id matches. A miss throws AssertionError, so a wrong id fails loudly instead
     * of reading as zero stock.
     */
    private long stock(long locationId, long productId) {
        for (JsonElement room : server.snapshot().getAsJsonArray("stockRooms")) {
            for (JsonElement loc : room.getAsJsonObject().getAsJsonArray("locations")) {
                if (loc.getAsJsonObject().get("id").getAsLong() != locationId) continue;
                for (JsonElement p : loc.getAsJsonObject().getAsJsonArray("products")) {
                    if (p.getAsJsonObject().get("productId").getAsLong() == productId) return p.getAsJsonObject().get("stock").getAsLong();
                }
            }
        }
        throw new AssertionError("no product " + productId + " at " + locationId);
    }

    /**
     * Runs the main looper first so the dialog fragment started by the last click is in place
     * before it is looked up by its tag.
     */
    private static AlertDialog returningDialog(ReturnSelectProductActivity list) {
        idle();
        return (AlertDialog) ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("returningDialog")).getDialog();
    }

    private static String title(AlertDialog d) {
        return ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void returnProductsToStockRoomLocation() throws Exception {
        SelectActionActivity action = loginAs("PACKER1");
        action.findViewById(R.id.ivReturn).performClick();
        ReturnScanLocationActivity scanScreen = next(action);

        scan(scanScreen, R.id.etScanStockLocation, "20000101");
        ReturnSelectProductActivity list = awaitNext(scanScreen);
        idle();
        assertEquals("SR1-01-01", text(list, R.id.tvLocation));
        RecyclerView rows = list.findViewById(R.id.returnProductsRecyclerView);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(0).performClick();
        AlertDialog dialog = returningDialog(list);
        assertEquals("Return Pool mat", title(dialog));

        // OK with an empty quantity only shows a toast; the next line proves the dialog was not
        // dismissed by it.
        assertEquals("Fill in the quantity.", toastOf(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.teReturnedPieces)).setText("3");
        assertEquals("Returned to stock.", toastOf(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        // Reads product 301 at location 71 from the server snapshot, so this checks that the
        // server received the return, not just the toast.
        assertEquals(15, stock(71, 301));
        assertTrue(list.isFinishing());

        // one product: the returning dialog opens at once
        scan(scanScreen, R.id.etScanStockLocation, "20000102");
        // The same scan screen takes a second location after the product list finished; awaitNext
        // waits for the screen this scan starts.
        AlertDialog single = returningDialog(awaitNext(scanScreen));
        assertTrue(single.isShowing());
        assertEquals("Return Dust mop", title(single));

        // A location marked to be emptied answers with a toast and opens no list.
        assertEquals("This location is marked to be emptied.", toastOf(() -> scan(scanScreen, R.id.etScanStockLocation, "20000105")));
    }

    @Test
    public void returnMatCallUsedBeforeServerVersion90401() {
        // ABSVERSION holds the server version string. The switch from the return-mat call sits
        // between 9.04.00 and 9.04.01, which parse to 90400 and 90401.
        BulkPackingAssistantApp.setDevicePreferencesValue("ABSVERSION", "9.04.00");
        assertTrue(BulkPackingAssistantApp.isReturnMatCallUsed());
        BulkPackingAssistantApp.setDevicePreferencesValue("ABSVERSION", "9.04.01");
        assertFalse(BulkPackingAssistantApp.isReturnMatCallUsed());
    }

    @Test
    public void absVersionFromString() {
        // Each part after the first takes two digits: "9.05.01" gives 9*10000 + 5*100 + 1 = 90501.
        // "9.04" gives 904, so a two-part string is not padded. Text after the last number is
        // ignored. A leading letter or a single part yields 0.
        assertEquals(90501, Utils.getAbsVersionFromString("9.05.01"));
        assertEquals(904, Utils.getAbsVersionFromString("9.04"));
        assertEquals(100002, Utils.getAbsVersionFromString("10.00.02-SNAPSHOT 7"));
        assertEquals(0, Utils.getAbsVersionFromString("V9.05.01"));
        assertEquals(0, Utils.getAbsVersionFromString("9"));
    }
}
