/*
 * A fixed list of the three entries that sit under the early-bird menu group. Each entry takes its
 * key from NavConstant, except that RECOMMENDED uses the constant spelled RECOMMEDED. All three
 * have the child flag set to false, so none of them expands any further. Values are set once in
 * the constructor and are only read through getters. values() returns the entries in the order
 * they are declared.
 */
package com.example.student.kapugems.enums;

import com.example.student.kapugems.R;
import com.example.student.kapugems.utils.Constants.NavConstant;

/**
 * Children of the early-bird menu group: key, display text, whether it has children, icon.
 */
public enum EarlyBirdChildMenuType {
    MY_E_BID(NavConstant.MY_E_BID, "MY E-BID", false, R.drawable.ic_my_bid),
    /**
     * MY_REQUEST uses the same icon as MY_E_BID.
     */
    MY_REQUEST(NavConstant.MY_REQUEST, "MY REQUEST", false, R.drawable.ic_my_bid),
    RECOMMENDED(NavConstant.RECOMMEDED, "RECOMMENDED", false, R.drawable.ic_pbb);

    private final String navType;
    private final String navValue;
    private final boolean navisChild;
    private final int navImagePath;

    EarlyBirdChildMenuType(String navType, String navValue, boolean navisChild, int navImagePath) {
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
