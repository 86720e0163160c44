/*
 * Renders a list of MenuBean rows in a RecyclerView, each with a title and either a subtitle,
 * which may carry an arrow, or a switch. setMenuBeans replaces the adapter's own list and
 * refreshes all rows. onCreateViewHolder gives every row's switch one shared checked-change
 * listener that forwards to OnSwitchButtonCheckedListener. onBindViewHolder calls ViewHolder.bind,
 * then installs a row click handler that reports to the item listener or, when that is null, to
 * the MenuBean listener. drawablePadding and subTitleColor are static, so constructing an adapter
 * overwrites the values every existing adapter's rows read.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountSession;
import unnamed.Logger;
import unnamed.R;
import unnamed.ResourceCompat;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {

    private Context context;
    private List<MenuBean> menuBeans;
    /**
     * These fields are static so the static ViewHolder can read them without an adapter reference;
     * they hold whatever the most recently constructed adapter computed.
     */
    private static int drawablePadding;
    private static int subTitleColor;

    public AccountAdapter(Context context) {
        this.context = context;
        // 6dp converted to pixels, e.g. about 12px at density 2.0, used as the gap between
        // subtitle text and its arrow.
        drawablePadding = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 6);
        subTitleColor = ThemeUtils.getThemeColor(context, R.color.list_sub_color);
        this.menuBeans = new ArrayList<>();
    }

    /**
     * Caches the row's five views once per inflated layout; bind resets every one of them, because
     * rows are recycled across positions.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View flItemView;
        private final TextView titleView;
        private final TextView subTitleView;
        private final SwitchButton switchButton;
        private final TextView switchSubTitleView;

        public ViewHolder(View itemView) {
            super(itemView);
            flItemView = itemView.findViewById(R.id.fl_item);
            titleView = itemView.findViewById(R.id.menu_list_title);
            subTitleView = itemView.findViewById(R.id.menu_list_sub_title);
            switchButton = itemView.findViewById(R.id.sb_subtitle);
            switchSubTitleView = itemView.findViewById(R.id.sb_subtitle_text);
        }

        public void bind(MenuBean menuBean) {
            final IMenuBean data = menuBean.getData();
            titleView.setText(data.getTitle());

            // A title size of 0 means "unset" and falls back to the ts_16 dimension; any other
            // value is already in pixels, since COMPLEX_UNIT_PX is used.
            if (menuBean.getTitleSize() != 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuBean.getTitleSize());
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AccountSession.getContext().getResources().getDimension(R.dimen.ts_16));
            }

            // A nonzero title color is treated as a color resource id. Zero falls back to the
            // theme's list_primary_color attribute, or black if the theme lacks it, and the
            // TypedArray is recycled once read.
            if (menuBean.getTitleColor() != 0) {
                titleView.setTextColor(ResourceCompat.getColor(AccountSession.getContext(), menuBean.getTitleColor()));
            } else {
                int[] attrs = new int[]{R.attr.list_primary_color};
                TypedArray typedArray = AccountSession.getContext().obtainStyledAttributes(attrs);
                int colorTitle = typedArray.getColor(0, Color.BLACK);
                typedArray.recycle();
                titleView.setTextColor(colorTitle);
            }

            // The tag carries the bound MenuBean to whoever handles the switch's change through
            // buttonView; subtitle rows clear it again below.
            switchButton.setTag(menuBean);
            // A recycled row starts from a live switch without a subtitle.
            switchButton.setAlpha(1f);
            switchButton.setClickable(true);
            switchSubTitleView.setVisibility(View.GONE);
            // Mode 0 is a subtitle row with no switch. Mode 17 forces the switch on and mode 18
            // forces it off, both at half alpha and not clickable. Any other mode is a live switch
            // that is checked only for 1, so mode 2 gives an unchecked, clickable switch.
            if (menuBean.getSwitchMode() == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
                switchSubTitleView.setVisibility(View.GONE);
                switchButton.setTag(null);
                bindSubTitle(data, this);
            } else if (menuBean.getSwitchMode() == 17) {
                subTitleView.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setTag(menuBean);
                // The switch is set only when its state differs from the required one, so a switch
                // already in that state is left untouched.
                if (!switchButton.isChecked()) {
                    switchButton.setCheckedImmediately(true);
                }
                switchButton.setAlpha(0.5f);
                switchButton.setClickable(false);
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    switchSubTitleView.setVisibility(View.VISIBLE);
                    switchSubTitleView.setText(menuBean.getSwitchSubTitle());
                }
            } else if (menuBean.getSwitchMode() == 18) {
                subTitleView.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setTag(menuBean);
                if (switchButton.isChecked()) {
                    switchButton.setCheckedImmediately(false);
                }
                switchButton.setAlpha(0.5f);
                switchButton.setClickable(false);
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    switchSubTitleView.setVisibility(View.VISIBLE);
                    switchSubTitleView.setText(menuBean.getSwitchSubTitle());
                }
            } else {
                subTitleView.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setTag(menuBean);
                // Checked exactly when the mode is 1; for example, a mode-1 row recycled from an
                // unchecked row is flipped on here.
                if (switchButton.isChecked() != (menuBean.getSwitchMode() == 1)) {
                    switchButton.setCheckedImmediately(menuBean.getSwitchMode() == 1);
                }
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    switchSubTitleView.setVisibility(View.VISIBLE);
                    switchSubTitleView.setText(menuBean.getSwitchSubTitle());
                }
            }

            // Accessibility descriptions are copied from the bean on every bind, so a recycled row
            // never keeps the previous row's text.
            flItemView.setContentDescription(menuBean.getItemContentDesc());
            subTitleView.setContentDescription(menuBean.getSubTitleContentDesc());
            switchButton.setContentDescription(menuBean.getSwitchBtnContentDesc());
        }

        public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
            switchButton.setOnCheckedChangeListener(checkedChangeListener);
        }

        /**
         * A non-empty subtitle is shown in its own color, or in the shared themed subTitleColor
         * when it reports -1; an empty one is hidden and cleared.
         */
        private void bindSubTitle(IMenuBean data, ViewHolder holder) {
            TextView tvSubTitle = holder.subTitleView;
            String subTitle = data.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                ViewUtils.show(tvSubTitle);
                tvSubTitle.setText(subTitle);
                if (data.getSubTitleColor() != -1) {
                    tvSubTitle.setTextColor(data.getSubTitleColor());
                } else {
                    tvSubTitle.setTextColor(subTitleColor);
                }
            } else {
                ViewUtils.hide(tvSubTitle);
                tvSubTitle.setText("");
            }

            // The click check runs after the text step and can undo its hiding: an empty subtitle
            // with isClick true is shown again with zero padding, displaying only the arrow.
            boolean clickAble = data.isClick();
            // 需要显示箭头
            if (clickAble) {
                ViewUtils.show(tvSubTitle);
                if (TextUtils.isEmpty(subTitle)) {
                    tvSubTitle.setCompoundDrawablePadding(0);
                } else {
                    tvSubTitle.setCompoundDrawablePadding(drawablePadding);
                }
                ViewUtils.setEndDrawable(tvSubTitle, R.drawable.arrow_more);
            } else {
                // Non-clickable rows drop the end drawable so a recycled row does not keep another
                // row's arrow.
                ViewUtils.clearEndDrawable(tvSubTitle);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bean and its data are captured for this position's click handler, which is replaced
        // on every bind.
        final MenuBean menuBean = menuBeans.get(position);
        final IMenuBean data = menuBean.getData();

        holder.bind(menuBean);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Only one listener fires per click; the IMenuBean listener takes precedence and
                // the MenuBean listener is used only when it is null.
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClicked(data);
                } else if (null != onItem2ClickListener) {
                    onItem2ClickListener.onMenuBeanClicked(menuBean);
                }
                Logger.d("AccountAdapter", "AutoTest：" + holder.itemView.getContentDescription());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_menu_item_view, parent, false));
        // The same listener instance is shared by every holder, so swapping
        // OnSwitchButtonCheckedListener later reaches existing rows too.
        holder.setCheckedChangeListener(checkedChangeListener);
        return holder;
    }

    /**
     * The beans are copied into the adapter's own list, so later changes to the caller's list are
     * not seen; null just empties the list.
     */
    public void setMenuBeans(List<MenuBean> beans) {
        menuBeans.clear();
        if (null != beans) {
            menuBeans.addAll(beans);
        }
        notifyDataSetChanged();
    }

    /**
     * Same indexing as the bound rows; an out-of-range position throws from ArrayList.get.
     */
    public MenuBean getMenuBean(int position) {
        return menuBeans.get(position);
    }

    @Override
    public int getItemCount() {
        return menuBeans.size();
    }

    public interface OnItemClickListener {
        void onItemClicked(IMenuBean iMenuBean);
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItem2ClickListener {
        void onMenuBeanClicked(MenuBean menuBean);
    }

    private OnItem2ClickListener onItem2ClickListener;

    public interface OnSwitchButtonCheckedListener {
        void onSwitchCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    private OnSwitchButtonCheckedListener onSwitchButtonCheckedListener;

    /**
     * Records the change for tracking first, then forwards it; with no listener set, the toggle is
     * only tracked.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ViewTrackerAgent.onCheckedChanged(buttonView, isChecked);
            if (onSwitchButtonCheckedListener != null) {
                onSwitchButtonCheckedListener.onSwitchCheckedChanged(buttonView, isChecked);
            }
        }
    };

    public void setOnItem2ClickListener(OnItem2ClickListener onItem2ClickListener) {
        this.onItem2ClickListener = onItem2ClickListener;
    }

    public void setOnSwitchButtonCheckedListener(OnSwitchButtonCheckedListener listener) {
        this.onSwitchButtonCheckedListener = listener;
    }
}
