/*
 * Loads the emoji table once into a process-wide instance and turns bracketed tokens in message
 * text into image spans. initEmotionFunction builds a label-to-resource map and a flat list,
 * splits the list into 21-cell picker pages, and derives a scale factor from the screen size.
 * getExpressionString replaces known tokens with drawables sized by that factor and can also
 * colour a keyword. The scale factor is static and shared with addFace, so initEmotionFunction
 * must run first.
 */
package cn.lorrolor.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import cn.lorrolor.uiview.NPhoneEmoji;

import com.lorrolor.xnchatui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情数据封装实体类
 */
public class XNEmotion {
    /**
     * Scale applied to emoji images; it stays 0 until calculateEmojiSize runs.
     */
    public static float inSampleSize = 0.0f;
    /**
     * 表情字符到表情资源名的映射
     */
    private HashMap<String, String> emojiMap = new HashMap<String, String>();
    private static XNEmotion mXNEmotion;
    public List<ChatEmojiBody> emojis = new ArrayList<>();
    public List<List<ChatEmojiBody>> emojiLists = new ArrayList<>();
    /**
     * Cleared after the first load. The lists are never emptied, so setting this back to true
     * appends a second copy of every entry and page.
     */
    public boolean toLoadFace = true;
    private final int pageSize = 20;
    private int screenWidth, screenHeight;

    private XNEmotion() {
    }

    public static XNEmotion getInstance() {

        if (mXNEmotion == null) {
            mXNEmotion = new XNEmotion();
        }

        return mXNEmotion;
    }

    private void ParseData(List<String> data, Context context) {

        if (data == null || context == null) {
            return;
        }

        try {
            for (String str : data) {

                // The label is put in emojiMap before the resource check. A label whose drawable
                // is missing is therefore still mapped but gets no grid cell, which is why
                // dealExpression checks the resource again.
                String[] text = str.split(",");
                String fileName = text[0];
                emojiMap.put(text[1], fileName);

                int resID = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());

                if (resID != 0) {
                    ChatEmojiBody emojiEntity = new ChatEmojiBody();
                    emojiEntity.setId(resID);
                    emojiEntity.setCharacter(text[1]);
                    emojiEntity.setFaceName(fileName);
                    emojis.add(emojiEntity);
                }
            }

            // Integer division happens first: 34 emoji give 34/20 = 1, and adding 0.1 rounds up to
            // 2 pages.
            int pageCount = (int) Math.ceil(emojis.size() / pageSize + 0.1);

            for (int i = 0; i < pageCount; i++) {
                emojiLists.add(getData(i));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static SpannableString addFace(Context context, int imageId, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;

        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageId);
        // Scales by inSampleSize and trims 4 pixels, so a 72-pixel image with inSampleSize 0.5
        // becomes 32 pixels. The span covers the whole text.
        Bitmap bitmapDec = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getHeight() * inSampleSize) - 4, (int) (bitmap.getWidth() * inSampleSize) - 4, true);
        ImageSpan imageSpan = new ImageSpan(context, bitmapDec);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void calculateEmojiSize() {

        float value1 = 1.0f;
        // The larger of the two ratios to an 800x1280 reference is used directly when it is below
        // 1; otherwise the scale is fixed at 2/3. A 480x800 screen gives ratios 0.6 and 0.625, so
        // 0.625; 720x1280 gives 1.0, so 0.667.
        float r1 = screenWidth / 800.0f;
        float r2 = screenHeight / 1280.0f;
        if (r2 > r1) {
            value1 = r2;
        } else {
            value1 = r1;
        }
        if (value1 < 1.0f) {
            inSampleSize = value1;
        } else {
            inSampleSize = 1.0f / 1.5f;
        }
    }

