/*
 * An EditText that splits what is typed into blocks of five characters with a separator, shows a
 * clear icon on the right and passes text events to an optional listener. The constructor reads
 * the separator, installs the icon and registers the watcher and focus listener. The watcher
 * rewrites the text on each edit and uses a flag to skip its own rewrites. The focus listener
 * supplies the focus state that onTouchEvent needs before a tap on the icon clears the field.
 */
package com.dalrevex.jinbi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.util.LogUtil;

public class DivisionEditText extends AppCompatEditText {
    private static final int DRAWABLE_LEFT_INDEX = 0;
    private static final int DRAWABLE_TOP_INDEX = 1;
    private static final int DRAWABLE_RIGHT_INDEX = 2;
    private static final int DRAWABLE_BOTTOM_INDEX = 3;

    private String separator = " ";
    private Drawable clearDrawable;

    private OnTextChangeListener textChangeListener;

    private boolean hasFocus;

    public DivisionEditText(Context context) {
        this(context, null);
    }

    public DivisionEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DivisionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is the first attribute of the DivisionEditText styleable; without it the
        // separator stays a single space.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DivisionEditText, defStyleAttr, 0);
        String separatorAttr = array.getString(0);
        if (separatorAttr != null) {
            separator = separatorAttr;
        }
        clearDrawable = getCompoundDrawables()[DRAWABLE_RIGHT_INDEX];
        if (clearDrawable != null) {
            setCompoundDrawables(getCompoundDrawables()[DRAWABLE_LEFT_INDEX],
                    getCompoundDrawables()[DRAWABLE_TOP_INDEX], clearDrawable,
                    getCompoundDrawables()[DRAWABLE_BOTTOM_INDEX]);
        }
        if (clearDrawable == null) {
            // With no right drawable given, the bundled clear icon is used, with its bounds
            // shifted 10 pixels right.
            clearDrawable = getResources().getDrawable(R.mipmap.icon_clear);
            if (clearDrawable != null) {
                clearDrawable.setBounds(10, 0, clearDrawable.getIntrinsicWidth() + 10, clearDrawable.getIntrinsicHeight());
                setCompoundDrawables(getCompoundDrawables()[DRAWABLE_LEFT_INDEX],
                        getCompoundDrawables()[DRAWABLE_TOP_INDEX], clearDrawable,
                        getCompoundDrawables()[DRAWABLE_BOTTOM_INDEX]);
            }
        }
        addTextChangedListener(new SeparatorWatcher());
        // This is the view's only focus listener; another setOnFocusChangeListener call would
        // replace it, stop hasFocus updating and so disable the clear tap.
        setOnFocusChangeListener(new FocusListener());
        array.recycle();
    }

    public String getNonSeparatorText() {
        // replaceAll reads the separator as a regular expression, so characters with regex meaning
        // match more than themselves.
        return getText().toString().replaceAll(separator, "");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hasFocus && clearDrawable != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int clearHeight = clearDrawable.getBounds().height();
                    int visibleHeight = getHeight();
                    // The tap must fall in the right drawable column, between the total and the
                    // plain right padding, and in a band of the icon's height centred vertically:
                    // with height 120 and a 40-pixel icon, y from 40 to 80 counts.
                    boolean horizontal = event.getX() >= (getWidth() - getTotalPaddingRight())
                            && event.getX() <= (getWidth() - getPaddingRight());
                    boolean vertical = event.getY() >= (visibleHeight - clearHeight) / 2
                            && event.getY() <= (visibleHeight - clearHeight) / 2 + clearHeight;
                    if (horizontal && vertical) {
                        setError(null);
                        setText("");
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Mirrors TextWatcher; onTextChanged2 is skipped for the watcher's own rewrites and for
     * truncated input, but the before and after calls fire for every change.
     */
    public static interface OnTextChangeListener {
        public void beforeTextChanged2(CharSequence s, int start, int count, int after);

        public void onTextChanged2(CharSequence s, int start, int before, int count);

        public void afterTextChanged2(Editable s);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * 自定义监听器, 判断有效输入
     */
    private class SeparatorWatcher implements TextWatcher {

        /**
         * Set before the watcher calls setText on its formatted text, so the onTextChanged that
         * setText triggers only records the length.
         */
        private boolean ignoreChange = false;

        /**
         * Count of non-separator characters after the last change; an equal or larger count is
         * treated as an insertion, a smaller one as a deletion.
         */
        private int previousLength = 0;
        private String previousText = "";
        private int selectionPos = 0;
        private StringBuilder builder = null;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (textChangeListener != null) {
                textChangeListener.beforeTextChanged2(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (ignoreChange) {
                previousLength = getText().toString().replaceAll(separator, "").length();
                ignoreChange = false;
                return;
            }
            int length = s.length();
            // The cap counts separators: 20 characters plus three one-character separators make
            // 23, so a 21st character reaches 24. The final character is then removed, wherever
            // the cursor was, and that deletion runs this method again.
            if (getText().toString().length() >= 24) {
                getText().delete(length - 1, length);
                return;
            }
            builder = new StringBuilder();
            selectionPos = getSelectionEnd();
            String text = getText().toString().replaceAll(separator, "");
            builder.append(text);
            int textLen = text.length();
            if (textLen >= previousLength) {
                LogUtil.log("DivisionEditText2", "add text");
                previousText = getText().toString();
                previousLength = textLen;
                int offset = 0;
                // A separator goes after each fifth character only if another character follows;
                // offset counts separators already inserted: "123456" becomes "12345 6", and
                // "12345" gets none.
                for (int i = 0; i < textLen - 1; i++) {
                    if (i == 4 || i == 9 || i == 14 || i == 19) {
                        offset++;
                        builder.insert(i + offset, separator);
                        ignoreChange = true;
                    }
                }
                if (ignoreChange) {
                    setText(builder.toString());
                    // Typing 6 at the end of "12345" leaves the cursor at 6; the builder has the
                    // separator at index 5, so the cursor moves to 7, after the 6.
                    if (selectionPos > 0 && separator.equals(String.valueOf(builder.charAt(selectionPos - 1)))) {
                        setSelection(selectionPos + 1);
                    } else {
                        setSelection(Math.max(selectionPos, 0));
                    }
                }
            } else {
                LogUtil.log("DivisionEditText2", "delete text");
                previousText = getText().toString();
                previousLength = textLen;
                // Four remaining characters are written back with no separator, and the cursor
                // goes to 4.
                if (textLen == 4) {
                    ignoreChange = true;
                    selectionPos = 4;
                } else {
                    int offset = 0;
                    for (int i = 0; i < textLen - 1; i++) {
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            offset++;
                            builder.insert(i + offset, separator);
                            ignoreChange = true;
                        }
                    }
                }
                if (ignoreChange) {
                    setText(builder.toString());
                    // The check uses the text before formatting: deleting 6 from "12345 67" leaves
                    // "12345 7" with the cursor at 6; index 5 holds the separator, so the cursor
                    // moves to 5.
                    if (selectionPos > 0 && separator.equals(String.valueOf(previousText.charAt(selectionPos - 1)))) {
                        setSelection(selectionPos - 1);
                    } else {
                        setSelection(selectionPos);
                    }
                }
            }
            if (textChangeListener != null) {
                textChangeListener.onTextChanged2(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (textChangeListener != null) {
                textChangeListener.afterTextChanged2(s);
            }
        }
    }

    private class FocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Cached for onTouchEvent, which clears only while focused; gaining focus also puts
            // the cursor at the start.
            DivisionEditText.this.hasFocus = hasFocus;
            if (hasFocus) {
                DivisionEditText.this.setSelection(0);
            }
        }
    }
}
