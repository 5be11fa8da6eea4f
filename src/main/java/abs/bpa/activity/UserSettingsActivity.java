/*
 * Lets the signed-in user turn left-handed operation on or off. refreshData loads the first row of
 * the system user table into a field and sets the switch from it; save copies the switch state
 * into that same object and writes it back with createOrUpdate, while cancel finishes without
 * writing. An empty user table makes get(0) throw during onCreate.
 */
package abs.bpa.activity;

import abs.bpa.R;
import abs.bpa.dao.rest.response.BPASystemUserDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.util.CustomToast;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class UserSettingsActivity extends AppCompatActivity {

    /**
     * This is the row loaded by refreshData; actionSave changes only the left-handed flag, so
     * every other column is written back with its loaded value.
     */
    private BPASystemUserDTO bpaSystemUSerDTO;
    private Switch swLeftHandOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);
        initViewAndData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_settings_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.actionSaveSettings:
                // The write happens synchronously before finish, and the toast uses the
                // application context so it outlives this screen.
                actionSave();
                finish();
                CustomToast.showShort(getApplicationContext(), R.string.msgAllConfigSaved);
                return true;
            case R.id.actionCancelSettings:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void actionSave() {
        bpaSystemUSerDTO.setLeftHandedOperation(swLeftHandOperation.isChecked());
        DatabaseHelper.getInstance().getBpaSystemUserDbManager().createOrUpdate(bpaSystemUSerDTO);
    }

    private void initViewAndData() {
        swLeftHandOperation = findViewById(R.id.swLeftHandOperation);
        Toolbar toolbar = findViewById(R.id.toolbarUserSettings);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.titleUserSettings);

        refreshData();
    }

    private void refreshData() {
        bpaSystemUSerDTO = DatabaseHelper.getInstance().getBpaSystemUserDbManager().queryForAll().get(0);
        swLeftHandOperation.setChecked(bpaSystemUSerDTO.isLeftHandedOperation());
    }
}
