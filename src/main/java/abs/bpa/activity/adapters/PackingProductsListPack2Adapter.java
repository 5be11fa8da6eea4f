/*
 * RecyclerView adapter for the second packing screen, rendering lines for BulkPacking2Activity
 * with one highlighted row tracked by index. Binding follows the same steps as the first-step
 * adapter: packing-done check, text fields, selection colors, then a type-based status icon. Every
 * line gets the same layout whatever its type, with stop and customer always shown. On click the
 * activity receives the line at the resulting selected position, then all rows are rebound.
 */
package abs.bpa.activity.adapters;

import abs.bpa.R;
import abs.bpa.activity.pack.BulkPacking2Activity;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PackingProductsListPack2Adapter extends RecyclerView.Adapter<PackingProductsListPack2Adapter.PackingProductListViewHolder> {


    /**
     * Refreshed from the activity on every bind; true disables rows and clears the selection.
     */
    boolean isPackingDone;
    /**
     * Held as passed in and never resized here; callers that change it must notify the adapter.
     */
    private List<BPARouteControlBulkPackingDTO> packingLinesList;
    private BulkPacking2Activity activity;
    /**
     * Starts at 0, so the first line is highlighted until a click or a done-state bind changes it;
     * NO_POSITION means none.
     */
    private int selectedPosition = 0;

    public PackingProductsListPack2Adapter(BulkPacking2Activity activity, List<BPARouteControlBulkPackingDTO> packingLinesList) {
        this.packingLinesList = packingLinesList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public PackingProductListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_packing_products, parent, false);
        return new PackingProductListViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return packingLinesList != null ? packingLinesList.size() : 0;

    }

    /**
     * Returns null only after the selection was cleared by a done-state bind.
     */
    public BPARouteControlBulkPackingDTO getSelectedItem() {
        if (selectedPosition != RecyclerView.NO_POSITION) {
            return packingLinesList.get(selectedPosition);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull PackingProductListViewHolder holder, int position) {
        BPARouteControlBulkPackingDTO it = packingLinesList.get(position);

        updateViewsPerLineType(holder, it);

        // The first bind after the activity reports done clears the selection, so that row and all
        // rows bound after it render unselected.
        isPackingDone = activity.isPackingDone();
        if (isPackingDone) {
            selectedPosition = RecyclerView.NO_POSITION;
        }
        holder.valueListProductCode.setText(it.getProductCode());
        // Description and size joined by one space, e.g. "Mat" and "85x150" give "Mat 85x150".
        holder.valueListProductDescr.setText(String.format("%s %s", it.getProductDesc(), Utils.getStringOrEmptyString(it.getSizeDesc())));
        holder.valueListColor.setText(it.getColor());

        // Selected row: blue background, white text; others: white background, listTextLine1Color
        // text.
        int selectedBG = selectedPosition == position ? ContextCompat.getColor(activity, R.color.packingLineColorBlue) : ContextCompat.getColor(activity, R.color.textColorWhite);
        int selectedTC = selectedPosition == position ? ContextCompat.getColor(activity, R.color.textColorWhite) : ContextCompat.getColor(activity, R.color.listTextLine1Color);
        changeSelectedItemColor(holder, selectedBG, selectedTC);

        // Only the icon on the operator's hand side is filled and shown.
        ImageView packingIcon = BulkPackingAssistantApp.isLeftHandOperation() ? holder.packingLineIconLeftHand : holder.packingLineIconRightHand;
        updatePackingIcon(packingIcon, it, position);
        holder.packingLineIconLeftHand.setVisibility(BulkPackingAssistantApp.isLeftHandOperation() ? View.VISIBLE : View.GONE);
        holder.packingLineIconRightHand.setVisibility(BulkPackingAssistantApp.isLeftHandOperation() ? View.GONE : View.VISIBLE);

        holder.itemView.setEnabled(!isPackingDone);

        // The line sent to the activity is read at the new selected position, so in 2-step pack
        // mode a click re-sends the line already selected rather than the one tapped.
        holder.itemView.setOnClickListener(v -> {
            selectedPosition = BulkPackingAssistantApp.is2StepPack() ? getSelectedPosition() : position;
            activity.setCurrentPackingLine(packingLinesList.get(selectedPosition));
            activity.updateBottomLayoutAndButton();
            // Full rebind because both the old and the new highlighted rows change.
            notifyDataSetChanged();
        });

    }

    /**
     * Ignores line type: half-weight description, stop number with customer name, pieces to pack,
     * and bundles only when bundle size exceeds 1.
     */
    private void updateViewsPerLineType(PackingProductListViewHolder holder, BPARouteControlBulkPackingDTO it) {
        holder.valueListProductDescr.setLayoutParams(getLayoutParam(0.5f));
        holder.valueListCustomerName.setVisibility(View.VISIBLE);
        holder.valueListCustomerName.setText(activity.getString(R.string.txtStopAndCustomer, it.getStopNumber(), it.getCustomerName()));
        if (it.getBundleSize() > 1) {
            holder.txtBundles.setVisibility(TableRow.VISIBLE);
            holder.valueListBundles.setVisibility(TableRow.VISIBLE);
            holder.valueListBundles.setText(Utils.getBundledToPackQuantity(it));
        } else {
            holder.txtBundles.setVisibility(TableRow.GONE);
            holder.valueListBundles.setVisibility(TableRow.GONE);
        }
        holder.txtPcs.setVisibility(TableRow.VISIBLE);
        holder.valueListToBeDeliveredQty.setVisibility(TableRow.VISIBLE);
        holder.valueListToBeDeliveredQty.setText(String.valueOf(it.getQuantityToBePacked()));
    }

    /**
     * Height 0 with a weight lets the parent LinearLayout size the view by weight.
     */
    private LinearLayout.LayoutParams getLayoutParam(float weight) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, weight);
    }


    /**
     * A type other than 1 to 4 leaves the current image untouched.
     */
    private void updatePackingIcon(ImageView packingLineIcon, BPARouteControlBulkPackingDTO it, int position) {
        switch (it.getType()) {
            case 1: // CUSTOMER MAT
                updatePackingIconForTypeCustomerMat(packingLineIcon, it, position);
                break;
            case 2: // CUSTOMER POOL LOGO MAT
                updatePackingIconForTypeCustomerPoolLogoMat(packingLineIcon, it, position);
                break;
            case 3: // POOL BULK ITEM
                updatePackingIconForTypePoolBulkItem(packingLineIcon, it, position);
                break;
            case 4: // ONE WAY
                updatePackingIconForTypeOneWay(packingLineIcon, it, position);
                break;
        }
    }

    /**
     * Null packed count clears the image; below the quantity to pack, e.g. 3 of 5, warns;
     * otherwise shows the done icon.
     */
    private void updatePackingIconForTypeOneWay(ImageView packingIcon, BPARouteControlBulkPackingDTO it, int position) {
        if (it.getQuantityPacked() == null) {
            packingIcon.setImageResource(0);
        } else if (it.getQuantityPacked() < it.getQuantityToBePacked()) {
            packingIcon.setImageResource(R.drawable.ic_packing_warning);
        } else {
            packingIcon.setImageResource(selectedPosition == position ? R.drawable.ic_packing_line_done_selected : R.drawable.ic_packing_line_done_not_selected);
        }
    }

    /**
     * As for one-way lines, but an unpacked line shows the square icon.
     */
    private void updatePackingIconForTypePoolBulkItem(ImageView packingLineIcon, BPARouteControlBulkPackingDTO it, int position) {
        if (it.getQuantityPacked() == null) {
            packingLineIcon.setImageResource(selectedPosition == position ? R.drawable.ic_packing_line_square_selected : R.drawable.ic_packing_line_square_not_selected);
        } else if (it.getQuantityPacked() < it.getQuantityToBePacked()) {
            packingLineIcon.setImageResource(R.drawable.ic_packing_warning);
        } else {
            packingLineIcon.setImageResource(selectedPosition == position ? R.drawable.ic_packing_line_done_selected : R.drawable.ic_packing_line_done_not_selected);
        }
    }

    /**
     * Unpacked lines show the circle icon; otherwise the same warning and done rule.
     */
    private void updatePackingIconForTypeCustomerPoolLogoMat(ImageView packingLineIcon, BPARouteControlBulkPackingDTO it, int position) {
        if (it.getQuantityPacked() == null) {
            packingLineIcon.setImageResource(selectedPosition == position ? R.drawable.ic_packing_circle_selected : R.drawable.ic_packing_line_circle_not_selected);
        } else if (it.getQuantityPacked() < it.getQuantityToBePacked()) {
            packingLineIcon.setImageResource(R.drawable.ic_packing_warning);
        } else {
            packingLineIcon.setImageResource(selectedPosition == position ? R.drawable.ic_packing_line_done_selected : R.drawable.ic_packing_line_done_not_selected);
        }
    }

    /**
     * Only a packed count of exactly 0 warns; any positive count, e.g. 2 of 5, shows done.
     */
    private void updatePackingIconForTypeCustomerMat(ImageView packingLineIcon, BPARouteControlBulkPackingDTO it, int position) {
        if (it.getQuantityPacked() == null) {
            packingLineIcon.setImageResource(selectedPosition == position ? R.drawable.ic_packing_line_hexagon_selected : R.drawable.ic_packing_line_hexagon_not_selected);
        } else if (it.getQuantityPacked() == 0) {
            packingLineIcon.setImageResource(R.drawable.ic_packing_warning);
        } else {
            packingLineIcon.setImageResource(selectedPosition == position ? R.drawable.ic_packing_line_done_selected : R.drawable.ic_packing_line_done_not_selected);
        }
    }


    /**
     * One text color is applied to every TextView, hidden ones included.
     */
    private void changeSelectedItemColor(@NonNull PackingProductListViewHolder holder, int selectedBG, int selectedTC) {
        holder.itemView.setBackgroundColor(selectedBG);
        holder.valueListProductCode.setTextColor(selectedTC);
        holder.valueListProductDescr.setTextColor(selectedTC);
        holder.valueListCustomerName.setTextColor(selectedTC);
        holder.valueListToBeDeliveredQty.setTextColor(selectedTC);
        holder.valueListColor.setTextColor(selectedTC);
        holder.txtPcs.setTextColor(selectedTC);
        holder.txtBundles.setTextColor(selectedTC);
        holder.valueListBundles.setTextColor(selectedTC);

    }

    /**
     * Only stores the index; a notify call is needed to redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }


    /**
     * Caches each child view once per inflated row; the fields are assigned only in the
     * constructor.
     */
    public static class PackingProductListViewHolder extends RecyclerView.ViewHolder {

        private TextView valueListProductCode;
        private TextView valueListProductDescr;
        private TextView valueListCustomerName;
        private TextView valueListColor;
        private TextView valueListToBeDeliveredQty;
        private TextView valueListBundles;
        private TextView txtPcs;
        private TextView txtBundles;
        private ImageView packingLineIconRightHand;
        private ImageView packingLineIconLeftHand;

        public PackingProductListViewHolder(@NonNull View itemView) {
            super(itemView);
            valueListProductCode = itemView.findViewById(R.id.valueListProductCode);
            valueListProductDescr = itemView.findViewById(R.id.valueListProductDescr);
            valueListCustomerName = itemView.findViewById(R.id.valueListCustomerName);
            valueListColor = itemView.findViewById(R.id.valueListColor);
            valueListToBeDeliveredQty = itemView.findViewById(R.id.valueListToBeDeliveredQty);
            valueListBundles = itemView.findViewById(R.id.valueListBundlesNumber);
            txtPcs = itemView.findViewById(R.id.piecesTextView);
            txtBundles = itemView.findViewById(R.id.bundlesTextView);
            packingLineIconRightHand = itemView.findViewById(R.id.packingLineIconRightHand);
            packingLineIconLeftHand = itemView.findViewById(R.id.packingLineIconLeftHand);
        }
    }
}
