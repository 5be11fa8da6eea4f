/*
 * Shows the products returned for a scanned location, taken from the response that
 * ReturnScanLocationActivity passes in its intent. onCreate reads the response and location label
 * once; onResume rebuilds the list adapter each time and, when there is exactly one product, opens
 * the returning dialog for it directly.
 */
package abs.bpa.activity.returnactivity;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.activity.adapters.ReturnProductsListAdapter;
import abs.bpa.activity.dialogs.ReturningDialog;
import abs.bpa.dao.rest.response.BPAReturnItemsResponseDTO;
import abs.bpa.dao.rest.response.BPAReturnProductDTO;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ReturnSelectProductActivity extends NavigationActivity {

    private TextView tvLocation;
    private List<BPAReturnProductDTO> returnProductList;
    private BPAReturnItemsResponseDTO response;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewAndData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }


    private void initViewAndData() {
        // Views must be found before initializeData, which writes the location into tvLocation.
        initializeFields();
        initializeData();
    }

    private void initializeData() {
        // Requires the intent extras to hold a Serializable under response; without extras
        // getExtras returns null and this line throws.
        response = (BPAReturnItemsResponseDTO) getIntent().getExtras().getSerializable("response");
        returnProductList = response.getReturnProducts();
        tvLocation.setText(response.getLocation());
    }

    private void initializeFields() {
        ((FrameLayout) findViewById(R.id.flContent)).addView(getLayoutInflater().inflate(R.layout.activity_return_select_product, null, false));
        recyclerView = findViewById(R.id.returnProductsRecyclerView);
        tvLocation = findViewById(R.id.tvLocation);
    }

    @Override
    public void refreshData() {
        if (returnProductList != null) {
            // The adapter gets the whole response rather than only the list; a null list leaves
            // the view empty, and an empty list shows no rows and no dialog.
            ReturnProductsListAdapter adapter = new ReturnProductsListAdapter(response, this);
            recyclerView.setAdapter(adapter);
            // The tag lookup keeps repeated resumes from stacking a second dialog while one is
            // still attached.
            if (returnProductList.size() == 1 && getSupportFragmentManager().findFragmentByTag("returningDialog") == null) {
                ReturningDialog.newInstance(returnProductList.get(0), response).show(getSupportFragmentManager(), "returningDialog");
            }
        }
    }

}
