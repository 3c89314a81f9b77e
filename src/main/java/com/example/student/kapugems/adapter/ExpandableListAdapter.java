/*
 * Feeds an ExpandableListView from two collections: a list of NavMenuModel groups and a map from
 * each group object to its children. Each row shows the entry's menu name and image. Group and
 * child positions index straight into these collections, which are kept by reference rather than
 * copied. A group with no map entry counts as having no children.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.student.kapugems.R;
import com.example.student.kapugems.model.NavMenuModel;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<NavMenuModel> listDataHeader;
    /**
     * The map is keyed by the header objects themselves, so lookups depend on NavMenuModel's
     * equals and hashCode. A header without an entry maps to null.
     */
    private HashMap<NavMenuModel, List<NavMenuModel>> listDataChild;


    public ExpandableListAdapter(Context context, List<NavMenuModel> listDataHeader,
                                 HashMap<NavMenuModel, List<NavMenuModel>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public NavMenuModel getChild(int groupPosition, int childPosititon) {
        // The group's child list is looked up first and then indexed. The list view asks only for
        // positions below getChildrenCount, which is 0 for an unmapped group.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false, so an entry's id
        // changes when it moves.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final NavMenuModel childText = getChild(groupPosition, childPosition);

        // A recycled row is reused as it is, and only a fresh row is inflated. It is inflated
        // without a parent, so the layout root's own layout params are not applied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_child, null);
        }

        TextView txtListChild = convertView.findViewById(R.id.lblListItem);
        ImageView imgMenu = convertView.findViewById(R.id.img_menu);

        txtListChild.setText(childText.getMenuName());
        // The value from getImagePath is passed as a drawable resource id, so it must be an int
        // resource and not a file location.
        imgMenu.setImageResource(childText.getImagePath());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // An unmapped group reports 0 children. For example, a header added to listDataHeader
        // without a key in the map shows with nothing under it.
        if (this.listDataChild.get(this.listDataHeader.get(groupPosition)) == null)
            return 0;
        else
            return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                    .size();
    }

    @Override
    public NavMenuModel getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        NavMenuModel headerTitle = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_header, null);
        }

        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        ImageView imgMenu = convertView.findViewById(R.id.img_menu);

        lblListHeader.setText(headerTitle.getMenuName());
        imgMenu.setImageResource(headerTitle.getImagePath());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so each one can receive click events.
        return true;
    }

}
