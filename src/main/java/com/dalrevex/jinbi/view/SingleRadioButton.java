/*
 * Shows a set of tag checkboxes in which at most one stays checked, and each CheckBox carries its
 * GiftDetailModel.Tag as its view tag. Every way of filling the set goes through addTag, so the
 * tags list and the child views stay in the same order. A click unchecks every other box and its
 * tag, then reports to the TagClickListener. getSelectedTag reads the choice back from the tags'
 * own checked flags, and updateTagStock enables or disables boxes from stock entries.
 */
package com.dalrevex.jinbi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.GiftDetailModel;

import java.util.ArrayList;
import java.util.List;

public class SingleRadioButton extends SingleLayout implements View.OnClickListener {

    /**
     * Parallel to the child views, and scanned by getSelectedTag, so it is always cleared together
     * with them.
     */
    private final List<GiftDetailModel.Tag> tags = new ArrayList<>();
    private TagClickListener tagClickListener;
    /**
     * Chooses what updateTagStock compares with the tag text: 1 uses getAtrName, 2 uses
     * getAtrValue, and any other value uses an empty string.
     */
    private int attributeType;

    public SingleRadioButton(Context context) {
        super(context);
    }

    public SingleRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Assumes every child is a CheckBox. The tag is cleared first and its flag is then copied to
     * the box, so the view and the model agree.
     */
    private void uncheckOthers(View whichNotUncheck) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CheckBox checkBox = (CheckBox) getChildAt(i);
            if (checkBox != whichNotUncheck) {
                GiftDetailModel.Tag tag = (GiftDetailModel.Tag) checkBox.getTag();
                if (tag != null) {
                    tag.setChecked(false);
                    checkBox.setChecked(tag.isChecked());
                }
            }
        }
    }

    private void addTag(GiftDetailModel.Tag tag, boolean checked) {
        tags.add(tag);
        createTagView(tag, checked);
    }

    private void createTagView(final GiftDetailModel.Tag tag, boolean checked) {
        CheckBox checkBox = new CheckBox(getContext());

        checkBox.setBackgroundResource(R.drawable.selector_gift_tag_bg);
        checkBox.setText(tag.getTag());
        checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        checkBox.setTextSize(14);
        checkBox.setTag(tag);
        checkBox.setChecked(tag.isChecked());

        // This overrides the previous call on screen. The change listener is attached only below,
        // so the tag is set here to match the box.
        checkBox.setChecked(checked);
        tag.setChecked(checked);
        checkBox.setOnClickListener(this);
        // From here on every check change, from a click or from uncheckOthers, is copied into the
        // tag that getSelectedTag reads.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tag.setChecked(isChecked);
            }
        });

        addView(checkBox);
    }

    /**
     * Compares every stock entry with every box. With attributeType 1, an entry named "Red" with
     * stock 0 disables and greys the box whose text is "Red". Boxes with no matching entry keep
     * their state, and a null or empty list changes nothing.
     */
    public void updateTagStock(List<GiftDetailModel.AttributeModel> list) {
        if (list != null && list.size() > 0) {
            int tagCount = getChildCount();
            for (int i = 0; i < list.size(); i++) {
                GiftDetailModel.AttributeModel model = list.get(i);
                for (int j = 0; j < tagCount; j++) {
                    CheckBox checkBox = (CheckBox) getChildAt(j);
                    GiftDetailModel.Tag tag = (GiftDetailModel.Tag) checkBox.getTag();
                    String tagVal = "";
                    if (attributeType == 1) {
                        tagVal = model.getAtrName();
                    } else if (attributeType == 2) {
                        tagVal = model.getAtrValue();
                    }
                    if (tag.getTag().equals(tagVal)) {
                        if (model.getStock() > 0) {
                            checkBox.setEnabled(true);
                            checkBox.setTextColor(Color.BLACK);
                        } else {
                            checkBox.setEnabled(false);
                            checkBox.setTextColor(getResources().getColor(R.color
                                    .title_button_pressed_color_gray));
                        }
                    }
                }
            }
        }
    }

    public void appendTags(List<GiftDetailModel.Tag> list, boolean checked) {
        for (int i = 0; i < list.size(); i++) {
            addTag(list.get(i), checked);
        }
    }

    /**
     * Unchecks all tags and re-enables every box, which undoes any greying done by updateTagStock.
     */
    public void resetTagStates() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CheckBox checkBox = (CheckBox) getChildAt(i);
            GiftDetailModel.Tag tag = (GiftDetailModel.Tag) checkBox.getTag();
            if (tag != null) {
                tag.setChecked(false);
                checkBox.setChecked(tag.isChecked());
                checkBox.setEnabled(true);
                checkBox.setTextColor(Color.BLACK);
            }
        }
    }

    public void replaceTags(List<GiftDetailModel.Tag> tags) {
        this.tags.clear();
        removeAllViews();
        appendUnchecked(tags);
    }

    public void replaceAllTags(List<? extends GiftDetailModel.Tag> tags, boolean checked) {
        removeAllViews();
        this.tags.clear();
        for (int i = 0; i < tags.size(); i++)
            addTag(tags.get(i), checked);
    }

    public void appendUnchecked(List<GiftDetailModel.Tag> tags) {
        appendTags(tags, false);
    }

    /**
     * Returns the first checked tag in insertion order, or null when none is checked.
     */
    public GiftDetailModel.Tag getSelectedTag() {
        for (GiftDetailModel.Tag tag : tags) {
            if (tag.isChecked()) {
                return tag;
            }
        }
        return null;
    }

    public List<GiftDetailModel.Tag> getTags() {
        return tags;
    }

    /**
     * CheckBox has already toggled itself before this runs, and its listener has updated the tag.
     * Clicking an unchecked box therefore leaves only that box selected, while clicking the
     * checked box leaves nothing selected. The listener may receive a null tag.
     */
    @Override public void onClick(View v) {
        uncheckOthers(v);

        GiftDetailModel.Tag tag = (GiftDetailModel.Tag) v.getTag();
        if (tag != null) {
            ((CheckBox) v).setChecked(tag.isChecked());
        }

        if (null != tagClickListener) {
            tagClickListener.onTagClick(this, (CheckBox) v, tag);
        }
    }

    public void setAttributeType(int attributeType) {
        this.attributeType = attributeType;
    }

    public void setOnTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setTags(List<? extends GiftDetailModel.Tag> tags) {
        replaceAllTags(tags, false);
    }

    public interface TagClickListener {
        void onTagClick(SingleRadioButton group, CheckBox v, GiftDetailModel.Tag tag);
    }
}
