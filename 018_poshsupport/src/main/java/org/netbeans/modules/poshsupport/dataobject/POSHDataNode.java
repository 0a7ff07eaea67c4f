/*
 * Explorer node for a POSHDataObject, shown as a leaf with no child nodes.
 */
package org.netbeans.modules.poshsupport.dataobject;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;

public class POSHDataNode extends DataNode {

    private static final String IMAGE_ICON_BASE = "SET/PATH/TO/ICON/HERE";

    public POSHDataNode(final POSHDataObject obj) {
        super(obj, Children.LEAF);
    }
}
