/*
 * NetBeans file loader that claims files of the text/x-jboss MIME type and wraps each in a
 * JBossDataObject; the platform calls initialize, which registers that type, before
 * createMultiObject is called for matching files.
 */
package org.netbeans.modules.jbosssupport.dataobject;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.NbBundle;

public class JBossDataLoader extends UniFileLoader {

    /** mime type of valid jboss deployment descriptors */
    public static final String REQUIRED_MIME = "text/x-jboss"; // NOI18N

    private static final long serialVersionUID = 2L;

    public JBossDataLoader() {
        // The data object class is named as a string.
        super("org.netbeans.modules.jbosssupport.dataobject.JBossDataObject"); // NOI18N
    }

    protected String defaultDisplayName() {
        return NbBundle.getMessage(JBossDataLoader.class, "LBL_jboss_loader_name"); // NOI18N
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Adding the MIME type after super.initialize is what makes this loader recognize such
        // files.
        getExtensions().addMimeType(REQUIRED_MIME);
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws 
                            DataObjectExistsException, IOException {
        return new JBossDataObject(primaryFile, this);
    }

    protected String actionsContext() {
        // The actions for these objects come from this layer folder.
        return "Loaders/text/x-jboss/Actions";
    }
}
