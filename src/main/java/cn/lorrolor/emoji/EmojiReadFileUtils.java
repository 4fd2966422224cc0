/*
 * Holds the built-in emoji table in display order as "drawableName,[label]" strings. XNEmotion
 * splits each entry at the comma, resolves the first part as a drawable resource, and uses the
 * bracketed second part as the text token that gets replaced by the image.
 */
package cn.lorrolor.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户表情管理
 */
public class EmojiReadFileUtils {

    /**
     * Builds a new list on each call. A label must contain no comma and no closing bracket,
     * because parsing keeps the text only up to a second comma and token matching stops at the
     * first ']'. The 34 entries here fill two picker pages of 20.
     */
    public static List<String> getEmojiFile() {
        List<String> emojiList = new ArrayList<String>();
        emojiList.add("nt_emoji_n1f601,[呲牙]");
        emojiList.add("nt_emoji_n1f62d,[大哭]");
        emojiList.add("nt_emoji_n1f610,[发呆]");
        emojiList.add("nt_emoji_n1f621,[发怒]");
        emojiList.add("nt_emoji_n1f618,[飞吻]");
        emojiList.add("nt_emoji_n1f62c,[尴尬]");
        emojiList.add("nt_emoji_n1f616,[惊恐]");
        emojiList.add("nt_emoji_n1f631,[惊讶]");
        emojiList.add("nt_emoji_n1f606,[开心]");
        emojiList.add("nt_emoji_n1f629,[苦恼]");
        emojiList.add("nt_emoji_n1f60e,[酷酷的]");
        emojiList.add("nt_emoji_n1f611,[困]");
        emojiList.add("nt_emoji_n1f613,[冷汗]");
        emojiList.add("nt_emoji_n1f605,[流汗]");
        emojiList.add("nt_emoji_n1f60c,[满意]");
        emojiList.add("nt_emoji_n1f60d,[迷恋]");
        emojiList.add("nt_emoji_n1f623,[勉强]");
        emojiList.add("nt_emoji_n1f60f,[哦]");
        emojiList.add("nt_emoji_n1f622,[伤心]");
        emojiList.add("nt_emoji_n1f609,[挑逗]");
        emojiList.add("nt_emoji_n1f61d,[调皮]");
        emojiList.add("nt_emoji_n1f602,[笑哭]");
        emojiList.add("nt_emoji_n1f60a,[笑脸]");
        emojiList.add("nt_emoji_n1f612,[斜眼]");

        emojiList.add("nt_emoji_n1f640,[喵惊讶]");
        emojiList.add("nt_emoji_n1f63a,[喵开心]");
        emojiList.add("nt_emoji_n1f63f,[喵哭]");
        emojiList.add("nt_emoji_n1f639,[喵苦笑]");
        emojiList.add("nt_emoji_n1f63b,[喵色]");

        emojiList.add("nt_emoji_n1f49b,[爱心]");

        emojiList.add("nt_emoji_n1f44d,[棒棒的]");
        emojiList.add("nt_emoji_n1f64f,[拜托]");

        emojiList.add("nt_emoji_n3297,[祝贺]");
        emojiList.add("nt_emoji_n1f197,[OK]");

        return emojiList;

    }

}
