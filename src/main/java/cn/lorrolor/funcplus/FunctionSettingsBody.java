package cn.lorrolor.funcplus;

/** A function of the input bar: its name, icon, and the screen it opens (null for built-in ones). */
public class FunctionSettingsBody {
    public String functionName;
    public int functionIcon;
    public Class<?> functionClass;
    /** true for functions the host defined */
    public boolean isDefineFunc;
    /** 0: in the shortcut bar under the input box, 1: in the plus panel */
    public int plusFunctionType;
}
