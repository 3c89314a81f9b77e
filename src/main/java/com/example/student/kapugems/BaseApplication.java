/*
 * Sets up process-wide state when the app starts. It stores the running instance for static
 * lookup, opens Realm with a named database file at schema version 1 and a migration that builds
 * the tables, and installs a VM policy. The other methods are file helpers that empty or remove
 * the app's data and cache folders. They differ in whether directories survive and whether a
 * failure stops the walk. The nested migration runs step by step, so a database at version 0
 * passes through both upgrade blocks in one call.
 */
package com.example.student.kapugems;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.io.File;

public class BaseApplication extends Application {
    /**
     * Set in onCreate and never cleared, so getInstance returns null only when called before this
     * Application's onCreate has run.
     */
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

       // Realm must be initialised with a Context before a configuration is built or made the
       // default; the default set below is what Realm.getDefaultInstance() opens.
       Realm.init(this);
        // Realm compares this version with the one stored in the file and, when the stored one is
        // lower, calls MyMigration with the stored value as oldVersion.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("kapuGems.realm")
                .schemaVersion(1)
                .migration(new MyMigration())
                .build();

        Realm.setDefaultConfiguration(config);
        // A builder with no detections enabled, so setVmPolicy replaces whatever VM policy was
        // active with one that detects and penalises nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * The data folder is taken as the parent of the cache folder, and every entry except one named
     * "lib" goes to deleteFile. Because deleteFile empties directories without removing them,
     * subfolders such as the cache folder remain, only emptied. Each boolean result is discarded.
     */
    public void clearApplicationData() {
        File cache = this.getCacheDir();
        File appDir = new File(cache.getParent());
        if(appDir.exists()){
            String[] children = appDir.list();
            for(String s : children){
                if(!s.equals("lib")){
                    deleteFile(new File(appDir, s));

                }
            }
        }
    }

