/*
 * Editor kit for the "text/x-posh" content type that hands the editor a fresh POSHSyntax lexer for
 * each document, logging each request when informational logging is on.
 */
package org.netbeans.modules.poshsupport;

import javax.swing.text.Document;

import org.netbeans.editor.Syntax;
import org.netbeans.modules.editor.NbEditorKit;
import org.openide.ErrorManager;

public class POSHEditorKit extends NbEditorKit {

    private static final ErrorManager LOGGER = ErrorManager.getDefault().getInstance(POSHEditorKit.class.getName());
    /**
     * Checked once at class load, so changing the log level later has no effect on this class.
     */
    private static final boolean LOG = LOGGER.isLoggable(ErrorManager.INFORMATIONAL);
    public static final String MIME_TYPE = "text/x-posh";

    @Override
    public Syntax createSyntax(Document doc) {
        if (LOG) {
            LOGGER.log(ErrorManager.INFORMATIONAL, "createSyntax");
        }
        return new POSHSyntax();
    }

    @Override
    public String getContentType() {
        return MIME_TYPE;
    }
}
