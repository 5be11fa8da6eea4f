/*
 * Lists plant departments as radio buttons inside a dialog and turns a tap into the new selection.
 * A bound row is checked when its ID equals the app-wide selected plant department ID. When that
 * ID is zero or negative, the row flagged as the default department is checked instead. Checking a
 * row saves its ID under the device preference "SELECTEDPLANTDEPARTMENT". It then asks the hosting
 * NavigationActivity, if that is the host, to refresh its data, and dismisses the dialog.
 */
package abs.bpa.activity.adapters;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.dao.rest.BPAPlantDepartmentDTO;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PlantDepartmentListAdapter
        extends RecyclerView.Adapter<PlantDepartmentListAdapter.PlantDepartmentViewHolder>
{
    /**
     * Holds the first radio button bound as checked and, after a tap, the one tapped; it is kept
     * across the binds of all rows.
     */
    private RadioButton lastChecked = null;
    private final DialogFragment dialogFragment;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never asked to read
     * from it.
     */
    private final List<BPAPlantDepartmentDTO> plantDepartmentList;

    public PlantDepartmentListAdapter(DialogFragment dialogFragment,
                                      @Nullable List<BPAPlantDepartmentDTO> plantDepartmentList)
    {
        this.plantDepartmentList = plantDepartmentList;
        this.dialogFragment = dialogFragment;
    }

    @NonNull
    @Override
    public PlantDepartmentListAdapter.PlantDepartmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_plant_departments_rb, parent, false);
        return new PlantDepartmentListAdapter.PlantDepartmentViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return plantDepartmentList != null ? plantDepartmentList.size() : 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(PlantDepartmentListAdapter.PlantDepartmentViewHolder holder, int position)
    {
        BPAPlantDepartmentDTO plantDepartmentDTO = plantDepartmentList.get(position);
        holder.rbPlantDepartment.setText(plantDepartmentDTO.getPlantDepartmentDescription());

        // The listener of the row this holder showed before must not fire while it is bound again
        holder.rbPlantDepartment.setOnCheckedChangeListener(null);
        // if no plant department currently selected ==> select the default
        // else if current plant department is the one in the list ==> check the plant department in the list
        if ((BulkPackingAssistantApp.getSelectedPlantDepartmentID() <= 0 &&
                plantDepartmentDTO.isDefaultPlantDepartment()) ||
                plantDepartmentDTO.getPlantDepartmentID() == BulkPackingAssistantApp.getSelectedPlantDepartmentID())
        {
            // Example: with a selected ID of 0, the row flagged as default is checked; with a
            // selected ID of 7, only the row whose ID is 7 is checked.
            holder.rbPlantDepartment.setChecked(true);
            if (lastChecked == null)
            {
                lastChecked = holder.rbPlantDepartment;
            }
        }
        else
        {
            // Unchecking is explicit because a recycled holder may still show the checked state of
            // the row it displayed before.
            holder.rbPlantDepartment.setChecked(false);
        }

        holder.rbPlantDepartment.setEnabled(true);
        // Attached only after setChecked, so setting the initial state above does not save a
        // preference or dismiss the dialog.
        holder.rbPlantDepartment.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            //save plant department global id in the device preferences
            BulkPackingAssistantApp.setDevicePreferencesValue("SELECTEDPLANTDEPARTMENT",
                    String.valueOf(plantDepartmentDTO.getPlantDepartmentID()));
            lastChecked = holder.rbPlantDepartment;
            if (dialogFragment.getActivity() instanceof NavigationActivity)
            {
                ((NavigationActivity) dialogFragment.getActivity()).refreshData();
            }
            // The dialog closes on every checked change, so one tap selects one department.
            dialogFragment.dismiss();
        });
    }

    static class PlantDepartmentViewHolder extends RecyclerView.ViewHolder
    {
        private final RadioButton rbPlantDepartment;

        PlantDepartmentViewHolder(View view)
        {
            super(view);
            // Expects list_plant_departments_rb to contain a RadioButton with the id
            // rbPlantDepartment.
            rbPlantDepartment = view.findViewById(R.id.rbPlantDepartment);
        }
    }
}
