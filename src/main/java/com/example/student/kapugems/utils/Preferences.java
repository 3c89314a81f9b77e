/*
 * Stores the signed-in user's data and a few string values in one private SharedPreferences file.
 * UserModel is kept as Gson JSON under Constants.USERMODEL, converted by the two static helpers.
 * The SharedPreferences and Editor are created once per instance and reused, and each setter puts
 * its value and calls apply.
 */
package com.example.student.kapugems.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.student.kapugems.model.UserModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class Preferences {
    Context context;
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    public Preferences(Context context) {
        this.context=context;
        getEditor();
    }

    /**
     * Created on first use and reused after; with a null context it returns null.
     */
    private SharedPreferences getSharedPref() {
        if (context!=null) {
            sp = (sp!=null)?sp:context.getSharedPreferences("secrets", Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * One Editor serves all setters; apply makes a change visible to reads at once and writes it
     * to disk in the background.
     */
    private SharedPreferences.Editor getEditor() {
        editor=(editor!=null)?editor:getSharedPref().edit();
        return editor;
    }

    public void setEmailAddress(String email){
        getEditor().putString("email", email);
        (getEditor()).apply();
    }

    public String getUserEmail(){
        return getSharedPref().getString("email", "");
    }

    public String getPassword(){
        return getSharedPref().getString(Constants.PREF_PASSWORD, "");
    }

    public void setPassword(String password){
        getEditor().putString(Constants.PREF_PASSWORD, password);
        (getEditor()).apply();
    }

    /**
     * null when no user is stored.
     */
    public UserModel getUserData(){
        return toUserDetails(getSharedPref().getString(Constants.USERMODEL, null));
    }

    /**
     * A null user becomes a null string, which removes the key rather than storing text.
     */
    public void setUserData(UserModel johnDoe){
        getEditor().putString(Constants.USERMODEL, toJsonString(johnDoe));
        (getEditor()).apply();
    }

    public void setTransactionMap(String hashMap){
        getEditor().putString(Constants.TRANSACTION_MAP, hashMap);
        (getEditor()).apply();
    }

    /**
     * null when nothing is stored, unlike the other string getters, which default to "".
     */
    public String getTransactionMap(){
        return getSharedPref().getString(Constants.TRANSACTION_MAP, null);
    }

    public static UserModel toUserDetails(String value) {
        UserModel generic = null;
        if (value == null)
            return generic;
        Type userType = new TypeToken<UserModel>() {
        }.getType();
        Gson gson = new Gson();
        generic = gson.fromJson(value, userType);
        return generic;
    }

    public static String toJsonString(UserModel generic) {
        String stringValue = null;
        if (generic == null)
            return stringValue;
        Type userType = new TypeToken<UserModel>() {
        }.getType();

        Gson gson = new Gson();
        stringValue = gson.toJson(generic, userType);
        return stringValue;
    }

    public void setLastSyncDate(String date){
        getEditor().putString("last_sync_date", date);
        (getEditor()).apply();
    }

    public String getLastSyncDate(){
        return getSharedPref().getString("last_sync_date", "");
    }

    public void setLastUpdateReminderDate(String date){
        getEditor().putString("last_update_check_date", date);
        (getEditor()).apply();
    }

    public String getLastUpdateReminderDate(){
        return getSharedPref().getString("last_update_check_date", "");
    }

    /**
     * True only when the key holds a value; a user removed by setUserData(null) counts as absent.
     */
    public boolean isKeyExist(String key){
        return getSharedPref().contains(key);
    }
}
