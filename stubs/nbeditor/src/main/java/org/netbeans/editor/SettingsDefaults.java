package org.netbeans.editor;

import java.awt.Font;

/** Stand-in for the pre-6.1 editor settings: the default values. */
public class SettingsDefaults {

    public static final Font defaultFont = new Font("Monospaced", Font.PLAIN, 12);
}
