/*
 * Builds the JSON request bodies for the app's login, stock search, bid, cart, order, purchase and
 * account calls. Most builders make a fresh Gson JsonObject, set the form-name field to a fixed
 * value and add the caller's employee, buyer and buyer-terms ids plus call-specific fields under
 * key names from Constants. A second group, built around DS, LOG_ID and PKTS, sends a data-source
 * value and a login id instead of a form name. The dashboard and Fogle builders instead serialize
 * whole model objects through Gson. No state is kept between calls, so the builders can be used in
 * any order.
 */
package com.example.student.kapugems.utils;

import com.example.student.kapugems.model.input.DashboardRequestModel;
import com.example.student.kapugems.model.input.FogleSearchRequestModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import static com.example.student.kapugems.utils.Constants.*;

public class GetRequestParam {


    /**
     * Round-trips the text through JSONObject; invalid JSON is only logged, and an empty object
     * is then returned as text.
     */
    public static String getMainJSON(String data){
        // Assigned before the try so the return line still has an object to print when parsing
        // throws.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }


    /**
     * Login body: the credentials and the loginForm form name sit at the top level, with a nested
     * clientInfo object holding city, country, region, latlong and deviceToken, of which only
     * city, country and latlong come from the parameters.
     */
    public static JsonObject getLoginParams(String userName, String password, String countryCode, String noFcmToken, double latitude, double longitude){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(USER_NAME,userName);
        jsonObject.addProperty(PASSWORD,password);
        jsonObject.addProperty(FOR_NME,"loginForm");

        JsonObject jsonObjectClientInfo=new JsonObject();
        jsonObjectClientInfo.addProperty("city",countryCode);
        jsonObjectClientInfo.addProperty("country",noFcmToken);
        jsonObjectClientInfo.addProperty("region","EAST");
        // The coordinates are joined as Java prints doubles, so latitude 12.5 and longitude 77.25
        // give "12.5,77.25", and a zero coordinate prints as 0.0.
        jsonObjectClientInfo.addProperty("latlong",latitude+","+longitude);
        jsonObjectClientInfo.addProperty("deviceToken","abcefgh");
        jsonObject.add("clientInfo",jsonObjectClientInfo);
        return jsonObject;
    }

    public static JsonObject getVerifyParams(String valueData){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(USER_VAL,valueData);
        return jsonObject;
    }

    /**
     * Reset-password body: it carries both the new and the old password together with the user
     * name, and uses the same loginForm form name as the login body.
     */
    public static JsonObject getResetPasswordParams(String usrIDN, String logInPwd, String logOlPwd, String userName){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(USR_IDN,usrIDN);
        jsonObject.addProperty(LOG_PWD,logInPwd);
        jsonObject.addProperty(LOG_OLD_PWD,logOlPwd);
        jsonObject.addProperty(USER_NAME,userName);
        jsonObject.addProperty(FOR_NME,"loginForm");
        return jsonObject;
    }

    public static JsonObject getSearchParams(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(FOR_NME,"mobileStockSearch");
        return jsonObject;
    }

    public static JsonObject getLogoutParams(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(FOR_NME,"Logout");
        return jsonObject;
    }

    /**
     * Count body for a search: the attribute, its type and its value describe the filter being
     * counted, and the caller's status array is placed under STATUS_LIST as given.
     */
    public static JsonObject getCountParams(String employeeId, String buyerId, int buyerTermsId, String dataAttr, String attributeType,
                                            String value, String searchID, JsonArray jsonArray) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(FOR_NME, "mobileStockResult");
        jsonObject.addProperty(EMP_IDN, employeeId);
        jsonObject.addProperty(BUYER_IDN, buyerId);
        jsonObject.addProperty(BUYER_TERMS_IDN, buyerTermsId);
        jsonObject.addProperty(ATTR, dataAttr);
        jsonObject.addProperty(ATTR_TYPE, attributeType);
        jsonObject.addProperty(ATTR_VAL, value);
        jsonObject.addProperty(SEARCH_IDN, searchID);
        jsonObject.add(STATUS_LIST, jsonArray);
        return jsonObject;
    }
    public static JsonObject getSearchDetailsParams(String stockIDN){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(FOR_NME,"mobileDnaForm");
        jsonObject.addProperty(STOCKIDN,stockIDN);
        return jsonObject;
    }

