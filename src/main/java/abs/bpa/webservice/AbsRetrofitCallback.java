/*
 * Wraps a Retrofit callback so the progress dialog shown at construction is dismissed when the
 * call ends, then routes the outcome. A successful response goes to the subclass's
 * onSuccessResponse. Error responses and transport failures become toasts, or, when the logout
 * flag is set, a call to onLogoutFailure.
 */
package abs.bpa.webservice;

import abs.bpa.R;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;
import abs.bpa.util.Utils;

import android.app.ProgressDialog;
import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;

public abstract class AbsRetrofitCallback<T> implements Callback<T> {

    private final ProgressDialog progressDialog;
    private boolean logout;

    /**
     * Shows the dialog at once, so the context must be able to display it; in this form logout
     * stays false.
     */
    protected AbsRetrofitCallback(final Context context, final String mssg) {
        progressDialog = Utils.showProgressDialog(context, "", mssg);
    }

    protected AbsRetrofitCallback(final Context context, final String mssg, final boolean logout) {
        progressDialog = Utils.showProgressDialog(context, "", mssg);
        this.logout = logout;
    }

    public abstract void onSuccessResponse(T body);

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if(response.isSuccessful()) {
            onSuccessResponse(response.body());
        } else {
            if(logout){
                onLogoutFailure();
            } else {
                // Error responses map by HTTP code: 401 shows the invalid user or password
                // message, 404 the connection-not-ok message, and any other code the unexpected
                // error message.
                if(response.code()==HttpURLConnection.HTTP_UNAUTHORIZED) {
                    CustomToast.showShort(BulkPackingAssistantApp.getContext(),R.string.msgInvalidUserPassword);
                } else if (response.code()==HttpURLConnection.HTTP_NOT_FOUND){
                    CustomToast.showShort(BulkPackingAssistantApp.getContext(),R.string.CODE_TEST_CONNECTION_NOT_OK);
                } else {
                    CustomToast.showShort(BulkPackingAssistantApp.getContext(), R.string.CODE_UNEXPECTED);
                }
            }
        }
    }

    @Override
    public void onFailure(final Call<T> call, final Throwable t) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Network and conversion failures arrive here rather than in onResponse, and are passed to
        // ErrorCodes unless in logout mode.
        if(logout){
            onLogoutFailure();
        } else {
            ErrorCodes.showConnectionErrorsOnTaskFail(t);
        }
    }

    protected void onLogoutFailure(){
        //do nothing by default
    }
}
