/*
 * Collects the string keys, codes and tags shared across the app: JSON and request field names,
 * map keys, list-type codes, navigation tags, intent argument names and preference keys. Callers
 * refer to each value by its constant name, but what is sent or stored is the string value.
 * Changing a value therefore breaks every match on the other side, while renaming a constant does
 * not. The nested KeyIntent and NavConstant classes group intent-argument and navigation strings.
 */
package com.example.student.kapugems.utils;

public class Constants {

    /**
     * Fields without final are plain mutable statics: any code can reassign them, which changes
     * the value for every reader. They are also not compile-time constants, so they cannot be used
     * as switch case labels.
     */
    public static String ATTR="attr";
    public static String VAL="val";
    public static String VALUE="value";
    public static final String VLU="vlu";
    public static String PRP_NAME="prtNme";
    public static String PRP="prp";
    public static String PRPLIST_MAIN="PRPLIST";
    public static String RNK="rnk";
    public static String SRT="srt";
    public static String QUOT="quot";
    public static String RATE="rate";
    public static String QTY="qty";
    public static String PKTS="pkts";
    public static String WEIGHT="weight";
    public static String DIAMOND_IMAGE_PATH="diamondImagePath";
    public static String DIAMOND_IMAGE_NAME="diamondImageName";
    public static String DATA_TYPE="dataTyp";
    public static String TYPE="type";
    public static String SEARCH_MODEL="searchModel";
    public static String DATA_TRNS_DTL_LIST="dataTrnsDtlList";
    public static String PRPLIST_CHILD="prpLst";
    /**
     * The TYPE_ list constants hold short codes rather than words, so code must compare against
     * these exact strings.
     */
    public static String TYPE_BUY_LIST="wap";
    public static String STATUS_LIST="statusList";
    public static String TYPE_HOLD_LIST="wh";
    public static String TYPE_TRACK_LIST="tl";
    public static String SEARCH_IDN="searchIdn";
    public static String IS_LIST="isList";
    public static String IS_LIST_VALUE="YES";
    public static String TYPE_CART_LIST="bkt";
    public static String USER_NAME="username";
    public static String PASSWORD="password";
    public static String PWD="pwd";

    public static String DEVICE_TOKEN="device_token";
    public static String DEVICE_TOKEN_VALUE="ABCD";
    public static String DEVICE_OS="device_os";
    public static String DEVICE_OS_VALUE="android";
    public static String USR_IDN="usrIdn";
    public static String EMP_IDN="empIdn";
    public static String BUYER_IDN="buyerIdn";
    public static String OPTION_DTL="optionDtl";
    public static String MESSAGE="message";
    public static String STATUS="status";
    public static String FLG="flg";
    public static String LOG_ID="logId";
    public static String LOG_PWD="logPwd";
    public static String LOG_OLD_PWD="logOldPwd";
    public static String BUYERTERMSIDN="buyerTermsIdn";
    /**
     * MSGDTL, ACCEPTTERMS and USERDTL are upper-case, while most other keys are camel or snake
     * case, so each must be used exactly as written.
     */
    public static String MSGDTL="MSGDTL";
    public static String ACCEPTTERMS="ACCEPTTERMS";
    public static String PRT1="prt1";
    /**
     * KEY, VLU and DIAMOND_DETAILS are final compile-time constants, so the compiler copies their
     * values into the code that reads them, and they cannot be reassigned.
     */
    public static final String KEY="key";
    public static final String DIAMOND_DETAILS="DiamondDetails";
    public static String LOAD_LOYALTY_MODEL="loadLoyaltyModel";

    public static String DIAMOND_WEB_PATH="diamondWebPath";

