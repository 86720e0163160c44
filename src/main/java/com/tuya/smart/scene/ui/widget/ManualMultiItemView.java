/*
 * Fills a horizontal row with one card per manual scene taken from a SmartSceneBeanWrapper. The
 * cards share the width equally, and a lone card is padded with an empty view so it only takes
 * half the row. setData rebuilds the row from scratch and passes each inflated card to bindItem.
 * bindItem fills in the images, cover color, title and device count, and dims cards whose
 * conditions are flagged. It also sends clicks on the card, the more icon and the add icon to the
 * registered OnManualClickListener, along with the wrapper's item type.
 */
package com.tuya.smart.scene.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.ui.bean.SmartSceneBeanWrapper;
import com.tuya.smart.uispecs.component.AnimCardView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.R;
import unnamed.ViewClickUtils;
import unnamed.DimensionUtils;
import unnamed.FeatureSupport;

public class ManualMultiItemView extends LinearLayout {

    private Context context;
    /**
     * Holds the beans of the last setData call; it is cleared and refilled on every call, so it
     * always matches the cards on screen.
     */
    private final List<SmartSceneBean> sceneBeans = new ArrayList<>();
    /**
     * May be null; each click handler checks it when the click happens, so a listener set after
     * setData still receives clicks.
     */
    private OnManualClickListener onClickListener;

    public ManualMultiItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        this.context = context;
    }

    public ManualMultiItemView(Context context) {
        this(context, null);
    }

    public ManualMultiItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Drops every old card before inflating new ones, so calling this again replaces the row
     * rather than appending to it.
     */
    public void setData(SmartSceneBeanWrapper wrapper) {
        removeAllViews();
        sceneBeans.clear();
        sceneBeans.addAll(wrapper.getManualSceneBeans());
        for (int i = 0; i < sceneBeans.size(); i++) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.scene_list_manual_item, this, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the card at index 1 gets the 10dp left margin, which spaces a pair of cards;
            // with one card this branch is skipped and the placeholder below supplies the margin
            // instead.
            if (i == 1) {
                layoutParams.setMargins(DimensionUtils.dp2px(context, 10f), 0, 0, 0);
            }
            // A width of 0 with weight 1 makes the LinearLayout split the row evenly: two cards
            // get half each, and one card plus the placeholder also get half each.
            layoutParams.weight = 1f;
            view.setLayoutParams(layoutParams);
            bindItem(view, sceneBeans.get(i), wrapper.getItemType());
            addView(view);
        }
        // A single item gets an empty placeholder so it only takes half of the row
        if (sceneBeans.size() == 1) {
            View spaceView = new View(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DimensionUtils.dp2px(context, 10f), 0, 0, 0);
            layoutParams.weight = 1f;
            spaceView.setLayoutParams(layoutParams);
            addView(spaceView);
        }
    }

    public void setOnManualClickListener(OnManualClickListener onManualClickListener) {
        this.onClickListener = onManualClickListener;
    }

    private void bindItem(View root, final SmartSceneBean bean, final int itemType) {
        SimpleDraweeView sceneIcon = root.findViewById(R.id.scene_bg);
        View coverView = root.findViewById(R.id.view_color);
        View coverGradient = root.findViewById(R.id.view_gradient);
        SimpleDraweeView cover = root.findViewById(R.id.sdv_icon);
        TextView title = root.findViewById(R.id.tv_title);
        TextView linkInfo = root.findViewById(R.id.tv_device_num);
        ImageView moreIv = root.findViewById(R.id.iv_more);
        AnimCardView card = root.findViewById(R.id.itemLay);
        ImageView addIv = root.findViewById(R.id.iv_recomand_add);
        if (!TextUtils.isEmpty(bean.getBackground())) {
            sceneIcon.setImageURI(Uri.parse(bean.getBackground()));
        } else {
            String uri = "res:///" + R.drawable.scene_bg_gray;
            sceneIcon.setImageURI(uri);
        }
        String coverColor;
        // The bean's cover color is stored without a leading '#', so one is prepended; when it is
        // empty the fixed hex default is used instead.
        if (TextUtils.isEmpty(bean.getCoverColor())) {
            coverColor = "#" + "63A993";
        } else {
            coverColor = "#" + bean.getCoverColor();
        }
        // Color.parseColor throws IllegalArgumentException on a malformed value such as "#ZZZ";
        // the catch leaves the cover and gradient views with their layout defaults instead of
        // crashing the bind.
        try {
            coverView.setBackgroundColor(Color.parseColor(coverColor));
            // The gradient runs from the cover color on the left to transparent on the right,
            // fading the solid cover into the background image.
            int[] gradientColors = new int[]{Color.parseColor(coverColor)
                    , context.getResources().getColor(R.color.transparent)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
            coverGradient.setBackground(gradientDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cover icon is set and tinted white only when a URL exists; otherwise the freshly
        // inflated view keeps its layout default.
        if (!TextUtils.isEmpty(bean.getCoverIcon())) {
            cover.setImageURI(Uri.parse(bean.getCoverIcon()));
            cover.setColorFilter(Color.WHITE);
        }
        title.setText(bean.getName());
        // Every "%s" in the string resource is replaced with the device count, so a count of 3
        // puts "3" wherever "%s" appears.
        linkInfo.setText(context.getString(R.string._device)
                .replace("%s", String.valueOf(bean.getDeviceNum())));
        // Recommended scenes show the add icon in place of the more icon, so only one of the two
        // can receive clicks at a time.
        if (bean.isRecommended()) {
            moreIv.setVisibility(GONE);
            addIv.setVisibility(VISIBLE);
        } else {
            addIv.setVisibility(GONE);
            moreIv.setVisibility(VISIBLE);
        }
        // canControl is true when hasUnavailableConditions reports nothing for the bean's
        // conditions. If it is false and FeatureSupport.isSupported is also false, the card is
        // drawn at 0.6 alpha and the card, more icon and add icon stop taking clicks.
        final boolean canControl = !AppContextHolder.hasUnavailableConditions(bean.getConditions());
        root.setAlpha(canControl || FeatureSupport.isSupported() ? 1 : 0.6f);
        card.setClickable(canControl || FeatureSupport.isSupported());
        moreIv.setClickable(canControl || FeatureSupport.isSupported());
        addIv.setClickable(canControl || FeatureSupport.isSupported());
        // The bean and itemType are captured per card, so each handler reports the scene it was
        // bound to and not the loop's final value.
        ViewClickUtils.bindClick(card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (onClickListener != null) {
                    onClickListener.onItemClick(bean, itemType);
                }
            }
        });
        ViewClickUtils.bindClick(moreIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (onClickListener != null) {
                    onClickListener.onMoreClick(bean, itemType);
                }
            }
        });
        ViewClickUtils.bindClick(addIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (onClickListener != null) {
                    onClickListener.onAddClick(bean, itemType);
                }
            }
        });
    }

    /**
     * Each callback receives the clicked scene and the item type read from the wrapper during the
     * same setData call.
     */
    public interface OnManualClickListener {
        void onItemClick(SmartSceneBean bean, int itemType);

        void onMoreClick(SmartSceneBean bean, int itemType);

        void onAddClick(SmartSceneBean bean, int itemType);
    }
}
