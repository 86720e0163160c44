/*
 * Backs a ViewPager with one plain TextView per scene, created in instantiateItem and removed
 * again in destroyItem. setData replaces the whole list and notifies the pager. Because
 * getItemPosition returns POSITION_NONE, every live page is then dropped and rebuilt from the new
 * list. A click reports the page's position and scene to the listener.
 */
package com.tuya.smart.scene.ui.widget.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/**
 * The home's scene strip: one card a scene, two cards to a screen.
 */
public class HomeScenePagerAdapter extends PagerAdapter {
    private final List<SmartSceneBean> scenes = new ArrayList<>();
    private GridItemClickListener listener;

    public interface GridItemClickListener {
        void onItemClick(int pos, SmartSceneBean smartSceneBean);
    }

    /**
     * The cards take the pager's context, as the activity may already be gone.
     */
    public HomeScenePagerAdapter(Activity activity) {
    }

    public void setOnItemClickListener(GridItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is copied, so later edits to the caller's list need another setData call before
     * they show.
     */
    public void setData(List<SmartSceneBean> list) {
        scenes.clear();
        scenes.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public float getPageWidth(int position) {
        return 0.5f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final SmartSceneBean scene = scenes.get(position);
        TextView card = new TextView(container.getContext());
        card.setText(scene.getName());
        card.setGravity(Gravity.CENTER);
        card.setBackgroundResource(R.drawable.scene_bg_gray);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read on each click, so a listener set after the cards are
                // built still gets clicks. With none set, the tap is ignored.
                if (listener != null) {
                    listener.onItemClick(position, scene);
                }
            }
        });
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the card that instantiateItem returned, so this cast holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as its key, so identity is the whole test.
        return view == object;
    }

    /**
     * Every card is built anew when the scenes change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
