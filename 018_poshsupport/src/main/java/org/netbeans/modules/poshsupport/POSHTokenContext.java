/*
 * Declares the POSH token kinds with fixed numeric IDs, which POSHSettingsInitializer uses to pick
 * colorings, and builds one shared context and context path that POSHSyntax and the settings refer
 * to.
 */
package org.netbeans.modules.poshsupport;

import org.netbeans.editor.BaseTokenID;
import org.netbeans.editor.TokenContext;
import org.netbeans.editor.TokenContextPath;
import org.netbeans.editor.Utilities;

public class POSHTokenContext extends TokenContext {

    /**
     * These numeric IDs are distinct; the coloring lookup compares against these values, so a
     * changed ID must stay unique.
     */
    public static final int INVALID_CHAR_ID = 1;
    public static final int PARENTHESIS_ID = 2;
    public static final int OPERATOR_ID = 3;
    public static final int KEYWORD_ID = 4;
    public static final int IDENTIFIER_ID = 5;
    public static final int STRING_ID = 6;
    public static final int NUMBER_ID = 7;
    public static final int COMMENT_ID = 8;
    
    public static final BaseTokenID PARENTHESIS = new BaseTokenID("parenthesis", PARENTHESIS_ID);
    public static final BaseTokenID OPERATOR = new BaseTokenID("operator", OPERATOR_ID);
    public static final BaseTokenID KEYWORD = new BaseTokenID("keyword", KEYWORD_ID);
    public static final BaseTokenID IDENTIFIER = new BaseTokenID("identifiers", IDENTIFIER_ID);
    public static final BaseTokenID STRING = new BaseTokenID("string", STRING_ID);
    public static final BaseTokenID NUMBER = new BaseTokenID("number", NUMBER_ID);
    public static final BaseTokenID COMMENT = new BaseTokenID("comment", COMMENT_ID);
    public static final BaseTokenID INVALID_CHAR = new BaseTokenID("invalid-char", INVALID_CHAR_ID);

    // Create top-level TokenContext
    public static final POSHTokenContext context = new POSHTokenContext();

    /**
     * Static fields initialize in order, so the token IDs above exist when context is built, and
     * context exists before its path is taken here.
     */
    public static final TokenContextPath contextPath = context.getContextPath();

    public POSHTokenContext() {
        super("posh-");
        try {
            // Registration failures are logged through annotateLoggable and swallowed, so
            // construction still completes.
            addDeclaredTokenIDs();
        } catch (Exception e) {
            Utilities.annotateLoggable(e);
        }
    }
}
