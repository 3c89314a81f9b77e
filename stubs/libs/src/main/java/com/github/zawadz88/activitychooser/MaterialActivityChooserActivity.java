// Stand-in for MaterialActivityChooserActivity (com.github.zawadz88.activitychooser, not served by any registry):
// lists in a plain ListView the activities that handle the Intent passed under EXTRA_INTENT and starts the one clicked.
package com.github.zawadz88.activitychooser;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MaterialActivityChooserActivity extends AppCompatActivity {
    /** The Intent whose handlers are listed. */
    public static final String EXTRA_INTENT = Intent.EXTRA_INTENT;

    private Intent target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        target = getIntent().getParcelableExtra(EXTRA_INTENT);
        if (target == null) {
            finish();
            return;
        }
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> activities = pm.queryIntentActivities(target, 0);
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : activities) {
            labels.add(info.loadLabel(pm));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> onActivityClicked(activities.get(position)));
        setContentView(list);
    }

    public void onActivityClicked(ResolveInfo resolveInfo) {
        Intent intent = new Intent(target);
        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        startActivity(intent);
        finish();
    }
}
