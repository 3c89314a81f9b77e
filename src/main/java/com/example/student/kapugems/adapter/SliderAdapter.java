/*
 * Pages image URLs in a ViewPager. Each page inflates item_slider, has Glide load its URL into the
 * image view, and is added to the pager. The inflated view is itself the page key returned from
 * instantiateItem. For that reason isViewFromObject compares by identity, and destroyItem removes
 * that same view.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.student.kapugems.R;

import java.util.List;

public class SliderAdapter extends PagerAdapter{
    private Context context;
    private List<String> moImageNameList;

    public SliderAdapter(Context context, List<String> moImageNameList) {
        this.context = context;
        this.moImageNameList = moImageNameList;
    }

    @Override
    public int getCount() {
        return moImageNameList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_slider,null);
        ImageView imgSlider = (ImageView) view.findViewById(R.id.img_slider);
        String url = moImageNameList.get(position);

            // Glide loads the image asynchronously, so the page can show empty until the image
            // arrives.
            Glide.with(context).load(url).into(imgSlider);

        ViewPager vp = (ViewPager) container;
        // The child index does not choose which page is shown, because the pager matches views to
        // positions through the object returned here.
        vp.addView(view,0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
