/*
 * Holds the ordered list of home-page modules that ModuleModelDeserializer builds, one ModuleData
 * for each JSON module it keeps.
 */
package com.dalrevex.jinbi.model.module;

import com.dalrevex.jinbi.model.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块列表实体
 */
public class ModuleModel extends BaseModel {

    /**
     * 金锭首页模块集合
     */
    private List<ModuleData> moduleList = new ArrayList<ModuleData>();

    public ModuleModel() {
        if (moduleList == null) {
            moduleList = new ArrayList<ModuleData>();
        }
    }

    /**
     * Returns the list itself; the deserializer appends to it directly.
     */
    public List<ModuleData> getModuleList() {
        return moduleList;
    }

}
