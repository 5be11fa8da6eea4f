/*
 * Robolectric tests for the action menu, the navigation drawer, the plant-department picker and
 * the user settings screen. Each test logs in, and settings changed on `server` take effect only
 * at the next `loginAs`. The static helpers click a view and resolve which activity class its
 * intent starts, test visibility, fire a drawer item, and re-read the stored left-handed flag, so
 * the tests can check both the screens and what was saved.
 */
package abs.bpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.activity.LogInActivity;
import abs.bpa.activity.SelectActionActivity;
import abs.bpa.activity.UserSettingsActivity;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.activity.returnactivity.ReturnScanLocationActivity;
import abs.bpa.activity.store.MatStorageActivity;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;

public class NavigationTest extends AppTestSupport {

    /**
     * Clicks the view, then takes the next started intent from the shadow activity and loads its
     * target class by name. Robolectric removes that intent from its queue, so each call sees the
     * next launch. If the click starts nothing, the intent is null and this throws.
     */
    static Class<?> opened(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Only `VISIBLE` counts as shown; both `INVISIBLE` and `GONE` give false.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Fires the menu item's handler directly without opening the drawer, then idles so the work it
     * posts runs before the caller checks the result.
     */
    static void drawerItem(Activity a, int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * The object cache is cleared first so the query reads the database, not an object cached
     * before the save. It reads the first user row and throws if the table is empty.
     */
    static boolean storedLeftHanded() {
        DatabaseHelper.getInstance().getBpaSystemUserDbManager().clearObjectCache();
        return DatabaseHelper.getInstance().getBpaSystemUserDbManager().queryForAll().get(0).isLeftHandedOperation();
    }

    @Test
    public void actionMenu() throws Exception {
        SelectActionActivity menu = loginAs("PACKER1");
        // With no settings changed, the pack, store and return options are shown and the two-step
        // pack option is hidden.
        assertTrue(shown(menu, R.id.ivPack) && shown(menu, R.id.ivStore) && shown(menu, R.id.ivReturn));
        assertFalse(shown(menu, R.id.ivPack2) || shown(menu, R.id.tvPack2));
        assertEquals(SelectDeliveryDayActivity.class, opened(menu, R.id.ivPack));
        // Choosing the one-step pack records step 1 for the packing screens; the two-step option
        // at the end records step 2.
        assertEquals(1, BulkPackingAssistantApp.getPackingStep());
        assertEquals(MatStorageActivity.class, opened(menu, R.id.ivStore));
        assertEquals(ReturnScanLocationActivity.class, opened(menu, R.id.ivReturn));

        // Back press handling: the first press only shows the hint toast. After 3 idle seconds
        // that press no longer counts, so the second press again only warns. The third comes right
        // after it and finishes the menu.
        menu.onBackPressed();
        assertEquals(string(R.string.msgPressBack), toast());
        assertFalse(menu.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());

        server.setSetting("BPASHOW2STEPPACK", "true");
        server.setSetting("BPASHOWSTORE", "false");
        server.setSetting("BPASHOWRETURN", "false");
        // A fresh login is needed for the changed server settings to reach the menu.
        menu = loginAs("PACKER1");
        assertTrue(shown(menu, R.id.ivPack2) && shown(menu, R.id.tvPack2));
        assertFalse(shown(menu, R.id.ivStore) || shown(menu, R.id.tvStore) || shown(menu, R.id.ivReturn));
        assertEquals(SelectDeliveryDayActivity.class, opened(menu, R.id.ivPack2));
        assertEquals(2, BulkPackingAssistantApp.getPackingStep());
    }

    @Test
    public void drawerHomeSettingsAndLogout() throws Exception {
        SelectActionActivity menu = loginAs("PACKER1");
        // The user's name from the server appears in the drawer header, and the department picker
        // stays hidden unless packing by department is on.
        assertEquals("Anna Packer", text(menu, R.id.systemUserName));
        assertFalse(shown(menu, R.id.layoutPickPlantDepartment));
        drawerItem(menu, R.id.nav_home);
        assertEquals(SelectActionActivity.class, next(menu).getClass());
        drawerItem(menu, R.id.nav_settings);
        assertEquals(UserSettingsActivity.class, next(menu).getClass());
        // Logging out reaches the login screen both while the server answers and, below, after it
        // has been stopped.
        drawerItem(menu, R.id.log_out);
        assertTrue(awaitNext(menu) instanceof LogInActivity);
        server.stop();
        drawerItem(menu, R.id.log_out);
        assertTrue(awaitNext(menu) instanceof LogInActivity);
    }

    @Test
    public void packByDepartment() throws Exception {
        server.setSetting("BPAPACKBYDEPARTMENT", "1");
        SelectActionActivity menu = loginAs("PACKER1");
        // With packing by department on, the first department is preselected and shown both in the
        // drawer and as the options-menu title.
        assertEquals("Mats", text(menu, R.id.plantDepartment));
        assertTrue(shown(menu, R.id.pickerPlantDepartment));
        assertEquals("Mats", shadowOf(menu).getOptionsMenu().findItem(R.id.txtCurrentPlantDepartment).getTitle().toString());

        // The picker opens as a dialog listing the two departments, with the current one checked.
        menu.findViewById(R.id.layoutPickPlantDepartment).performClick();
        idle();
        RecyclerView list = latestDialog().findViewById(R.id.plantDepartmentList);
        assertEquals(2, list.getChildCount());
        RadioButton mats = list.getChildAt(0).findViewById(R.id.rbPlantDepartment);
        RadioButton washroom = list.getChildAt(1).findViewById(R.id.rbPlantDepartment);
        assertTrue(mats.isChecked() && "Mats".equals(mats.getText().toString()));
        assertEquals("Washroom", washroom.getText().toString());
        // Picking Washroom stores its key "2" as the device preference and starts a new menu that
        // shows the new name.
        washroom.performClick();
        idle();
        assertEquals("2", BulkPackingAssistantApp.getDevicePreferencesValue("SELECTEDPLANTDEPARTMENT"));
        SelectActionActivity again = next(menu);
        assertEquals("Washroom", text(again, R.id.plantDepartment));
        assertEquals("Washroom", shadowOf(again).getOptionsMenu().findItem(R.id.txtCurrentPlantDepartment).getTitle().toString());

        // no department chosen and none is the default: the screen opens and names none
        BulkPackingAssistantApp.setDevicePreferencesValue("SELECTEDPLANTDEPARTMENT", "0");
        // The update builder has no where clause, so this clears the default flag on every
        // department row, leaving none to fall back to for key "0".
        DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().updateBuilder().updateColumnValue("defaultPlantDepartment", false).update();
        SelectActionActivity none = start(new Intent(again, SelectActionActivity.class));
        idle();
        // The title is an empty string rather than a department name.
        assertEquals("", shadowOf(none).getOptionsMenu().findItem(R.id.txtCurrentPlantDepartment).getTitle().toString());
    }

    @Test
    public void userSettingsLeftHand() throws Exception {
        SelectActionActivity menu = loginAs("PACKER1");
        drawerItem(menu, R.id.nav_settings);
        UserSettingsActivity settings = next(menu);
        // The switch starts off. Saving persists the change to the user row and to the app-wide
        // flag, and closes the screen.
        Switch leftHand = settings.findViewById(R.id.swLeftHandOperation);
        assertFalse(leftHand.isChecked());
        leftHand.performClick();
        shadowOf(settings).clickMenuItem(R.id.actionSaveSettings);
        assertTrue(settings.isFinishing());
        assertTrue(storedLeftHanded());
        assertTrue(BulkPackingAssistantApp.isLeftHandOperation());

        drawerItem(menu, R.id.nav_settings);
        settings = next(menu);
        leftHand = settings.findViewById(R.id.swLeftHandOperation);
        assertTrue(leftHand.isChecked());
        // Flipping the switch back and cancelling closes the screen without writing, so the stored
        // value stays true.
        leftHand.performClick();
        shadowOf(settings).clickMenuItem(R.id.actionCancelSettings);
        assertTrue(settings.isFinishing());
        assertTrue(storedLeftHanded());
    }
}
