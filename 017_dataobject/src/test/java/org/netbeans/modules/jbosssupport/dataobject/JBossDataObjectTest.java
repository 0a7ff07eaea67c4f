/*
 * Creates a descriptor in an in-memory file system and expects DataObject.find to turn it into a
 * JBossDataObject, which holds only when that type's loader recognises the name.
 */
package org.netbeans.modules.jbosssupport.dataobject;

import org.junit.Test;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;

import static org.junit.Assert.assertTrue;

public class JBossDataObjectTest {

    @Test
    public void jbossDescriptorIsFoundAsOne() throws Exception {
        FileObject descriptor = FileUtil.createMemoryFileSystem().getRoot().createData("jboss-web", "xml");
        assertTrue(DataObject.find(descriptor) instanceof JBossDataObject);
    }
}
