/*
 * Shows the routes available for packing with their deadline, route number and description, depot
 * and progress, and opens packing for a tapped route. A tap on a route that another user is
 * packing, or that is completed, first asks for confirmation; the dialog's yes button leads to the
 * same start path. Starting records the route as the app's current route, then picks the next
 * screen from app-wide settings. In step 2 of a two-step pack with mat transport, an unfinished
 * route opens the transport unit scan dialog and a finished one opens BulkPacking2Activity. In
 * every other case BulkPackingActivity opens.
 */
package abs.bpa.activity.adapters;

import abs.bpa.R;
import abs.bpa.activity.dialogs.ScanMatTransportUnitDialog;
import abs.bpa.activity.pack.BulkPacking2Activity;
import abs.bpa.activity.pack.BulkPackingActivity;
import abs.bpa.activity.pack.SelectRouteActivity;
import abs.bpa.dao.rest.response.BPARouteControlDTO;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RouteListAdapter extends RecyclerView.Adapter<RouteListAdapter.RouteViewHolder>
{
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<BPARouteControlDTO> routeList;

    private SelectRouteActivity activity;

    /**
     * Holds the scan dialog last opened by startPackingActivity.
     */
    protected ScanMatTransportUnitDialog uniqueItemScanDialog;

    /**
     * Constructor.
     *
     * @param activity The parent activity.
     */
    public RouteListAdapter(List<BPARouteControlDTO> routeList, SelectRouteActivity activity)
    {
        this.routeList = routeList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RouteListAdapter.RouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_routes, parent, false);
        return new RouteListAdapter.RouteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, int position)
    {
        BPARouteControlDTO routeControlDTO = routeList.get(position);
        // Deadlines arrive as ints such as 1430; getDeadlineToDisplay turns them into clock text.
        holder.txtDeadline.setText(getDeadlineToDisplay(routeControlDTO.getPackingDeadline()));
        holder.txtRouteNoAndDesc.setText(
                BulkPackingAssistantApp.getContext().getString(R.string.txtRouteNoAndDesc,
                        String.valueOf(routeControlDTO.getRouteNumber()),
                        routeControlDTO.getRouteDescription()));
        holder.textDepot.setText(routeControlDTO.getDepotDescription());

        // Both progress views are reset on each bind because holders are recycled.
        showProgress(holder, routeControlDTO);

        holder.itemView.setOnClickListener(v ->
        {
            // If the packing has been started by another user in another device or it has been
            // completed, ask if we should override it or not.
            if (routeControlDTO.getBulkPackingStatus() == BPARouteControlDTO.STATUS_IN_PROGRESS && !(routeControlDTO
                    .getBulkPackingUserName().equals(BulkPackingAssistantApp.getSystemUserFullName())))
            {
                // Reached when the route is in progress and the packing user name differs from the
                // current user's full name; that name must then be non-null.
                showPackingStatusDialog(routeControlDTO,
                        activity.getString(R.string.msgPackingInProgress,
                                routeControlDTO.getBulkPackingUserName()));
            }
            else if (routeControlDTO.getBulkPackingStatus() == BPARouteControlDTO.STATUS_COMPLETED)
            {
                // A completed route asks for confirmation whoever packed it.
                showPackingStatusDialog(routeControlDTO,
                        activity.getString(R.string.msgPackingCompleted,
                                routeControlDTO.getBulkPackingUserName()));
            }
            else
            {
                // Routes not yet started, or in progress by the current user, open without a
                // prompt.
                startPackingActivity(routeControlDTO);
            }
        });
    }

    /**
     * Method used to start the packing activity
     * @param routeControlDTO The route control data transfer object
     */
    private void startPackingActivity(BPARouteControlDTO routeControlDTO)
    {
        // Set first so that whichever screen or dialog opens next reads this route as the current
        // one.
        BulkPackingAssistantApp.setCurrentRouteControlId(routeControlDTO.getRouteControlId());
        // in the second step of a 2 step pack with mat transport, scan the transport unit
        // or open the packing2 activity for a completed route
        if(BulkPackingAssistantApp.hasMatTransport() && BulkPackingAssistantApp.is2StepPack() &&
                BulkPackingAssistantApp.getPackingStep() == BulkPackingAssistantApp.BULK_PACKING_STEP_2)
        {
            // Example: a route below PACKED_COMPLETED goes to the scan dialog; one equal to it
            // opens BulkPacking2Activity flagged as completed.
            if (routeControlDTO.getPackedPercent() != BPARouteControlDTO.PACKED_COMPLETED)
            {
                // Stored app-wide because the dialog is created without arguments here.
                BulkPackingAssistantApp.setSelectedDeliveryDay(activity.getSelectedDeliveryDay());
                uniqueItemScanDialog = ScanMatTransportUnitDialog.newInstance();
                uniqueItemScanDialog.show(activity.getSupportFragmentManager(), "scanPalletDialog");
            }
            else
            {
                Intent routeScreen2Intent = new Intent(activity.getApplicationContext(),
                        BulkPacking2Activity.class);
                // The title joins number and description with a dash; for example, route 12
                // described "North" gives "12-North".
                routeScreen2Intent.putExtra("routeTitle", routeControlDTO.getRouteNumber() + "-"
                        + routeControlDTO.getRouteDescription());
                routeScreen2Intent.putExtra("completedRoute", true);
                activity.startActivity(routeScreen2Intent);
            }
        }
        else
        {
            Intent routeScreenIntent = new Intent(activity.getApplicationContext(),
                    BulkPackingActivity.class);
            routeScreenIntent.putExtra("deliveryDate", activity.getSelectedDeliveryDay());
            routeScreenIntent.putExtra("routeTitle", routeControlDTO.getRouteNumber() + "-"
                    + routeControlDTO.getRouteDescription());
            activity.startActivity(routeScreenIntent);
        }
        // Rebinds every row after the navigation starts.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return routeList != null ? routeList.size() : 0;
    }

    public static class RouteViewHolder extends RecyclerView.ViewHolder
    {
        private TextView txtDeadline;
        private AppCompatImageView imageRouteDone;
        private TextView txtRouteNoAndDesc;
        private TextView textDepot;
        private RelativeLayout progressBarLayout;
        private ProgressBar progressBar;
        private TextView textPercentage;

        /**
         * Constructor.
         *
         * @param view to get the component views
         */
        public RouteViewHolder(View view)
        {
            super(view);
            this.txtDeadline = view.findViewById(R.id.txtDeadline);
            this.imageRouteDone = view.findViewById(R.id.imageRouteDone);
            this.txtRouteNoAndDesc = view.findViewById(R.id.txtRouteNoAndDesc);
            this.progressBarLayout = view.findViewById(R.id.routeProgressBarLayout);
            this.progressBar = view.findViewById(R.id.routeProgressBar);
            this.textPercentage = view.findViewById(R.id.textPercentage);
            this.textDepot = view.findViewById(R.id.txtDepot);
        }
    }

    /**
     * Method used to display the progress.
     *
     * @param viewHolder     The route view holder containing the views to display the progress.
     * @param routeControlDTO The BPARouteControlDTO item to retrieve the percentage from.
     */
    private void showProgress(RouteViewHolder viewHolder, BPARouteControlDTO routeControlDTO)
    {
        // Both indicators are hidden first so a recycled holder never shows both.
        viewHolder.imageRouteDone.setVisibility(View.GONE);
        viewHolder.progressBarLayout.setVisibility(View.GONE);
        if (routeControlDTO.getPackedPercent() == BPARouteControlDTO.PACKED_COMPLETED)
        {
            viewHolder.imageRouteDone.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.progressBarLayout.setVisibility(View.VISIBLE);
            // The packed percent is used directly as the progress value.
            viewHolder.progressBar.setProgress(routeControlDTO.getPackedPercent());
            viewHolder.textPercentage.setText(BulkPackingAssistantApp.getContext().getResources()
                    .getString(R.string.valueProgress, routeControlDTO.getPackedPercent()));
        }
    }

    /**
     * Get the deadline of the route to be displayed.
     *
     * @param deadline The deadline of the route in number. (1430)
     * @return The deadline of the route in time representaion. (14:30)
     */
    private String getDeadlineToDisplay(int deadline)
    {
        // Zero means no deadline and shows an empty string.
        if (deadline == 0)
        {
            return "";
        }

        // will always generate 4 digits
        @SuppressLint("DefaultLocale")
        String deadlineRepresentation = (deadline / 1000 == 0 ? "0" + deadline / 100 : deadline / 100)
                + ":" + deadline / 10 % 10 + deadline % 10;

        // Example: 1430 gives 14, ":", 3 and 0, so "14:30"; 930 has a zero thousands digit, so the
        // hour is padded and the result is "09:30".
        return deadlineRepresentation;
    }

    /**
     * Method used to show the dialog that will determine if the pack route will be accessed
     * and the route activity will started.
     * @param packingMessage the message to be displayed
     */
    private void showPackingStatusDialog(BPARouteControlDTO routeControlDTO, String packingMessage)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AppDialogTheme);

        dialogBuilder.setTitle(activity.getString(R.string.titleWarning));
        // Not cancelable, so the dialog closes only through its yes or no button.
        dialogBuilder.setMessage(packingMessage).setCancelable(false);
        dialogBuilder.setPositiveButton(activity.getResources().getString(R.string.yes), (dialog, i) ->
        {
            dialog.dismiss();
            // Yes proceeds exactly as an unprompted tap would, overriding the status shown.
            startPackingActivity(routeControlDTO);
        });
        // No only closes the dialog and leaves the current route unchanged.
        dialogBuilder.setNegativeButton(activity.getResources().getString(R.string.no), (dialog, id) ->
        {
            dialog.dismiss();
        });

        dialogBuilder.create().show();
    }
}
