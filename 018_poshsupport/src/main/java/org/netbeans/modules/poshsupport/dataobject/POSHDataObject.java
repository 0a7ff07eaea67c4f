package org.netbeans.modules.poshsupport.dataobject;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.Node;
import org.openide.text.DataEditorSupport;
import org.openide.util.Lookup;

/**
 * A POSH plan file (.lap); its node is a {@link POSHDataNode} and it opens in the editor kit of
 * its MIME type, the POSH kit.
 */
public class POSHDataObject extends MultiDataObject {

    public POSHDataObject(FileObject pf, POSHDataLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
        getCookieSet().add((Node.Cookie) DataEditorSupport.create(this, getPrimaryEntry(), getCookieSet()));
    }

    @Override
    public Lookup getLookup() {
        return getCookieSet().getLookup();
    }

    @Override
    protected Node createNodeDelegate() {
        return new POSHDataNode(this);
    }
}
