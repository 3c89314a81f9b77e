/*
 * Retrofit callback that acts on a ReviewCartFragment through its package-private fields and
 * methods, so it has to stay in the same package. On any response it first passes the indicator
 * views to globals.stopIndicator. When the body parses with status SUCCESS, it saves the exchange
 * rate and recomputes the header totals; for any other status it toasts the server's message.
 * Either way it then reloads the "bkt" transaction info and rebuilds the cart from local storage.
 * A null body or a network failure only shows the unexpected-error toast.
 */
package com.example.student.kapugems.fragments;

import android.util.Log;
import android.widget.Toast;

import com.example.student.kapugems.model.DataModel;
import com.example.student.kapugems.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RefreshCartCallback implements Callback<JsonObject> {

    final ReviewCartFragment fragment;
    RefreshCartCallback(ReviewCartFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Stopped before anything is parsed, so the indicator is cleared even when the JSON
        // handling below throws.
        fragment.globals.stopIndicator(fragment.indicatorView, fragment.lyIndicator, fragment.getActivity());
        if (response.body() != null) {
            try {
                if (response.body() != null) {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    Log.e("SearchResult", jsonObject.toString());
                    if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                        fragment.globals.saveExchRateFromResponse(jsonObject);
                        Gson gson = new Gson();
                        DataModel dataModel = gson.fromJson(jsonObject.toString(), DataModel.class);
                        fragment.calculateHeaderData();
                    } else {
                        Toast.makeText(fragment.getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                    }
                    // Runs for SUCCESS and for every other status, so any parsed reply ends with
                    // the list rebuilt from the local buy list.
                    fragment.loadTransactionInfo("bkt");
                    fragment.doGetViewCartList();
                } else {
                    fragment.globals.showUnexpectedErrorToast(fragment.getActivity());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fragment.globals.showUnexpectedErrorToast(fragment.getActivity());
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        fragment.globals.showUnexpectedErrorToast(fragment.getActivity());
        fragment.globals.stopIndicator(fragment.indicatorView, fragment.lyIndicator, fragment.getActivity());
    }
}
