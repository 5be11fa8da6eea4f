/*
 * Lists plant departments read from the local database in a RecyclerView. The adapter receives
 * this fragment together with the list. Whenever the dialog is dismissed, a NavigationActivity
 * host refreshes its header and is replaced by SelectActionActivity in a new task. Because the
 * dialog is cancelable, that dismissal handling also runs after a back press or an outside tap.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.activity.SelectActionActivity;
import abs.bpa.activity.adapters.PlantDepartmentListAdapter;
import abs.bpa.dao.rest.BPAPlantDepartmentDTO;
import abs.bpa.db.base.DatabaseHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

public class SelectPlantDepartmentDialog extends DialogFragment {

    private Activity activity;
    private LayoutInflater inflater;
    private RecyclerView plantDepartmentList;

    /* ======== OVERRIDE METHODS ======== */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull fails at once if the fragment is not attached. The inflater is cached
        // here for onCreateDialog.
        activity = Objects.requireNonNull(getActivity());
        inflater = activity.getLayoutInflater();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_plant_department, null);
        initRecycleView(view);
        populateRecycleView();
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setTitle(getString(R.string.titleSelectPlantDepartment))
                .setCancelable(true)
                .setView(view)
                .create();
        dialog.show();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a NavigationActivity host is refreshed and redirected; any other host simply sees
        // the dialog close.
        if (activity instanceof NavigationActivity) {
            ((NavigationActivity) activity).refreshHeader();
            Intent i = new Intent(activity, SelectActionActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the current task, so SelectActionActivity
            // becomes its only activity and back cannot return to the previous screens.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    /* ======== UI METHODS ======== */

    private void initRecycleView(View view) {
        plantDepartmentList = view.findViewById(R.id.plantDepartmentList);
        plantDepartmentList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(activity.getApplicationContext());
        plantDepartmentList.setLayoutManager(llm);
        plantDepartmentList.setItemAnimator(new DefaultItemAnimator());
    }

    private void populateRecycleView() {
        // queryForAll loads every stored department; an empty table gives an empty list and an
        // empty dialog.
        List<BPAPlantDepartmentDTO> list = DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().queryForAll();
        PlantDepartmentListAdapter adapter = new PlantDepartmentListAdapter(this, list);
        plantDepartmentList.setAdapter(adapter);
    }
}
