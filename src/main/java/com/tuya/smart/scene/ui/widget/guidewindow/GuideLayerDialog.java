/*
 * Shows a full-screen, non-cancelable guide as a ViewPager of pages. Each page has an optional
 * image and a text, and a row of step indicators plus an action button sit below it. The action
 * button moves to the next page, and on the last page it dismisses the dialog. Each page change
 * updates currentPage, which the indicators, the button icon and the adapter's animation handling
 * all read. Animated images are tracked per page in a map that is filled by Fresco load callbacks;
 * an image plays only while its page is current and its URL ends in ".gif". Instances are created
 * only through Builder.
 */
package com.tuya.smart.scene.ui.widget.guidewindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.uispecs.component.ScrollViewPager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BasePagerAdapter;
import unnamed.R;
import unnamed.ValuePair;

/**
 * 引导层视图
 */
public class GuideLayerDialog extends Dialog {

    /**
     * Copied from the array given to the constructor, so later changes to the caller's array don't
     * change the pages; its length fixes the page count and the number of indicators.
     */
    private final GuideItem[] items;
    private ImageView actionButton;
    private ScrollViewPager contentPager;
    private GuidePagerAdapter pagerAdapter;
    /**
     * Index of the shown page; it starts at 0 to match the first indicator drawn as checked, and
     * it is updated only in onPageSelected.
     */
    private int currentPage = 0;
    private LinearLayout circleContainer;
    private ImageView[] stepIndicators;

    /**
     * The order matters: setContentView must come before initViews looks up the views, setupPager
     * needs contentPager and circleContainer, and setupListeners needs the adapter it calls into.
     */
    private GuideLayerDialog(Context context, GuideItem[] items,
                             OnDismissListener onDismissListener) {
        super(context, R.style.UiSpec_Guide_Dialog_FullScreen_TranslucentStatus);
        this.items = new GuideItem[items.length];
        System.arraycopy(items, 0, this.items, 0, items.length);
        setOnDismissListener(onDismissListener);
        // Outside touches and the back key don't close the dialog; the action button on the last
        // page is the only place here that calls dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.scene_ui_activity_guide_layer);
        initViews();
        setupPager();
        setupListeners();
    }

    private void initViews() {
        actionButton = findViewById(R.id.iv_action_button);
        contentPager = findViewById(R.id.svp_content);
        circleContainer = findViewById(R.id.ll_circle_guide);
        // The gap between pages is 40 pixels, not dp.
        contentPager.setPageMargin(40);
    }

    private void setupPager() {
        pagerAdapter = new GuidePagerAdapter();
        contentPager.setAdapter(pagerAdapter);
        createIndicators();
    }