    /**
     * Finds the first match at or after start whose label is known and whose drawable exists, and
     * spans it with a square image of minimum height times inSampleSize. It then recurses from the
     * match end with a new matcher and breaks, so each replaced token adds one nested call.
     * Unknown tokens such as [x] stay as plain text.
     */
    private void dealExpression(Context context, SpannableStringBuilder sb, Pattern patten, int start) {
        Matcher matcher = patten.matcher(sb);
        String fileName = null;

        while (matcher.find()) {
            String key = matcher.group();
            // 跳过起始位置之前的匹配,替换后从匹配结尾继续递归

            if (matcher.start() < start) {
                continue;
            }
            fileName = emojiMap.get(key);

            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            int resId = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                int expressionDrawable = (int) (drawable.getMinimumHeight() * inSampleSize);
                drawable.setBounds(0, 0, expressionDrawable, expressionDrawable);
                ImageSpan imageSpan = new ImageSpan(drawable);
                int end = matcher.start() + key.length();
                sb.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (end < sb.length()) {
                    dealExpression(context, sb, patten, end);
                }
                break;
            }
        }
    }

    public SpannableStringBuilder getExpressionString(Context context, SpannableStringBuilder builder) {

        if (builder == null) {
            return null;
        }
        Pattern patten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);

        // The builder is changed in place and returned. An exception is printed, and the builder
        // keeps whatever spans were already set.
        try {
            dealExpression(context, builder, patten, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    public SpannableStringBuilder getExpressionString(Context context, String message) {
        return getExpressionString(context, NPhoneEmoji.decode(message), null);
    }

    public SpannableStringBuilder getExpressionString(Context context, String message, String mKeyWord) {
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        // A null or blank keyword skips colouring. Otherwise the blue range runs from the
        // keyword's first occurrence to the next space: for "order 12ab now" and keyword "12", f
        // is "12ab" and positions 6 to 10 turn blue.
        if (mKeyWord == null || mKeyWord.trim().length() == 0) {

        } else {
            if (message.contains(mKeyWord)) {
                String f = message.substring(message.indexOf(mKeyWord));
                if (f.contains(" ")) {
                    f = f.substring(0, f.indexOf(" "));
                }
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
                builder.setSpan(colorSpan, message.indexOf(f), message.indexOf(f) + f.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置关键字的文字颜色
            }
        }
        getExpressionString(context, builder);
        return builder;
    }

    public void initEmotionFunction(Context context) {
        // Order matters: setScreen must fill in the screen size before calculateEmojiSize reads
        // it.
        if (toLoadFace) {

            List<String> result = EmojiReadFileUtils.getEmojiFile();
            ParseData(result, context);
            setScreen(context);
            calculateEmojiSize();

            toLoadFace = false;
        }

    }

    /**
     * Each page holds up to 20 emoji, padded with blank entries to 20, then the delete entry, so
     * it always has 21 cells. For 34 emoji, page 1 takes items 20 to 33, adds 6 blanks and then
     * the delete entry.
     */
    private List<ChatEmojiBody> getData(int page) {
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;

        if (endIndex > emojis.size()) {
            endIndex = emojis.size();
        }
        List<ChatEmojiBody> list = new ArrayList<>(emojis
                .subList(startIndex, endIndex));

        if (list.size() < pageSize) {
            for (int i = list.size(); i < pageSize; i++) {
                list.add(new ChatEmojiBody());
            }
        }

        if (list.size() == pageSize) {
            ChatEmojiBody entity = new ChatEmojiBody();
            entity.setId(R.drawable.nt_emoji_del_icon);
            list.add(entity);
        }

        return list;

    }

    private void setScreen(Context context) {
        if (context == null) {
            return;
        }
        try {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;

            // XOR swap, so screenWidth is always the shorter side: 1920x1080 becomes 1080 wide and
            // 1920 high. This keeps the ratios independent of orientation.
            if (screenWidth > screenHeight) {
                screenWidth = screenWidth ^ screenHeight;
                screenHeight = screenHeight ^ screenWidth;
                screenWidth = screenWidth ^ screenHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 验证是否含有表情字符标识
     *
     * @param text
     * @return true 含有表情字符标识
     */
    public boolean isEmotion(String text) {
        // Any bracketed text counts, whether or not it is a known label, so "[abc]" returns true.
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }
}
