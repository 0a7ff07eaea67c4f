/*
 * Checks that a .lap file becomes a POSH data object with its own node, and that POSHSyntax splits
 * a line of plan into the expected tokens. It also checks that the module's restore step installs
 * the POSH kit's colorings, token contexts and localized names in the editor settings.
 */
package org.netbeans.modules.poshsupport;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.netbeans.editor.Coloring;
import org.netbeans.editor.LocaleSupport;
import org.netbeans.editor.Settings;
import org.netbeans.editor.TokenID;
import org.netbeans.modules.poshsupport.dataobject.POSHDataNode;
import org.netbeans.modules.poshsupport.dataobject.POSHDataObject;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.util.SharedClassObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class POSHSupportTest {

    @Test
    public void lapFileIsAPlanWithItsNode() throws Exception {
        FileObject plan = FileUtil.createMemoryFileSystem().getRoot().createData("plan", "lap");
        DataObject found = DataObject.find(plan);
        assertTrue(found instanceof POSHDataObject);
        assertTrue(found.getNodeDelegate() instanceof POSHDataNode);
    }

    @Test
    public void syntaxTellsTheTokensKeywordsAfterSpacesIncluded() {
        char[] text = "(sense nil) ; why\n(goal \"doc\")".toCharArray();
        POSHSyntax syntax = new POSHSyntax();
        // A null state starts lexing afresh over the whole array, and true marks it as the last
        // buffer so the final token is finished.
        syntax.load(null, text, 0, text.length, true, -1);
        List<String> tokens = new ArrayList<String>();
        for (TokenID t; (t = syntax.nextToken()) != null; ) tokens.add(t.getName());
        // Nine names: one for each parenthesis, word, comment and string; the spaces and the
        // newline add no name of their own.
        assertEquals("[parenthesis, identifiers, keyword, parenthesis, comment, parenthesis, keyword, string, parenthesis]",
                tokens.toString());
    }

    @Test
    public void installedModuleGivesThePoshKitItsColoringsAndNames() {
        // Passing true creates the shared instance if none exists yet, and restored() is then
        // called directly.
        SharedClassObject.findObject(RestoreColoring.class, true).restored();
        Coloring keyword = (Coloring) Settings.getValue(POSHEditorKit.class, "posh-keyword-coloring");
        assertEquals(new Color(255, 165, 0), keyword.getForeColor());
        // The print coloring is expected to equal the screen coloring.
        assertEquals(keyword, Settings.getValue(POSHEditorKit.class, "posh-keyword-print-coloring"));
        assertTrue(((List) Settings.getValue(POSHEditorKit.class, "token-context-list")).contains(POSHTokenContext.context));
        assertEquals("Keyword", LocaleSupport.getString("NAME_coloring_posh-keyword"));
    }
}