    public static String ISCART="isCart";
    public static String ISBUY="isBuy";
    public static String COMMENT="comment";
    public static String DATE="date";
    public static String STOCK_IDN="stock_idn";
    public static String REQ_RTE="req_rte";
    public static String REQ_DIS="req_dis";
    public static String QUOT_DIS="quot_dis";
    public static String QUOT_EXH_RTE="quot_exh_rte";
    public static String TYPE_VIEW_REQUEST_LIST="wr";
    public static String STOCK_STATUS="stock_status";
    public static String PROCESS_IDN="processIdn";
    public static String REMARK="remark";
    public static String IS_PACKET="isPacket";
    public static String ISTRACK="isTrack";
    public static String ISCARTSELECTED="isCartSelected";
    public static String FOR_NME="formNme";
    public static final String Secrets = "secrets";
    public static String USER = "user";
    public static final String USER_EMAIL = "email";
    public static String USER_VAL = "userVal";
    public static String STOCK_IDN_LIST ="stockIdnList" ;
    public static final String BACK_STACK_ROOT_TAG="root_fragment"  ;
    public static final String NAV_LIST ="list" ;
    public static final String NAV_SEARCH ="search";
    public static final String NEW_ARRIVALS ="newArrivals";
    /**
     * SUCCESS and FAIL are upper-case, so status strings compared with equals must match that
     * case.
     */
    public static final String SUCCESS ="SUCCESS";
    public static final String FAIL ="FAIL";
    public static final String IS_DOWNLOAD ="isDownload";
    /**
     * The value of IS_FROM_PBB is spelled differently from its name, so code comparing keys must
     * use the value exactly as written here.
     */
    public static final String IS_FROM_PBB ="isFormPBb";
    public static String ATTR_TYPE="attrType";
    public static String ATTR_VAL="attrVal";
    public static String ISSELECTED="isSelected";
    public static String RTE="rte";
    public static String EXH_RTE="exh_rte";
    public static String ISHOLD="isHold";
    public static String USERDTL="USERDTL";
    public static String TRANSACTION_MAP="transactionMap";
    public static String BUYER_TERMS_IDN="buyer_terms_idn";
    public static String IMAGE_MODEL="imageModel";
    public static String DS_VALUE="KG";
    public static String DS="DS";
    public static String STOCKIDN="stockIdn";

    public static String USERMODEL="userModel";
    /**
     * Groups final intent-argument key strings apart from the top-level constants.
     */
    public static class KeyIntent{
     public static final String ARG_FROM_DASHBOARD="arg_dashboard";
    }

    /**
     * These navigation tags mix lower-case words, upper-case words and phrases with spaces such as
     * "My E-Bid". Any comparison must match them exactly, including case and spacing.
     */
    public static class NavConstant{
     public static final String DASHBOARD="dashboard";
     public static final String LOGOUT="logout";
     public static final String HELP="HELP";
     public static final String TERMS="TERMS";
     public static final String MY_REQUEST="My REQUEST";
     public static final String CART_LIST="cart_list";
     public static final String TRACK_LIST="track_list";
     public static final String PARCEL_GOOD="parcel_good";
     public static final String MY_E_BID="My E-Bid";
     public static final String RECOMMEDED="Recommended";
     public static final String CHANGE_PASSWORD="change_password";
     public static final String KAPU_LOYALTY_SYSTEM="kapu_loyalty";
     public static final String SEARCH="search";
     public static final String PURCHASE_ACCOUNT="purchase_account";


    }

    /* Module Key of authentication*/
    public static final String MODULE_KEY_AUTHENTICATION = "MODULE_KEY_PLACEHOLDER";
    public static String IS_VIEW_REQUEST="isViewRequest";
    public static String APPOINTMENT_DATE="appointmentdate";
    public static String APPOINTMENT_TIME_HH="appointmenttime_hh";
    public static String APPOINTMENT_TIME_MM="appointmenttime_mm";
    public static final String LAST_UPDATE_REMINDER_DATE="last_update_check_date";
    public static final String LAST_SYNC_DATE="last_sync_date";
    /**
     * Declared without an initializer, so EXH_RATE stays null until some code assigns it, and
     * every reader then sees that one shared value.
     */
    public static  String EXH_RATE;
    public static String PREF_PASSWORD="password_pref";
    public static final String PRINT_VALUE="printValue";
    public static final String LOYALTY_MODEL="loyaltyModel";
}
