package cn.lorrolor.settings;

import java.util.ArrayList;

/**
 * One section of the evaluation form (0 the score, 1 whether the question was solved, 2 a
 * suggestion) with its options, index by index.
 */
public class EvaluateInfo {
    /** 1: the section is shown */
    public int usealbe;
    public String itemId;
    public String itemTitle;
    public String evaluateTitle;
    public int optionType;
    public int rank;
    public ArrayList<String> content = new ArrayList<>();
    public ArrayList<String> optionItemid = new ArrayList<>();
    public ArrayList<String> optionarr = new ArrayList<>();
    public ArrayList<Integer> isDefault = new ArrayList<>();
    public ArrayList<Integer> itemUseable = new ArrayList<>();
}
