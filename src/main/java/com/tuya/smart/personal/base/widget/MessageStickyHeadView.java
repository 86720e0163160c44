/*
 * Header row for a message list, made of a title and an edit control. Both constructors inflate
 * layout_message_header directly into this layout and cache the two text views. setHeadTitle shows
 * just a title by hiding the edit control. bind shows the control either as "select all" with a
 * tinted checked or unchecked icon while editing, or as a bare edit icon otherwise. Taps on the
 * control go to the listener together with the status last bound.
 */
package com.tuya.smart.personal.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.personal.base.bean.MessageStatusBean;

import unnamed.DrawableUtils;
import unnamed.R;
import unnamed.ResourceCompat;
import unnamed.TextViewUtils;

public class MessageStickyHeadView extends RelativeLayout {
  TextView titleView;
  TextView editView;
  /**
   * The click handler reads this field at tap time, so the listener can be set before or after
   * bind.
   */
  private onEditClickListener editClickListener;

  public void setOnEditClickListener(onEditClickListener editClickListener) {
    this.editClickListener = editClickListener;
  }

  public MessageStickyHeadView(Context context) {
    super(context);
    initViews(context);

  }

  public MessageStickyHeadView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);

  }

  private void initViews(Context context) {
    // Inflating with this as root attaches the header's children directly under this
    // RelativeLayout.
    View view = LayoutInflater.from(context).inflate(R.layout.layout_message_header, this);
    titleView = view.findViewById(R.id.tv_title);
    editView = view.findViewById(R.id.tv_edit);
  }

  public void setHeadTitle(CharSequence value) {
    titleView.setText(value);
    // bind makes the edit control visible again, so a reused header follows whichever of the two
    // methods was called last.
    editView.setVisibility(GONE);
  }

  public void bind(final MessageStatusBean status, boolean isEditAnim) {
    titleView.setText(status.getTitle());
    editView.setVisibility(View.VISIBLE);
    if (status.isEdit()) {
      editView.setText(R.string.ty_ez_select_all);
      if (status.isChecked()) {
        // mutate keeps the tint on this copy instead of the drawable state shared with other users
        // of the same resource.
        Drawable drawable = DrawableUtils.wrap(getResources().getDrawable(R.drawable.uispecs_svg_checked)).mutate();
        DrawableUtils.tint(drawable, ResourceCompat.getColor(getContext(), R.color.primary_button_bg_color));
        editView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
      } else {
        Drawable drawable = DrawableUtils.wrap(getResources().getDrawable(R.drawable.uispecs_svg_unchecked)).mutate();
        DrawableUtils.tint(drawable, ResourceCompat.getColor(getContext(), R.color.personal_service_item_title_color));
        editView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
      }

    } else {
      // Outside edit mode the control is icon-only, so leftover "select all" text is cleared.
      editView.setText("");
      editView.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().
          getDrawable(R.drawable.personal_message_edit), null);
    }

    TextViewUtils.applyState(editView, true,  isEditAnim);
    // A new handler is installed on each bind, so a tap reports the most recently bound status,
    // not an earlier one.
    editView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        if (editClickListener != null) {
          editClickListener.onEditClick(status);

        }
      }
    });

  }

  public interface onEditClickListener {
    public void onEditClick(MessageStatusBean status);

  }
}
