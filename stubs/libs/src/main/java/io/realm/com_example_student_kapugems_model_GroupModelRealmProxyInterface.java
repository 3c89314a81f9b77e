// Stand-in for the interface Realm's annotation processor generates for GroupModel: its realmGet$/realmSet$ accessors.
package io.realm;

public interface com_example_student_kapugems_model_GroupModelRealmProxyInterface {
    String realmGet$grp();
    void realmSet$grp(String grp);
}
