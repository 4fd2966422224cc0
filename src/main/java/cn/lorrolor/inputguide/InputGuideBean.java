/*
 * Pairs the typed text with the suggestions found for it, as handed to the view's onGuideUpdate;
 * both are kept as given and the list is not copied.
 */
package cn.lorrolor.inputguide;

import java.util.List;

/** The suggestions for what was typed. */
public class InputGuideBean {
    private final String keyword;
    private final List<String> guideList;

    public InputGuideBean(String keyword, List<String> guideList) {
        this.keyword = keyword;
        this.guideList = guideList;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<String> getGuideList() {
        return guideList;
    }
}
