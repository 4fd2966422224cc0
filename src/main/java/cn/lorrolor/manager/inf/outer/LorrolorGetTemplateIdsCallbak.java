package cn.lorrolor.manager.inf.outer;

import cn.lorrolor.conversation.restful.templateid.TemplateIdInfo;

import java.util.List;

/** The site's reception groups (templates), once fetched. */
public interface LorrolorGetTemplateIdsCallbak {
    void onGetTemplateIdInfos(List<TemplateIdInfo> templateIdInfos);
}
