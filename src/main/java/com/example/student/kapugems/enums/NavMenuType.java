/*
 * The top-level groups of the expandable menu. values() returns them in the order they are
 * declared here. Each group carries a key, an upper-case label, a child flag and a drawable id,
 * and all four are read through getters. EARLY_BIRD is the only group with the child flag set. Its
 * children are the entries of EarlyBirdChildMenuType.
 */
package com.example.student.kapugems.enums;

import com.example.student.kapugems.R;
import com.example.student.kapugems.utils.Constants.NavConstant;

/**
 * Groups of the expandable menu: key, display text, whether it has children, icon.
 */
public enum NavMenuType {
    DASHBOARD(NavConstant.DASHBOARD, "DASHBOARD", false, R.drawable.ic_nav_home),
    SEARCH(NavConstant.SEARCH, "SEARCH", false, R.drawable.ic_nav_search),
    /**
     * This key is the literal "early_bird" and does not come from NavConstant, so any code that
     * matches on keys has to compare against this string.
     */
    EARLY_BIRD("early_bird", "EARLY BIRD", true, R.drawable.ic_pbb),
    TRACK_LIST(NavConstant.TRACK_LIST, "TRACK LIST", false, R.drawable.ic_nav_track_list),
    CART_LIST(NavConstant.CART_LIST, "CART LIST", false, R.drawable.ic_nav_cart_list),
    /**
     * The PURCHASE_ACCOUNT key is shown to the user as "PENDING SHIPMENT"; code that matches on
     * keys and code that matches on labels see different names.
     */
    PURCHASE_ACCOUNT(NavConstant.PURCHASE_ACCOUNT, "PENDING SHIPMENT", false, R.drawable.ic_nav_purchase_account),
    PARCEL_GOOD(NavConstant.PARCEL_GOOD, "PARCEL GOOD", false, R.drawable.ic_nav_parcel_good),
    /**
     * KAPU_LOYALTY_SYSTEM is labelled "MEMBER LOYALTY SYSTEM".
     */
    KAPU_LOYALTY_SYSTEM(NavConstant.KAPU_LOYALTY_SYSTEM, "MEMBER LOYALTY SYSTEM", false, R.drawable.ic_loyalty),
    TERMS(NavConstant.TERMS, "TERMS AND CONDITIONS", false, R.drawable.ic_nav_terms_condition),
    LOGOUT(NavConstant.LOGOUT, "LOGOUT", false, R.drawable.ic_logout);

    private final String navType;
    private final String navValue;
    private final boolean navisChild;
    private final int navImagePath;

    NavMenuType(String navType, String navValue, boolean navisChild, int navImagePath) {
        this.navType = navType;
        this.navValue = navValue;
        this.navisChild = navisChild;
        this.navImagePath = navImagePath;
    }

    public String getNavType() {
        return navType;
    }

    public String getNavValue() {
        return navValue;
    }

    public boolean getNavisChild() {
        return navisChild;
    }

    public int getNavImagePath() {
        return navImagePath;
    }
}