    public static JsonObject getRemoveParams(int processIDN, String empIDN, String buyerIDN, int buyerTermIDN,
                                             String stockIDN, String exhRate){
        JsonObject jsonObject = new JsonObject();
        // processIDN goes through String.valueOf, so it is sent as a JSON string, e.g. "42",
        // whereas getAddBidParams and the place-order builders send the same id as the number 42.
        jsonObject.addProperty(PROCESS_IDN,String.valueOf(processIDN));
        jsonObject.addProperty(FOR_NME,"mobileStockResult");
        jsonObject.addProperty(EMP_IDN,empIDN);
        jsonObject.addProperty(BUYER_IDN,buyerIDN);
        jsonObject.addProperty(BUYER_TERMS_IDN,buyerTermIDN);
        // The single stock id is wrapped in a one-element array, so this body carries a list under
        // STOCK_IDN_LIST even when only one stock is removed.
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(stockIDN);
        jsonObject.add(STOCK_IDN_LIST,jsonArray);
        jsonObject.addProperty(EXH_RTE,exhRate);
        return jsonObject;
    }


    /**
     * Same fields as getPlaceOrderParams except that no form name is set; the caller's array of
     * transaction details goes under DATA_TRNS_DTL_LIST.
     */
    public static JsonObject getAddBidParams(int processIDN, String empIDN, String buyerIDN, int buyerTermIDN, JsonArray jsonArray){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(PROCESS_IDN,processIDN);
        jsonObject.addProperty(EMP_IDN,empIDN);
        jsonObject.addProperty(BUYER_IDN,buyerIDN);
        jsonObject.addProperty(BUYER_TERMS_IDN,buyerTermIDN);
        jsonObject.add(DATA_TRNS_DTL_LIST,jsonArray);
        return jsonObject;
    }

    public static JsonObject getPlaceOrderParams(int processIDN, String empIDN, String buyerIDN, int buyerTermIDN, JsonArray jsonArray){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(PROCESS_IDN,processIDN);
        jsonObject.addProperty(FOR_NME,"mobileStockResult");
        jsonObject.addProperty(EMP_IDN,empIDN);
        jsonObject.addProperty(BUYER_IDN,buyerIDN);
        jsonObject.addProperty(BUYER_TERMS_IDN,buyerTermIDN);
        jsonObject.add(DATA_TRNS_DTL_LIST,jsonArray);
        return jsonObject;
    }

    /**
     * Extends getPlaceOrderParams with an optional OPTION_DTL object, such as one made by
     * getOptionDtl; when optionDtl is null the key is left out entirely rather than sent as a null
     * value.
     */
    public static JsonObject getPlaceOrderParamsViewRequest(int processIDN, String empIDN, String buyerIDN,
                                                            int buyerTermIDN, JsonArray jsonArray, JsonObject optionDtl){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(PROCESS_IDN,processIDN);
        jsonObject.addProperty(FOR_NME,"mobileStockResult");
        jsonObject.addProperty(EMP_IDN,empIDN);
        jsonObject.addProperty(BUYER_IDN,buyerIDN);
        jsonObject.addProperty(BUYER_TERMS_IDN,buyerTermIDN);
        jsonObject.add(DATA_TRNS_DTL_LIST,jsonArray);
        if(optionDtl!=null) {
            jsonObject.add(OPTION_DTL,optionDtl);
        }
        return jsonObject;
    }

    /**
     * The appointment hour and minute are passed as separate strings and sent unchanged, so any
     * padding or format must already be applied by the caller.
     */
    public static JsonObject getOptionDtl(String comment, String appointmentDate, String appointmentTimeHH, String appointmentTimeMM){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(COMMENT,comment);
        jsonObject.addProperty(APPOINTMENT_DATE,appointmentDate);
        jsonObject.addProperty(APPOINTMENT_TIME_HH,appointmentTimeHH);
        jsonObject.addProperty(APPOINTMENT_TIME_MM,appointmentTimeMM);
        return jsonObject;
    }

    /**
     * Both ids are sent as strings, and the buyer-terms id uses the BUYERTERMSIDN key, not the
     * BUYER_TERMS_IDN key used by the other builders.
     */
    public static JsonObject getBasketCountParams(int processIDN, int buyerTermIDN){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(PROCESS_IDN,String.valueOf(processIDN));
        jsonObject.addProperty(BUYERTERMSIDN,String.valueOf(buyerTermIDN));
        return jsonObject;
    }

