/*
 * Lets the user swipe rows of a packing list sideways; a swipe far enough to the left opens the
 * shorting dialog of BulkPackingActivity for that row. onChildDraw checks whether the row may be
 * shorted, then either follows the finger or holds the row open by the button width. While no
 * button is showing, it installs a touch listener on the RecyclerView that watches the gesture.
 * Once the button shows, a second listener waits for the finger to lift, slides the row back,
 * makes rows clickable and resets the state. The swipeBack flag makes ItemTouchHelper treat the
 * release as no swipe, and onDraw paints the short button behind the last drawn row.
 */
package abs.bpa.activity.adapters;

import abs.bpa.R;
import abs.bpa.activity.pack.BulkPackingActivity;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper class to handle swiping functionality on the packing list.
 */
public class RouteControlBulkPackingSwipeController extends ItemTouchHelper.Callback
{
    /**
     * Pixels the row must travel left before the short action triggers, and also the width of the
     * button drawn behind the row.
     */
    private static final float BUTTON_WIDTH = 600F;

    /**
     * Set by the touch listener on an up or cancel event and consumed once by
     * convertToAbsoluteDirection.
     */
    private boolean swipeBack = false;
    private ButtonsState buttonShowedState = ButtonsState.GONE;
    /**
     * Last row passed to onChildDraw; onDraw paints the button behind it and the touch-up listener
     * clears it.
     */
    private RecyclerView.ViewHolder currentItemViewHolder = null;
    /**
     * Must be a BulkPackingActivity, since the touch listener casts it to show the shorting
     * dialog.
     */
    private Activity activity;

