/*
 * Shows the products of a return response as rows of code, description, size and colour text.
 * Tapping a row opens a ReturningDialog built from that row's product together with the whole
 * response. The dialog is shown through the parent activity's fragment manager, and then every row
 * is rebound.
 */
package abs.bpa.activity.adapters;

import abs.bpa.R;
import abs.bpa.activity.dialogs.ReturningDialog;
import abs.bpa.activity.returnactivity.ReturnSelectProductActivity;
import abs.bpa.dao.rest.response.BPAReturnItemsResponseDTO;
import abs.bpa.dao.rest.response.BPAReturnProductDTO;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ReturnProductsListAdapter extends RecyclerView.Adapter<ReturnProductsListAdapter.ReturnProductViewHolder>
{
    /**
     * Refers to the dialog opened by the most recent tap; each tap replaces it with a new
     * instance.
     */
    private ReturningDialog returningDialog;

    private List<BPAReturnProductDTO> returnProductList;

    private BPAReturnItemsResponseDTO returnMatResponseDTO;

    private ReturnSelectProductActivity activity;


    /**
     * Constructor
     * @param returnMatResponseDTO the response holding the products used by the adapter.
     * @param activity the parent activity
     */
    public ReturnProductsListAdapter(BPAReturnItemsResponseDTO returnMatResponseDTO, ReturnSelectProductActivity activity)
    {
        // The list is read once here; getItemCount reads its size directly, so the response must
        // carry a non-null product list.
        this.returnProductList = returnMatResponseDTO.getReturnProducts();
        this.returnMatResponseDTO = returnMatResponseDTO;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ReturnProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_return_products, parent, false);
        return new ReturnProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReturnProductViewHolder holder, int position)
    {
        // position runs from 0 to getItemCount() - 1, as supplied by RecyclerView.
        BPAReturnProductDTO returnProductDTO = returnProductList.get(position);

        holder.productCode.setText(returnProductDTO.getProductCode());
        holder.productDescription.setText(returnProductDTO.getProductDescription());
        holder.productSizeDescription.setText(returnProductDTO.getProductSizeDescription());
        holder.productColor.setText(returnProductDTO.getProductColor());

        // The listener captures this row's DTO, so on every bind a recycled holder gets a new
        // listener that carries the new row's product.
        holder.itemView.setOnClickListener(v ->
        {
            // The dialog receives the whole response as well as the tapped product.
            returningDialog = ReturningDialog.newInstance(returnProductDTO, returnMatResponseDTO);

            // The tag "returningDialog" names the dialog in the activity's fragment manager.
            returningDialog.show(activity.getSupportFragmentManager(), "returningDialog");

            // Rebinds every row so the views match whatever the list holds at this point.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount()
    {
        return returnProductList.size();
    }

    static class ReturnProductViewHolder extends RecyclerView.ViewHolder
    {
        private TextView productCode;
        private TextView productDescription;
        private TextView productSizeDescription;
        private TextView productColor;

        /**
         * Constructor.
         * @param view to get the views of the list element
         */
        ReturnProductViewHolder(View view)
        {
            super(view);

            //get views from the layout
            this.productCode = view.findViewById(R.id.txtItemProductCode);
            this.productDescription = view.findViewById(R.id.txtItemProductDescription);
            this.productSizeDescription = view.findViewById(R.id.txtItemProductSizeDescription);
            // Expects list_return_products to define all four text view IDs used here.
            this.productColor = view.findViewById(R.id.txtItemProductColor);
        }
    }
}
