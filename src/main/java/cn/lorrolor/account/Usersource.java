/*
 * Plain data holder for one user-source configuration record, made of public mutable fields with
 * no behaviour, plus a nested enum of fixed source identifiers.
 */
package cn.lorrolor.account;

public class Usersource {
    public String cname;
    public String domain;
    public String ecode;
    public String ename;
    public int pk_config_source;
    /**
     * 正则表达式
     */
    public String ref_word_rex;
    /**
     * site_Id
     */
    public String siteid;
    public String source_logo;
    /**
     * 来源类型id
     */
    public int source_type_id;
    /**
     * 来源discription
     */
    public String sourceexplain;
    /**
     * 域名类型
     */
    public int type;
    /**
     * url正则
     */
    public String url_reg;
    /**
     * 手机LOGO
     */
    public String wap_logo;

    /**
     * The constants carry only their names; their ordinals follow declaration order, so reordering
     * them changes every ordinal() and any value stored by ordinal.
     */
    public enum Source {
        sogouwap, weixin, baiduwap, yahoowap, inputwap, linkwap, n360wap, googlewap, bingwap, weibowap, youdaowap
    }
}
