/*
 * Builds the string maps of HTTP header values that go with API calls. getFogleRequestHeaderMap
 * and getIsLoginValidHeader start from the content-type, module-key and source entries of
 * getCommonHashMap, then add the client key and login id of the user stored in Preferences; the
 * first also adds the searchCount method name. getVersionCheckAPIHeader fills its map by hand
 * instead. Each builder returns an empty map, not a partial one, when anything inside its try
 * fails.
 */
package com.example.student.kapugems.utils;

import android.content.Context;

import com.example.student.kapugems.model.UserModel;

import java.util.HashMap;

public class GetHeader {
    private static final String MAP_CONTENT_TYPE = "Content-Type";
    private static final String MAP_MODULE_KEY = "modulekey";
    private static final String MAP_CLIENT_KEY = "clientkey";
    private static final String MAP_SOURCE = "source";
    private static final String MAP_LOGIN_ID = "loginid";
    private static final String MAP_METHOD = "method";
    private static final String VALUE_CONTENT_TYPE = "application/json";
    private static final String VALUE_MODULE_KEY = "YOUR_MODULE_KEY";
    private static final String VALUE_SOURCE = "android";

    public static HashMap<String, String> getFogleRequestHeaderMap(Context context){
        HashMap<String,String> map = new HashMap<>();
        try{
            // The stored user and its result must both be present; if either is null, the next
            // lines throw and the catch replaces even the common entries already added with an
            // empty map.
            UserModel userModel = new Preferences(context).getUserData();
            map = getCommonHashMap();
            map.put(MAP_CLIENT_KEY, userModel.result.clientkey);
            map.put(MAP_METHOD ,MethodName.SEARCH_COUNT);
            map.put(MAP_LOGIN_ID, userModel.result.logid);
        }catch (Exception e){
            e.printStackTrace();
            map = new HashMap<>();
        }
        return map;
    }

    public static HashMap<String,String> getIsLoginValidHeader(Context context){
        HashMap<String,String> map = new HashMap<>();
        try{
            UserModel userModel = new Preferences(context).getUserData();
            map = getCommonHashMap();
            map.put(MAP_CLIENT_KEY, userModel.result.clientkey);
            map.put(MAP_LOGIN_ID, userModel.result.logid);
        }catch (Exception e){
            e.printStackTrace();
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * Returns a new map on each call, so a caller can add its own keys without affecting the
     * headers of another call.
     */
    private static HashMap<String,String> getCommonHashMap(){
        HashMap<String,String> map = new HashMap<>();
        map.put(MAP_CONTENT_TYPE ,VALUE_CONTENT_TYPE);
        map.put(MAP_MODULE_KEY ,VALUE_MODULE_KEY);
        map.put(MAP_SOURCE ,VALUE_SOURCE);
        return map;
    }

    /**
     * Values for the method header; searchCount is the only one defined here.
     */
    public static class MethodName{
        public static final String SEARCH_COUNT="searchCount";
    }

    public static HashMap<String,String> getVersionCheckAPIHeader(Context context){
        HashMap<String,String> map = new HashMap<>();
        try{
            new Preferences(context).getUserData();
            map = new HashMap<>();
            // Unlike the other two builders, this map has no module key.
            map.put(MAP_CONTENT_TYPE,VALUE_CONTENT_TYPE);
            map.put(MAP_SOURCE ,VALUE_SOURCE);
            // the version check uses a fixed client key instead of the logged-in user's
            map.put(MAP_CLIENT_KEY ,"YOUR_CLIENT_KEY");
        }catch (Exception e){
            e.printStackTrace();
            map = new HashMap<>();
        }
        return map;
    }
}
