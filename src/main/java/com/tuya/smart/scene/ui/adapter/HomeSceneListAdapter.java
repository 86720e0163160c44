/*
 * Shows a list of wrapped scene items, turns each into one of three views chosen by item type
 * ranges, and forwards taps, icon clicks and switch changes to a single listener. setData replaces
 * the whole list and redraws it. The same thresholds pick the view in onCreateViewHolder and the
 * binding in onBindViewHolder, so each holder is bound to data of its own kind. The listener must
 * be set before rows can be tapped, as every handler calls it directly.
 */
package com.tuya.smart.scene.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.ui.bean.SmartSceneBeanWrapper;
import com.tuya.smart.scene.ui.widget.ManualMultiItemView;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/**
 * The scene list: manual rows (types 1, 2, 3), automation rows (16, 17, 18), section headers (48) and empty
 * tips (32, 33).
 */
public class HomeSceneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Owned by the adapter: setData copies the elements in, so later edits to the caller's list do
     * not reach it.
     */
    private final List<SmartSceneBeanWrapper> items = new ArrayList<>();
    private ManualAndSmartClickListener listener;

    public interface ManualAndSmartClickListener {
        /** The scene was tapped. */
        void onItemClick(SmartSceneBean bean, int itemViewType);

        /** Its more (edit) icon. */
        void onMoreClick(SmartSceneBean bean, int itemViewType);

        /** Its add icon. */
        void onAddClick(SmartSceneBean bean, int itemViewType);

        /** Its switch. */
        void onSwitchClick(SmartSceneBean bean, int itemViewType);
    }

    public HomeSceneListAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(ManualAndSmartClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<SmartSceneBeanWrapper> list) {
        items.clear();
        items.addAll(list);
        // Every row is rebound; an empty list leaves the view empty.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // For example, type 2 gives a manual row; 17 fails the first test and passes the second,
        // giving an automation row; 48 falls through to a text view.
        if (viewType <= 3) {
            view = new ManualMultiItemView(context);
        } else if (viewType <= 18) {
            view = LayoutInflater.from(context).inflate(R.layout.scene_list_auto_item, parent, false);
        } else {
            view = new TextView(context);
        }
        // The manual row and the text view are built without a parent and so have no layout
        // params; each row gets full width and its own height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SmartSceneBeanWrapper item = items.get(position);
        int type = item.getItemType();
        // Uses the same thresholds as onCreateViewHolder, so each cast below matches the view
        // created for that type.
        if (type <= 3) {
            ManualMultiItemView row = (ManualMultiItemView) holder.itemView;
            row.setData(item);
            // Passes the row's callbacks straight to the adapter's listener with the row's own
            // bean and type.
            row.setOnManualClickListener(new ManualMultiItemView.OnManualClickListener() {
                @Override
                public void onItemClick(SmartSceneBean bean, int itemType) {
                    listener.onItemClick(bean, itemType);
                }

                @Override
                public void onMoreClick(SmartSceneBean bean, int itemType) {
                    listener.onMoreClick(bean, itemType);
                }

                @Override
                public void onAddClick(SmartSceneBean bean, int itemType) {
                    listener.onAddClick(bean, itemType);
                }
            });
        } else if (type <= 18) {
            bindAutoItem(holder.itemView, item.getSceneBean(), type);
        } else {
            TextView text = (TextView) holder.itemView;
            text.setText(item.getText());
            text.setCompoundDrawablesWithIntrinsicBounds(0, item.getDrawable(), 0, 0);
        }
    }

    /**
     * Own automations (16) have a switch; recommended ones an add icon, the others a more icon.
     */
    private void bindAutoItem(View root, final SmartSceneBean bean, final int type) {
        ((TextView) root.findViewById(R.id.tv_auto_title)).setText(bean.getName());
        View more = root.findViewById(R.id.iv_auto_more);
        View add = root.findViewById(R.id.iv_auto_add);
        // Exactly one of the two icons shows: a recommended scene gets add, any other gets more.
        more.setVisibility(bean.isRecommended() ? View.GONE : View.VISIBLE);
        add.setVisibility(bean.isRecommended() ? View.VISIBLE : View.GONE);
        // Handlers are set again on every bind with this bean and type, replacing those from the
        // row's previous item, so a recycled row reports the scene it now shows.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(bean, type);
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoreClick(bean, type);
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddClick(bean, type);
            }
        });
        SwitchButton switchButton = root.findViewById(R.id.sb_auto);
        // Only own automations, type 16, show it; the other types still bind it while it stays
        // hidden.
        switchButton.setVisibility(type == 16 ? View.VISIBLE : View.GONE);
        // Cleared first so that setting the bean's state cannot call a listener left from an
        // earlier bind and report a change the user did not make.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setCheckedImmediately(bean.isEnabled());
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean changes before the listener runs, so the listener sees the new state.
                bean.setEnabled(isChecked);
                listener.onSwitchClick(bean, type);
            }
        });
    }

    /**
     * Space after every item; the first item also gets the edge space before it.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int orientation;
        private final int space;
        private final int edge;

        public SpaceItemDecoration(Context context, int orientation, int space, int edge) {
            this.orientation = orientation;
            this.space = space;
            this.edge = edge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Example, vertical, space 8, edge 16: the first item gets 16 above and 8 below, and
            // every other item gets 0 above and 8 below; a horizontal list puts the same values on
            // the left and right.
            int first = parent.getChildAdapterPosition(view) == 0 ? edge : 0;
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, first, 0, space);
            } else {
                outRect.set(first, 0, space, 0);
            }
        }
    }
}
