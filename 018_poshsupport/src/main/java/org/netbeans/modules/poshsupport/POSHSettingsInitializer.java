/*
 * Registers editor settings for the POSH editor: for BaseKit it supplies per-token screen and
 * print colorings, and for POSHEditorKit it adds POSHTokenContext to the token context list so
 * that kit's tokens are tied to those colorings. The settings framework calls updateSettingsMap
 * per kit class, and each branch fires only for its exact class, compared with ==, so a subclass
 * of either kit gets neither change from this call.
 */
package org.netbeans.modules.poshsupport;

import java.awt.Color;
import java.awt.Font;
import java.util.Map;

import org.netbeans.editor.BaseKit;
import org.netbeans.editor.Coloring;
import org.netbeans.editor.Settings;
import org.netbeans.editor.SettingsDefaults;
import org.netbeans.editor.SettingsUtil;
import org.netbeans.editor.TokenCategory;
import org.netbeans.editor.TokenContext;
import org.netbeans.editor.TokenContextPath;

public class POSHSettingsInitializer extends Settings.AbstractInitializer {
    
    public static final String NAME = "posh-settings-initializer";
    
    public POSHSettingsInitializer() {
        // The name passed to super is the same text as NAME.
        super ("posh-settings-initializer");
    }

    
    /**
     * Mutates settingsMap in place; any kit class other than the two checked below leaves it
     * untouched.
     */
    public void updateSettingsMap(Class kitClass, Map settingsMap) {
        if (kitClass == BaseKit.class) {
            new POSHTokenColoringInitializer().updateSettingsMap(kitClass, settingsMap);
        }
        if (kitClass == POSHEditorKit.class) {
            SettingsUtil.updateListSetting(settingsMap,
                "token-context-list",
                new TokenContext[] {
                    POSHTokenContext.context
                }
            );
        }
    } 
    
    
    /**
     * Maps POSH token IDs to colorings; the base initializer is bound to POSHTokenContext.context,
     * so it is asked about that context's tokens.
     */
    private static class POSHTokenColoringInitializer extends SettingsUtil.TokenColoringInitializer {
        
        private static final Font boldFont = SettingsDefaults.defaultFont.deriveFont(Font.BOLD);
        private static final Font italicFont = SettingsDefaults.defaultFont.deriveFont(Font.ITALIC);

        /**
         * The colorings below differ only in foreground color; null font and background leave
         * those to the defaults, and operators, identifiers and numbers share black.
         */
        private static final Coloring commentColoring = new Coloring(null, Font.ITALIC, Color.GRAY, null);
        private static final Coloring parenthesisColoring = new Coloring(null, Font.ITALIC, Color.darkGray, null);
        private static final Coloring operatorColoring = new Coloring(null, Font.ITALIC, Color.BLACK, null);
        private static final Coloring keywordColoring = new Coloring(null, Font.ITALIC, new Color(255, 165, 0), null);
        private static final Coloring identifierColoring = new Coloring(null, Font.ITALIC, Color.BLACK, null);
        private static final Coloring stringColoring = new Coloring(null, Font.ITALIC, new Color(83, 150, 0), null);
        private static final Coloring numberColoring = new Coloring(null, Font.ITALIC, Color.BLACK, null);
        private static final Coloring emptyColoring = new Coloring(null, null, null);

        public POSHTokenColoringInitializer() {
            super(POSHTokenContext.context);
        }

        @Override
        public Object getTokenColoring(TokenContextPath tokenContextPath, TokenCategory tokenIDOrCategory, boolean printingSet) {
            if (!printingSet) {
                final int tokenID = tokenIDOrCategory.getNumericID();
                if (tokenID == POSHTokenContext.COMMENT_ID){
                    return commentColoring;
                } else if (tokenID == POSHTokenContext.PARENTHESIS_ID) {
                    return parenthesisColoring;
                } else if (tokenID == POSHTokenContext.OPERATOR_ID) {
                    return operatorColoring;
                } else if (tokenID == POSHTokenContext.KEYWORD_ID) {
                    return keywordColoring;
                } else if (tokenID == POSHTokenContext.IDENTIFIER_ID) {
                    return identifierColoring;
                } else if (tokenID == POSHTokenContext.STRING_ID) {
                    return stringColoring;
                } else if (tokenID == POSHTokenContext.NUMBER_ID) {
                    return numberColoring;
                }
                return null;
            }
            return SettingsUtil.defaultPrintColoringEvaluator;
        }

    }
}