    private void setupListeners() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // On the last page the button closes the dialog; otherwise it advances one page,
                // and onPageSelected then updates the state.
                if (isLastPage()) {
                    dismiss();
                } else {
                    // With an empty item list, isLastPage is false because 0 never equals -1; this
                    // bound keeps the button from asking the pager for a page that doesn't exist.
                    if (currentPage < items.length - 1) {
                        contentPager.setCurrentItem(currentPage + 1);
                    }
                }
            }
        });
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // switchAnimation has to run before currentPage is reassigned, because it reads
                // the old value to stop the previous page's animation.
                pagerAdapter.switchAnimation(currentPage, position);
                currentPage = position;
                updateIndicators();
                updateActionButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Creates one 25x25 pixel indicator per item, each with a dp_8 left margin; only index 0
     * starts checked, matching currentPage = 0.
     */
    private void createIndicators() {
        stepIndicators = new ImageView[items.length];
        for (int i = 0; i < stepIndicators.length; i++) {
            ImageView imageView = new ImageView(getContext());
            int margin = (int) (getContext().getResources().getDimension(R.dimen.dp_8));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
            layoutParams.setMargins(margin, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.scene_ui_guide_layer_step_checked);
            } else {
                imageView.setBackgroundResource(R.drawable.scene_ui_guide_layer_step_unchecked);
            }
            stepIndicators[i] = imageView;
            circleContainer.addView(imageView);
        }
    }

    /**
     * Marks the indicator at currentPage as checked and every other one as unchecked; for example,
     * moving to page 2 of 4 gives unchecked, unchecked, checked, unchecked.
     */
    private void updateIndicators() {
        for (int i = 0; i < stepIndicators.length; i++) {
            if (currentPage == i) {
                stepIndicators[currentPage].setBackgroundResource(R.drawable.scene_ui_guide_layer_step_checked);
            } else {
                stepIndicators[i].setBackgroundResource(R.drawable.scene_ui_guide_layer_step_unchecked);
            }
        }
    }

    /**
     * The icon shows the action the next click will take: close on the last page, next on the
     * others.
     */
    private void updateActionButton() {
        if (isLastPage()) {
            actionButton.setBackgroundResource(R.drawable.scene_ui_guide_close_icon);
        } else {
            actionButton.setBackgroundResource(R.drawable.scene_ui_guide_next_icon);
        }
    }

    /**
     * For three items, only page index 2 counts as last; with no items it is never true.
     */
    private boolean isLastPage() {
        return currentPage == items.length - 1;
    }

    /**
     * Builds each page on demand and keeps a map from page position to its Fresco request id and
     * its loaded Animatable, which is null until the image arrives.
     */
    class GuidePagerAdapter extends BasePagerAdapter {
        // Page position -> (image request id, loaded animation)
        private Map<Integer, ValuePair<String, Animatable>> animations = new ConcurrentHashMap<>();

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent and then added by hand, because the pager adapter contract
            // requires instantiateItem to add the view to the container itself.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.scene_ui_fragment_guide, null);
            container.addView(view);
            GuideItem item = items[position];
            // Pages without an icon URL never get a map entry, so switchAnimation finds nothing
            // for them.
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                SimpleDraweeView iconView = view.findViewById(R.id.sdv_guide_icon);
                BaseControllerListener controllerListener = new BaseControllerListener() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        // Records the request id before the image loads, so onFinalImageSet can
                        // match the finished image back to this page by id.
                        animations.put(position, new ValuePair<>(id, null));
                    }

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        // Looks up the entry by request id rather than by position; the map is a
                        // ConcurrentHashMap, so putting into it during this loop does not throw
                        // ConcurrentModificationException.
                        for (Map.Entry<Integer, ValuePair<String, Animatable>> entry : animations.entrySet()) {
                            int key = entry.getKey();
                            ValuePair<String, Animatable> value = entry.getValue();
                            if (value != null && TextUtils.equals(value.first, id)) {
                                animations.put(key, new ValuePair<String, Animatable>(id, animatable));
                                // If the image arrives after its page was already selected,
                                // onPageSelected has already run and found no Animatable, so the
                                // GIF is started here instead.
                                if (key == currentPage) {
                                    if (isGifAt(key)) {
                                        animatable.start();
                                    }
                                }
                                break;
                            }
                        }
                    }
                };
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(item.getIconUrl()))
                        .setControllerListener(controllerListener)
                        .build();
                iconView.setController(draweeController);
            }
            TextView contentView = view.findViewById(R.id.tv_guide_content);
            contentView.setText(item.getContent());
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view only if it is still a child of the container, and drops its map
            // entry at the same time, so switchAnimation never starts an animation for a destroyed
            // page.
            if (object instanceof View) {
                View view = (View) object;
                int index = container.indexOfChild(view);
                if (index != -1) {
                    animations.remove(position);
                    container.removeViewAt(index);
                }
            }
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        /**
         * The extension check is case-sensitive and looks only at the end of the URL, so "a.gif"
         * matches while "a.GIF" or a URL with a query after ".gif" does not.
         */
        private boolean isGifAt(int position) {
            return !TextUtils.isEmpty(items[position].getIconUrl()) && items[position].getIconUrl()
                    .endsWith(".gif");
        }

        /**
         * Stops the old page's animation and starts the new one's. Either step is skipped when
         * that page is not a GIF, has no entry, or its image has not loaded yet, in which case
         * onFinalImageSet handles the start later.
         */
        void switchAnimation(int oldPosition, int newPosition) {
            ValuePair<String, Animatable> oldAnimationPair = animations.get(oldPosition);
            if (isGifAt(oldPosition) && oldAnimationPair != null && oldAnimationPair.second != null) {
                oldAnimationPair.second.stop();
            }
            ValuePair<String, Animatable> newAnimationPair = animations.get(newPosition);
            if (isGifAt(newPosition) && newAnimationPair != null && newAnimationPair.second != null) {
                newAnimationPair.second.start();
            }
        }
    }


    /**
     * One guide page: the text shown under the image and an optional image URL.
     */
    public static class GuideItem implements Parcelable {
        private String content;
        private String iconUrl;

        public String getContent() {
            return content;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public GuideItem(String content, String iconUrl) {
            this.content = content;
            this.iconUrl = iconUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeString(this.iconUrl);
        }

        protected GuideItem(Parcel in) {
            this.content = in.readString();
            this.iconUrl = in.readString();
        }

        public static final Parcelable.Creator<GuideItem> CREATOR = new Parcelable.Creator<GuideItem>() {
            @Override
            public GuideItem createFromParcel(Parcel source) {
                return new GuideItem(source);
            }

            @Override
            public GuideItem[] newArray(int size) {
                return new GuideItem[size];
            }
        };
    }


    /**
     * The only way to create the dialog, since its constructor is private.
     */
    public static class Builder {
        private Context context;
        private GuideItem[] items;
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A null array becomes an empty one, which gives a dialog with no pages and no indicators.
         */
        public Builder setItems(GuideItem[] items) {
            if (items == null) {
                this.items = new GuideItem[0];
            } else {
                this.items = items;
            }
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Passes the items array as held; the dialog copies it on construction.
         */
        public GuideLayerDialog build() {
            return new GuideLayerDialog(context, items, onDismissListener);
        }
    }


}