    public RouteControlBulkPackingSwipeController(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Enables the left or right swipe direction.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection)
    {
        // Returning 0 once after release means no swipe direction, so ItemTouchHelper brings the
        // row back instead of swiping it away.
        if (swipeBack)
        {
            swipeBack = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                            float dY, int actionState, boolean isCurrentlyActive)
    {
        // The cast requires the list to be backed by PackingProductsListAdapter.
        PackingProductsListAdapter adapter = (PackingProductsListAdapter) recyclerView.getAdapter();
        BPARouteControlBulkPackingDTO item = adapter.getItemForPosition(viewHolder.getAdapterPosition());

        if (item != null && allowShorting(item, viewHolder, recyclerView))
        {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
            {
                if (buttonShowedState != ButtonsState.GONE)
                {
                    // Example: with the button showing and the finger at dX = -250, dX becomes
                    // -600, which keeps the row open at the button width.
                    if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) dX = Math.min(dX, -BUTTON_WIDTH);
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                else
                {
                    setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            // Runs for any action state while no button is showing, so the row follows the finger
            // normally.
            if (buttonShowedState == ButtonsState.GONE)
            {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        currentItemViewHolder = viewHolder;
    }

    /**
     * Method used to determine if an item may be shorted or not.
     *
     * @param item           The item to determine if allowed o not to be shorted.
     * @param viewHolder     The RecyclerView.ViewHolder
     * @param recyclerView   The recycler view.
     * @return true if allowed, false otherwise.
     */
    private boolean allowShorting(BPARouteControlBulkPackingDTO item, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView recyclerView)
    {
        // In a two-step pack, only the row at the adapter's selected position may be shorted, and
        // only if it has a location.
        if (BulkPackingAssistantApp.is2StepPack())
        {
            return viewHolder.getAdapterPosition() ==
                    (((PackingProductsListAdapter) recyclerView.getAdapter()).getSelectedPosition()) &&
                    item.getLocation() != null;
        }

        if(item.getType() == 1)
        {
            // Rows of type 1 need a location and must not already count as packed.
            return item.getLocation() != null && !isRouteControlBulkPackingForCustomerMatTypeAlreadyPacked(item);
        }

        // Other rows may be shorted until the packed quantity reaches the quantity to be packed,
        // and a null packed quantity allows it. Example: 3 packed of 5 allows shorting; 5 of 5
        // does not.
        if(item.getQuantityPacked() != null && item.getQuantityPacked() >= item.getQuantityToBePacked())
        {
            return false;
        }

        return true;
    }

    /**
     * Determines if a RouteControlBulkPacking item of type customerMat has been already packed.
     *
     * @param item The RouteControlBulkPacking item.
     * @return true if it has been already packed, false otherwise.
     */
    private boolean isRouteControlBulkPackingForCustomerMatTypeAlreadyPacked(BPARouteControlBulkPackingDTO item)
    {
        // A null packed quantity counts as not packed; a packed quantity of 1, or of 0 with a
        // location set, counts as packed.
        return item.getQuantityPacked() != null &&
                (
                        item.getQuantityPacked() == 1 ||
                                (item.getLocation() != null && item.getQuantityPacked() == 0)
                );
    }

    private void setTouchListener(final Canvas c, final RecyclerView recyclerView,
                                  final RecyclerView.ViewHolder viewHolder, final float dX, final float dY,
                                  final int actionState, final boolean isCurrentlyActive)
    {
        // Replaces any touch listener on the RecyclerView; dX is the offset captured at the draw
        // that installed this listener, not the live finger position.
        recyclerView.setOnTouchListener((view, event) ->
        {
            // Every touch event rewrites the flag, so it is true only for the final up or cancel
            // event.
            swipeBack = event.getAction() == MotionEvent.ACTION_CANCEL ||
                    event.getAction() == MotionEvent.ACTION_UP;

            // Example: dX = -650 passes the -600 threshold; dX = -400 leaves the button hidden.
            if (dX < -BUTTON_WIDTH)
            {
                buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                // set the position of the swiped element
                ((PackingProductsListAdapter) recyclerView.getAdapter())
                        .setSelectedPosition(viewHolder.getAdapterPosition());

                ((BulkPackingActivity) activity).showShortingDialog();
            }

            if (buttonShowedState != ButtonsState.GONE)
            {
                // Swaps this listener for one that only waits for the finger to lift.
                setTouchUpListener(c, recyclerView, viewHolder, dY, actionState, isCurrentlyActive);
            }

            return false;
        });
    }

    private void setTouchUpListener(final Canvas c, final RecyclerView recyclerView,
                                    final RecyclerView.ViewHolder viewHolder, float dY, int actionState,
                                    boolean isCurrentlyActive)
    {
        recyclerView.setOnTouchListener((view, event) ->
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // Draws the row at offset 0 so it slides back into place before the state is
                // reset.
                super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive);
                setItemsClickable(recyclerView);
                swipeBack = false;
                buttonShowedState = ButtonsState.GONE;
                currentItemViewHolder = null;
            }
            // Returning false leaves the event to the RecyclerView and ItemTouchHelper.
            return false;
        });
    }

    private void setItemsClickable(RecyclerView recyclerView)
    {
        for (int i = 0; i < recyclerView.getChildCount(); i++)
        {
            // Only the child views attached at this moment are affected.
            recyclerView.getChildAt(i).setClickable(true);
        }
    }

    private void drawButtons(Canvas canvas, RecyclerView.ViewHolder viewHolder)
    {
        View itemView = viewHolder.itemView;
        Paint p = new Paint();

        RectF shortRect = new RectF(itemView.getRight(), itemView.getTop(),
                itemView.getRight() - BUTTON_WIDTH, itemView.getBottom());
        p.setColor(ContextCompat.getColor(activity, R.color.colorShortItem));
        canvas.drawRoundRect(shortRect, 0, 0, p);
        drawText(activity.getResources().getString(R.string.txtSwipeShortItem).toUpperCase(),
                canvas, shortRect, p);
    }

    private void drawText(String text, Canvas c, RectF button, Paint p)
    {
        p.setColor(ContextCompat.getColor(activity, R.color.colorAccent));
        p.setAntiAlias(true);
        p.setTextSize(activity.getResources().getDimension(R.dimen.listLine2TextSize));

        float textWidth = p.measureText(text);
        // Centres the text horizontally in the button; adding half the text size to centerY lowers
        // the baseline so the text sits near the vertical centre.
        c.drawText(text, button.centerX() - (textWidth / 2), button.centerY() + (p.getTextSize() / 2), p);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
        // Not used; swipes are handled through the touch listeners.
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // Not used; drag and drop functionality is disabled.
        return false;
    }

    public void onDraw(Canvas c)
    {
        // Nothing is painted until onChildDraw has recorded a row.
        if (currentItemViewHolder != null)
        {
            drawButtons(c, currentItemViewHolder);
        }
    }
}