    // Deletes the contents of a directory (the directory itself is kept) or a single file.
    public static boolean deleteFile(File file) {
        // Starts true, so a null file or an empty directory reports success.
        boolean deletedAll = true;
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    // The recursive call comes before the && so it still runs for every child
                    // after an earlier failure; the other order would short-circuit and skip later
                    // children. Example: for children a and b where a fails, b is still deleted
                    // and the result stays false.
                    deletedAll = deleteFile(new File(file, children[i])) && deletedAll;
                }
            } else {
                deletedAll = file.delete();
            }
        }
        return deletedAll;
    }

    public void deleteCache(Context context){
        try{
            // Any exception from the walk is swallowed, so the caller gets no signal of whether
            // the cache was removed.
            deleteDir(context.getCacheDir());
        }catch(Exception e){}
    }

    /**
     * Unlike deleteFile, this removes the directory itself after its children and stops at the
     * first child that cannot be deleted, leaving later children in place. A null argument, or a
     * path that is neither a directory nor a file such as one that does not exist, returns false.
     */
    public boolean deleteDir(File dir){
        if(dir != null && dir.isDirectory()){
            String[] children = dir.list();
            for(int i = 0; i < children.length; i++){
                boolean success = deleteDir(new File(dir, children[i]));
                if(!success){
                    return false;
                }
            }
            // The directory is deleted last because File.delete fails on a directory that still
            // has entries.
            return dir.delete();
        }else if(dir!= null && dir.isFile()){
            return dir.delete();
        }else{
            return false;
        }
    }

    /**
     * Walks depth-first so each directory is already empty when its own delete runs; it returns
     * nothing and ignores whether each delete succeeded.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Upgrades the stored schema one version at a time: each block handles a single old version
     * and then lets the next block take over.
     */
    class MyMigration implements RealmMigration {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            // DynamicRealm exposes an editable schema
            if (oldVersion == 0) {
                // The five list tables share the same String fields keyed by stockIdn and differ
                // only in the name of their boolean flag, while ImageDetailModel is created with
                // no primary key.
                RealmSchema schema = realm.getSchema();
                //********** create Track List************ //
                schema.create("TrackListModel")
                        .addField("stockIdn", String.class)
                        .addPrimaryKey("stockIdn")
                        .addField("quot", String.class)
                        .addField("quotAmount", String.class)
                        .addField("quotDis", String.class)
                        .addField("crtwt", String.class)
                        .addField("benchmarkRte", String.class)
                        .addField("stockStatus", String.class)
                        .addField("isTrack", boolean.class);
                //********** Create Cart List************ //
                schema.create("CartListModel")
                        .addField("stockIdn", String.class)
                        .addPrimaryKey("stockIdn")
                        .addField("quot", String.class)
                        .addField("quotAmount", String.class)
                        .addField("quotDis", String.class)
                        .addField("crtwt", String.class)
                        .addField("benchmarkRte", String.class)
                        .addField("stockStatus", String.class)
                        .addField("isCart", boolean.class);
                //********** Create Buy List************ //
                schema.create("BuyListModel")
                        .addField("stockIdn", String.class)
                        .addPrimaryKey("stockIdn")
                        .addField("quot", String.class)
                        .addField("quotAmount", String.class)
                        .addField("quotDis", String.class)
                        .addField("crtwt", String.class)
                        .addField("benchmarkRte", String.class)
                        .addField("stockStatus", String.class)
                        .addField("isBuy", boolean.class);
                //********** Create Hold List************ //
                schema.create("HoldListModel")
                        .addField("stockIdn", String.class)
                        .addPrimaryKey("stockIdn")
                        .addField("quot", String.class)
                        .addField("quotAmount", String.class)
                        .addField("quotDis", String.class)
                        .addField("crtwt", String.class)
                        .addField("benchmarkRte", String.class)
                        .addField("stockStatus", String.class)
                        .addField("isHold", boolean.class);

                //********** Create View Request************ //
                schema.create("ViewRequestListModel")
                        .addField("stockIdn", String.class)
                        .addPrimaryKey("stockIdn")
                        .addField("quot", String.class)
                        .addField("quotAmount", String.class)
                        .addField("quotDis", String.class)
                        .addField("crtwt", String.class)
                        .addField("benchmarkRte", String.class)
                        .addField("stockStatus", String.class)
                        .addField("isViewRequest", boolean.class);

                //********** Create Image Detail************ //
                schema.create("ImageDetailModel")
                        .addField("heartImage", String.class)
                        .addField("heart_image_D", String.class)
                        .addField("plotimg", String.class)
                        .addField("plotimg_D", String.class)
                        .addField("videosUrl", String.class)
                        .addField("videos_url_D", String.class)
                        .addField("certImage", String.class)
                        .addField("cert_image_D", String.class)
                        .addField("stockImage", String.class)
                        .addField("stock_image_D", String.class);


                // Bumping the local copy lets the next block run in the same call; from version 0
                // both blocks execute, so the file ends with the list tables, ImageDetailModel and
                // DiamondModel keyed by vnm.
                oldVersion++;
            }
            if (oldVersion == 1) {
                RealmSchema schema = realm.getSchema();
                // The existence check lets this block run even when DiamondModel is already
                // present, in which case only the field and key below are added.
                if (!(schema.contains("DiamondModel"))) {
                    schema.create("DiamondModel")
                            .addField("measurement", String.class)
                            .addField("plotimg", String.class)
                            .addField("stockIdn", String.class)
                            .addField("po", String.class)
                            .addField("dspStt", String.class)
                            .addField("grdl", String.class)
                            .addField("ro", String.class)
                            .addField("benchmarkRte", String.class)
                            .addField("ct", String.class)
                            .addField("cu", String.class)
                            .addField("inscription", String.class)
                            .addField("lab", String.class)
                            .addField("fl", String.class)
                            .addField("it", String.class)
                            .addField("videosUrl", String.class)
                            .addField("bidType", String.class)
                            .addField("askingRte", String.class)
                            .addField("certImage", String.class)
                            .addField("qtyOnHand", String.class)
                            .addField("milky", String.class)
                            .addField("stockImage", String.class)
                            .addField("sy", String.class)
                            .addField("ha", String.class)
                            .addField("transactionType", String.class)
                            .addField("pu", String.class)
                            .addField("stockType", String.class)
                            .addField("nt", String.class)
                            .addField("ktsview", String.class)
                            .addField("sh", String.class)
                            .addField("co", String.class)
                            .addField("white", String.class)
                            .addField("lw", String.class)
                            .addField("loc", String.class)
                            .addField("sort", String.class)
                            .addField("certno", String.class)
                            .addField("dspSttColor", String.class)
                            .addField("status", String.class)
                            .addField("pktCode", String.class)
                            .addField("trfDte", String.class)
                            .addField("tinge", String.class)
                            .addField("typeiia", String.class)
                            .addField("lab_comm", String.class)
                            .addField("lrHalf", double.class)
                            .addField("ch", double.class)
                            .addField("rapRte", double.class)
                            .addField("quot", double.class)
                            .addField("weightOnHand", double.class)
                            .addField("ht", double.class)
                            .addField("pa", double.class)
                            .addField("quotDis", double.class)
                            .addField("ca", double.class)
                            .addField("pd", double.class)
                            .addField("dp", double.class)
                            .addField("quotAmount", double.class)
                            .addField("stP", double.class)
                            .addField("tbl", double.class)
                            .addField("crtwt", double.class)
                            .addField("isSelected", boolean.class)
                            .addField("isTrack", boolean.class)
                            .addField("isRequest", boolean.class);
                }

                // Runs whether or not the table was just created; vnm must be added as a field
                // before addPrimaryKey can name it as the key.
                schema.get("DiamondModel")
                        .addField("vnm", String.class)
                        .addPrimaryKey("vnm");


            }

        }
    }
}
