/*
 * Stores one grp string as a Realm object. The getter and setter go through realmGet$/realmSet$ so
 * a managed proxy serves the stored value, and the constructor injects the proxy context when the
 * instance is a RealmObjectProxy.
 */
package com.example.student.kapugems.model;

import io.realm.RealmObject;
import io.realm.com_example_student_kapugems_model_GroupModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class GroupModel extends RealmObject implements com_example_student_kapugems_model_GroupModelRealmProxyInterface {
    public String getGrp() {
        return realmGet$grp();
    }

    public void setGrp(String grp) {
        realmSet$grp(grp);
    }

    private String grp;

    public GroupModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$grp() {
        return grp;
    }

    @Override
    public void realmSet$grp(String grp) {
        this.grp = grp;
    }
}
