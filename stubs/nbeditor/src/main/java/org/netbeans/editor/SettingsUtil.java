package org.netbeans.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pre-6.1 editor settings: list settings and token colorings. A token's coloring
 * is the setting named by its full token name with "-coloring", its printing coloring with
 * "-print-coloring".
 */
public class SettingsUtil {

    private static final String COLORING_SUFFIX = "-coloring";
    private static final String PRINT_COLORING_SUFFIX = "-print-coloring";

    /** Prints a token as the screen shows it. */
    public static final Settings.Evaluator defaultPrintColoringEvaluator = new Settings.Evaluator() {
        public Object getValue(Class kitClass, String settingName) {
            String token = settingName.substring(0, settingName.length() - PRINT_COLORING_SUFFIX.length());
            return Settings.getValue(kitClass, token + COLORING_SUFFIX);
        }
    };

    /** Adds the items that the list setting lacks. */
    public static void updateListSetting(Map settingsMap, String settingName, Object[] addToList) {
        List list = new ArrayList();
        if (settingsMap.get(settingName) != null) list.addAll((List) settingsMap.get(settingName));
        for (Object item : Arrays.asList(addToList)) {
            if (!list.contains(item)) list.add(item);
        }
        settingsMap.put(settingName, list);
    }

    /** Puts the colorings of every token and token category of a token context. */
    public abstract static class TokenColoringInitializer extends Settings.AbstractInitializer {
        private final TokenContext tokenContext;

        public TokenColoringInitializer(TokenContext tokenContext) {
            super(tokenContext.getClass().getName());
            this.tokenContext = tokenContext;
        }

        public void updateSettingsMap(Class kitClass, Map settingsMap) {
            for (TokenContextPath path : tokenContext.getAllContextPaths()) {
                List<TokenCategory> tokens = new ArrayList<TokenCategory>(Arrays.asList(tokenContext.getTokenIDs()));
                tokens.addAll(Arrays.asList(tokenContext.getTokenCategories()));
                for (TokenCategory token : tokens) {
                    for (boolean printing : new boolean[]{false, true}) {
                        Object coloring = getTokenColoring(path, token, printing);
                        if (coloring != null) {
                            settingsMap.put(path.getFullTokenName(token) + (printing ? PRINT_COLORING_SUFFIX : COLORING_SUFFIX), coloring);
                        }
                    }
                }
            }
        }

        public abstract Object getTokenColoring(TokenContextPath tokenContextPath, TokenCategory tokenIDOrCategory, boolean printingSet);
    }
}
