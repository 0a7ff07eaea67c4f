package org.netbeans.modules.editor.options;

import org.openide.util.HelpCtx;

/** Stand-in for the pre-6.1 editor options: the options of an editor kit. */
public class BaseOptions extends OptionSupport {

    public BaseOptions(Class kitClass, String typeName) {
        super(kitClass, typeName);
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
