/*
 * Retrofit callback that replaces a ReviewCartFragment's cart list with the list parsed from a
 * server reply. On status SUCCESS it saves the exchange rate, empties the old list, and parses the
 * whole body into a SearchResultModel. It then shows either the no-record view or a fresh adapter
 * with recomputed header totals. Any other status, a null body or a network failure ends in the
 * no-record view plus a toast. It reads and writes the fragment's package-private fields, so it
 * must stay in that package.
 */
package com.example.student.kapugems.fragments;

import android.util.Log;
import android.widget.Toast;

import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ViewCartListCallback implements Callback<JsonObject> {

    final ReviewCartFragment fragment;

    ViewCartListCallback(ReviewCartFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        fragment.globals.stopIndicator(fragment.indicatorView, fragment.lyIndicator, fragment.getActivity());
        if (response.body() != null) {
            try {
                if (response.body() != null) {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    Log.e("SearchResult", jsonObject.toString());
                    if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                        fragment.globals.saveExchRateFromResponse(jsonObject);
                        // The old list is cleared and the adapter notified before the field is
                        // pointed at the parsed list, so the screen never shows the stale rows
                        // alongside the new reply.
                        if (fragment.searchresultdtlList != null) {
                            fragment.searchresultdtlList.clear();
                        }
                        if (fragment.adapter != null) {
                            fragment.adapter.notifyDataSetChanged();
                        }
                        fragment.viewCartModel = new Gson().fromJson(response.body().toString(), SearchResultModel.class);
                        fragment.searchresultdtlList = fragment.viewCartModel.result.searchresultdtl;
                        // setAdapter marks every parsed row as checked, so calculateHeaderData
                        // then counts all of them in the totals.
                        if (fragment.searchresultdtlList == null || fragment.searchresultdtlList.isEmpty()) {
                            fragment.showNoRecordFound();
                        } else {
                            fragment.hideNoRecordFound();
                            fragment.setAdapter();
                            fragment.calculateHeaderData();
                        }
                    } else {
                        fragment.showNoRecordFound();
                        Toast.makeText(fragment.getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } else {
                    fragment.globals.showUnexpectedErrorToast(fragment.getActivity());
                }
            } catch (JSONException e) {
                // A reply without a status field ends up here; the indicator was already stopped
                // above, so only the stack trace is left and the list keeps its current rows.
                e.printStackTrace();
            }
        } else {
            fragment.showNoRecordFound();
            fragment.globals.showUnexpectedErrorToast(fragment.getActivity());
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        fragment.showNoRecordFound();
        fragment.globals.showUnexpectedErrorToast(fragment.getActivity());
        fragment.globals.stopIndicator(fragment.indicatorView, fragment.lyIndicator, fragment.getActivity());

    }
}
