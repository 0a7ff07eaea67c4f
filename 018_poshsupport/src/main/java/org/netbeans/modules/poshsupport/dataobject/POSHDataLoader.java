package org.netbeans.modules.poshsupport.dataobject;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.NbBundle;

/**
 * Claims files of type text/x-posh and wraps each one in a POSHDataObject.
 */
public class POSHDataLoader extends UniFileLoader {

    public static final String REQUIRED_MIME = "text/x-posh";
    private static final long serialVersionUID = 1L;

    public POSHDataLoader() {
        // The data object class name, passed as a string.
        super("org.netbeans.modules.poshsupport.dataobject.poshDataObject");
    }

    @Override
    protected String defaultDisplayName() {
        return NbBundle.getMessage(POSHDataLoader.class, "LBL_posh_loader_name");
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Files are claimed by MIME type, not by extension.
        getExtensions().addMimeType(REQUIRED_MIME);
    }

    @Override
    protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException, IOException {
        return new POSHDataObject(primaryFile, this);
    }

    @Override
    protected String actionsContext() {
        // Actions are read from the "Loaders/text/x-posh/Actions" folder.
        return "Loaders/" + REQUIRED_MIME + "/Actions";
    }
}
