/*
 * Data object that its loader makes for a claimed file; the constructor only passes the file and
 * the loader to MultiDataObject and adds no cookies or node.
 */
package org.netbeans.modules.jbosssupport.dataobject;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;

/**
 * A JBoss deployment descriptor file.
 */
public class JBossDataObject extends MultiDataObject {

    public JBossDataObject(FileObject pf, JBossDataLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
    }
}
