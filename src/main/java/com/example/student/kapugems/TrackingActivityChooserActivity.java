/*
 * Extends the material activity chooser so that a picked app first shows its package name in a
 * short toast, then the parent class handles the choice.
 */
package com.example.student.kapugems;

import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.github.zawadz88.activitychooser.MaterialActivityChooserActivity;

public class TrackingActivityChooserActivity extends MaterialActivityChooserActivity {

    @Override
    public void onActivityClicked(ResolveInfo resolveInfo) {
        Toast.makeText(this, "Application clicked: " + resolveInfo.activityInfo.packageName,
                Toast.LENGTH_SHORT).show();
        super.onActivityClicked(resolveInfo);
    }
}
