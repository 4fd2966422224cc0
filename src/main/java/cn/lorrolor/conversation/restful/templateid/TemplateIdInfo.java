package cn.lorrolor.conversation.restful.templateid;

/** A reception group (template) of the site. */
public class TemplateIdInfo {
    public String templateid;
    public String templatename;
}
