package org.netbeans.modules.poshsupport.dataobject;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.NbBundle;

/**
 * Powershell common data loader.
 * It recognizes files of the Powershell scripts MIME type.
 * 
 */
public class POSHDataLoader extends UniFileLoader {

    /**
     * Powershell scripts MIME type.
     */
    public static final String REQUIRED_MIME = "text/x-posh";
    private static final long serialVersionUID = 2L;

    /**
     * Create a new <code>POSHDataLoader</code>.
     */
    public POSHDataLoader() {
        // The string must stay the fully qualified name of POSHDataObject, the type
        // createMultiObject returns; renaming that class without updating it breaks the loader.
        super("org.netbeans.modules.poshsupport.dataobject.POSHDataObject");
    }

    /**
     * Returns localized loader name.
     * @return loader name
     */
    @Override
    protected String defaultDisplayName() {
        return NbBundle.getMessage(POSHDataLoader.class, "LBL_posh_loader_name");
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Base setup runs first; then files resolved to REQUIRED_MIME are claimed by this loader
        // rather than by file extension.
        getExtensions().addMimeType(REQUIRED_MIME);
    }

    /**
     * @param  pf  primary file that caused creation of this data object
     * @return POSHDataObject
     */
    @Override
    protected MultiDataObject createMultiObject(FileObject pf)
    throws DataObjectExistsException, IOException {

        return new POSHDataObject(pf, this);
    }

    /**
     * Always returns plain posh actions folder.
     * @return plain posh actions folder in xml layer
     */
    @Override
    protected String actionsContext() {
        // Path must match the layer folder for the same MIME type as REQUIRED_MIME.
        return "Loaders/text/x-posh/Actions";
    }

}