    /**
     * Edit-bid body: buyerTermIDN and processIDN go out as JSON numbers, while the two quote
     * values are sent as the strings the caller gives.
     */
    public static JsonObject getEditToBidParams(String buyerIDN, int buyerTermIDN, int processIDN, String stockIDN, String quoteOut, String quoteBreak){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(BUYER_IDN,buyerIDN);
        jsonObject.addProperty(BUYER_TERMS_IDN,buyerTermIDN);
        jsonObject.addProperty(PROCESS_IDN,processIDN);
        jsonObject.addProperty(FOR_NME,"");
        jsonObject.addProperty(STOCKIDN,stockIDN);
        jsonObject.addProperty(QUOT,quoteOut);
        jsonObject.addProperty(QUOT_DIS,quoteBreak);

        return jsonObject;
    }
    /**
     * isDownload is sent as a JSON boolean, true or false, not as a string.
     */
    public static JsonObject getSearchResultParams(String employeeId, String buyerId, int buyerTermsId,
                                                   String searchId, String exhRate, boolean isDownload) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.FOR_NME, "mobileStockResult");
        jsonObject.addProperty(EMP_IDN, employeeId);
        jsonObject.addProperty(BUYER_IDN, buyerId);
        jsonObject.addProperty(BUYER_TERMS_IDN, buyerTermsId);
        jsonObject.addProperty(EXH_RTE,exhRate);
        jsonObject.addProperty(SEARCH_IDN, searchId);
        jsonObject.addProperty("isDownload", isDownload);

        return jsonObject;
    }

    /**
     * New-arrivals body: newArrivals is set to the string "y" rather than a boolean, and the
     * caller's status array goes under STATUS_LIST.
     */
    public static JsonObject getNewArrivalParams(String employeeId, String buyerId, int buyerTermsId,  JsonArray jsonArray) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.FOR_NME, "mobNewArrivalsForm");
        jsonObject.addProperty(EMP_IDN, employeeId);
        jsonObject.addProperty(BUYER_IDN, buyerId);
        jsonObject.addProperty(BUYER_TERMS_IDN, buyerTermsId);
        jsonObject.add(STATUS_LIST,jsonArray);
        jsonObject.addProperty("newArrivals","y");

        return jsonObject;
    }

    /**
     * Unlike most builders, the form name here is supplied by the caller, so the same field set
     * serves several forms; processIDN is sent as a string.
     */
    public static JsonObject getMyBidParams(String employeeId, String buyerId, int buyerTermsId, int processIDN, String exhRate,
                                            String formName) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.FOR_NME, formName);
        jsonObject.addProperty(EMP_IDN, employeeId);
        jsonObject.addProperty(BUYER_IDN, buyerId);
        jsonObject.addProperty(BUYER_TERMS_IDN, buyerTermsId);
        jsonObject.addProperty(PROCESS_IDN, String.valueOf(processIDN));
        jsonObject.addProperty(EXH_RTE,exhRate);

        return jsonObject;
    }

    /**
     * Sends only the mobileStockResult form name and the given key, with no buyer or employee ids.
     */
    public static JsonObject getProcessDTLParams(String key){
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty(Constants.FOR_NME, "mobileStockResult");
        jsonObject.addProperty("key", key);

        return jsonObject;
    }

    /**
     * Loyalty body: the vlu value and the exchange rate are passed through unchanged next to the
     * usual buyer fields.
     */
    public static JsonObject getLoadLoyaltyParams(String employeeId, String buyerId, int buyerTermsId, String vlu, String exhRate) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.FOR_NME, "mobileStockResult");
        jsonObject.addProperty(EMP_IDN, employeeId);
        jsonObject.addProperty(BUYER_IDN, buyerId);
        jsonObject.addProperty(BUYER_TERMS_IDN, buyerTermsId);
        jsonObject.addProperty("vlu", vlu);
        jsonObject.addProperty(EXH_RTE, exhRate);

        return jsonObject;
    }

    /**
     * View-cart body: processId is sent as a string, e.g. 7 becomes "7".
     */
    public static JsonObject getViewCartParams(String employeeId, String buyerId, int buyerTermsId, int processId, String exhRate) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.FOR_NME, "mobileViewCartForm");
        jsonObject.addProperty(EMP_IDN, employeeId);
        jsonObject.addProperty(BUYER_IDN, buyerId);
        jsonObject.addProperty(BUYER_TERMS_IDN, buyerTermsId);
        jsonObject.addProperty(PROCESS_IDN, String.valueOf(processId));
        jsonObject.addProperty(EXH_RTE, exhRate);

        return jsonObject;
    }

    /**
     * Builds the same fields and form name as getViewTrackParams and adds the caller's status
     * array under STATUS_LIST.
     */
    public static JsonObject getRecommendedParams(String employeeId, String buyerId, int buyerTermsId, int processId, String exhRate, JsonArray jsonArray) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.FOR_NME, "mobileViewTrackForm");
        jsonObject.addProperty(EMP_IDN, employeeId);
        jsonObject.addProperty(BUYER_IDN, buyerId);
        jsonObject.addProperty(BUYER_TERMS_IDN, buyerTermsId);
        jsonObject.addProperty(PROCESS_IDN, String.valueOf(processId));
        jsonObject.addProperty(EXH_RTE, exhRate);
        jsonObject.add(STATUS_LIST,jsonArray);

        return jsonObject;
    }
    /**
     * View-track body: the same form name as getRecommendedParams, but with no status list.
     */
    public static JsonObject getViewTrackParams(String employeeId, String buyerId, int buyerTermsId, int processId, String exhRate) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.FOR_NME, "mobileViewTrackForm");
        jsonObject.addProperty(EMP_IDN, employeeId);
        jsonObject.addProperty(BUYER_IDN, buyerId);
        jsonObject.addProperty(BUYER_TERMS_IDN, buyerTermsId);
        jsonObject.addProperty(PROCESS_IDN, String.valueOf(processId));
        jsonObject.addProperty(EXH_RTE, exhRate);

        return jsonObject;
    }
    /**
     * Criteria search in the DS style: the data-source key always carries Constants.DS_VALUE,
     * followed by the login id, the property, its value and a type, with no form name or buyer
     * ids.
     */
    public static JsonObject getSEarchByCrietariaParams(String lJogiId, String prp, String vlu, String type){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.DS, Constants.DS_VALUE);
        jsonObject.addProperty(Constants.LOG_ID, lJogiId);
        jsonObject.addProperty(Constants.PRP, prp);
        jsonObject.addProperty(Constants.VALUE, vlu);
        jsonObject.addProperty(Constants.TYPE, type);
        return jsonObject;
    }

    /**
     * Packet search in the DS style: pkts is one string sent as given, so any joining of several
     * packets is up to the caller.
     */
    public static JsonObject getSearchByPacketsParams(String lJogiId, String pkts){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.DS,Constants.DS_VALUE);
        jsonObject.addProperty(Constants.LOG_ID,lJogiId);
        jsonObject.addProperty(Constants.PKTS,pkts);

        return jsonObject;
    }

    /**
     * Purchase-history body; unlike the cart and bid builders it takes no process id.
     */
    public static JsonObject getPurchaseParams(String employeeId, String buyerId, int buyerTermsId, String exhRate) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(FOR_NME, "mobileMyPurchaseForm");
        jsonObject.addProperty(EMP_IDN, employeeId);
        jsonObject.addProperty(BUYER_IDN, buyerId);
        jsonObject.addProperty(BUYER_TERMS_IDN, buyerTermsId);
        jsonObject.addProperty(EXH_RTE, exhRate);
        return jsonObject;
    }

    /**
     * Overload of getAddBidParams chosen by argument types: four Strings select this DS-style body
     * with packets, rate and date, while (int, String, String, int, JsonArray) selects the
     * form-style body above.
     */
    public static JsonObject getAddBidParams(String lJogiId, String pkts, String rate, String date){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.DS, Constants.DS_VALUE);
        jsonObject.addProperty(Constants.LOG_ID, lJogiId);
        jsonObject.addProperty(Constants.PKTS, pkts);
        jsonObject.addProperty(Constants.RATE, rate);
        jsonObject.addProperty(Constants.DATE, date);
        return jsonObject;
    }

    /**
     * Overload of getMyBidParams: a single String selects this DS-style body with only the
     * data-source value and the login id.
     */
    public static JsonObject getMyBidParams(String lJogiId){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.DS, Constants.DS_VALUE);
        jsonObject.addProperty(Constants.LOG_ID, lJogiId);
        return jsonObject;
    }


    /**
     * Any failure while converting the model, including a null model, is logged and turns into an
     * empty JsonObject, so the caller gets an object instead of an exception.
     */
    public static JsonObject getDashboardRequestJsonObject(DashboardRequestModel dashboardRequestModel){
        try{
            return getJsonObject(dashboardRequestModel);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new JsonObject();
    }


    /**
     * Same conversion and fallback to an empty object as getDashboardRequestJsonObject, applied to
     * the Fogle search model.
     */
    public static JsonObject getFogleRequestJsonObject(FogleSearchRequestModel dashboardRequestModel){
        try{
            return getJsonObject(dashboardRequestModel);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new JsonObject();
    }

    /**
     * Converts through Gson text: the object is serialized with default Gson settings, which leave
     * out null fields, and the text is parsed back into a tree. A null argument serializes to the
     * text null, parses to JsonNull and fails the cast with a ClassCastException, which the two
     * public wrappers catch.
     */
    private static JsonObject getJsonObject(Object object){
        String openOrderListRequestString = new Gson().toJson(object);
        return (JsonObject) new JsonParser().parse(openOrderListRequestString);
    }
}
