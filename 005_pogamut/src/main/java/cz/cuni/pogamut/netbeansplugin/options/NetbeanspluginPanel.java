/*
 * Swing form that edits the plugin options kept in Settings: platform directory, preferred parser,
 * log window behaviour, server update frequency and three on/off flags. The owning controller
 * drives it: load() copies Settings into the controls, store() writes the controls back, and
 * valid() accepts the form only when the path field names an existing directory. Typing in the
 * path field, picking a folder with the browse dialog and clicking a parser radio button each call
 * controller.changed(), which is how the controller learns of edits. initComponents() builds every
 * control, so it must run before the constructor touches any of them.
 */
package cz.cuni.pogamut.netbeansplugin.options;

import cz.cuni.utils.Settings;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.openide.awt.Mnemonics;

final class NetbeanspluginPanel extends JPanel {

    /**
     * File chooser - for the platform directory.
     */
    private final JFileChooser fc = new JFileChooser();
    /**
     * Parent panel controller.
     */
    private final NetbeanspluginOptionsPanelController controller;
    /**
     * Locale variable with shortcut to resource bundle.
     */
    private static final ResourceBundle lbl = ResourceBundle.getBundle("cz.cuni.pogamut.netbeansplugin.options.Bundle");
    /**
     * Shortcut to shared labels bundle.
     */
    private static final ResourceBundle labels = lbl;
    private JCheckBox forceSimpleViewCheckBox;
    private JFormattedTextField frequencyFormattedTextField;
    private JFileChooser jFileChooser1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * Puts the two log-window radio buttons in one group, so selecting one clears the other;
     * load() relies on this when it selects just one of them.
     */
    private ButtonGroup logBehaviorGroup;
    private JRadioButton logsInNewWin;
    private JRadioButton logsInTypeWin;
    private JLabel parserLabel;
    /**
     * Makes the local and remote parser buttons mutually exclusive, so store() can infer remote
     * whenever local is not selected.
     */
    private ButtonGroup parserTypeGroup;
    private JToggleButton pathButton;
    private JCheckBox platformDebugCheckBox;
    private JLabel platformPathLabel;
    private JTextField platformPathTextField;
    private JRadioButton prefereLocal;
    private JRadioButton prefereRemote;
    private JCheckBox welcomeOnStartupCheckBox;

    /**
     * Returns new panel.
     * @param contr Containing controller.
     */
    NetbeanspluginPanel(NetbeanspluginOptionsPanelController contr) {
        // Assigned before initComponents() because the listeners registered there and below call
        // controller.changed().
        this.controller = contr;
        // Must come before the key listener is added, since platformPathTextField is only created
        // inside initComponents().
        initComponents();

        // Setup file choosers.
        fc.setDialogTitle(lbl.getString("PlatformPath"));
        // Restricting the chooser to directories keeps the chosen path in line with valid(), which
        // accepts only a directory.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // keyTyped fires once per typed character, so each keystroke marks the form as changed;
        // pressed and released are left empty so one keystroke yields one notification, not three.
        platformPathTextField.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {
                controller.changed();
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        });

    }

    private void initComponents() {

        jFileChooser1 = new JFileChooser();
        parserTypeGroup = new ButtonGroup();
        logBehaviorGroup = new ButtonGroup();
        platformPathLabel = new JLabel();
        platformPathTextField = new JTextField();
        pathButton = new JToggleButton();
        parserLabel = new JLabel();
        prefereLocal = new JRadioButton();
        prefereRemote = new JRadioButton();
        jLabel2 = new JLabel();
        logsInNewWin = new JRadioButton();
        logsInTypeWin = new JRadioButton();
        jLabel3 = new JLabel();
        frequencyFormattedTextField = new JFormattedTextField();
        jLabel4 = new JLabel();
        welcomeOnStartupCheckBox = new JCheckBox();
        platformDebugCheckBox = new JCheckBox();
        forceSimpleViewCheckBox = new JCheckBox();

        // Set before the controls below copy getBackground(); moving it later would give them the
        // default colour instead of white.
        setBackground(Color.white);

        Mnemonics.setLocalizedText(platformPathLabel, lbl.getString("PlatformPath"));

        // labels refers to the same bundle object as lbl, so this key is looked up in the options
        // bundle.
        Mnemonics.setLocalizedText(pathButton, labels.getString("BL_Browse"));
        pathButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pathButtonActionPerformed(evt);
            }
        });

        ResourceBundle bundle = ResourceBundle.getBundle("cz/cuni/pogamut/netbeansplugin/options/Bundle");

        Mnemonics.setLocalizedText(parserLabel, bundle.getString("PreferredParserType"));

        prefereLocal.setBackground(getBackground());
        parserTypeGroup.add(prefereLocal);
        Mnemonics.setLocalizedText(prefereLocal, bundle.getString("PrefereLocalParser"));
        // An empty border and zero margin strip the button's default padding so it lines up with
        // the labels in the layout.
        prefereLocal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        prefereLocal.setMargin(new Insets(0, 0, 0, 0));
        // Parser buttons report changes right away; the log-window buttons below register no
        // listener.
        prefereLocal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                prefereLocalActionPerformed(evt);
            }
        });

        prefereRemote.setBackground(getBackground());
        parserTypeGroup.add(prefereRemote);
        Mnemonics.setLocalizedText(prefereRemote, bundle.getString("PrefereRemoteParser"));
        prefereRemote.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        prefereRemote.setMargin(new Insets(0, 0, 0, 0));
        prefereRemote.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                prefereRemoteActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel2, bundle.getString("DefaultLogBeh"));

        logsInNewWin.setBackground(getBackground());
        logBehaviorGroup.add(logsInNewWin);
        Mnemonics.setLocalizedText(logsInNewWin, bundle.getString("LogOpenInNew"));
        logsInNewWin.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        logsInNewWin.setMargin(new Insets(0, 0, 0, 0));

        logsInTypeWin.setBackground(getBackground());
        logBehaviorGroup.add(logsInTypeWin);
        Mnemonics.setLocalizedText(logsInTypeWin, bundle.getString("LogOpenInType"));
        logsInTypeWin.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        logsInTypeWin.setMargin(new Insets(0, 0, 0, 0));

        Mnemonics.setLocalizedText(jLabel3, bundle.getString("LBL_ServerStateUpdateFrequency"));

        // This text is replaced when load() calls setValue with the stored frequency.
        frequencyFormattedTextField.setText("jFormattedTextField1");

        // The unit text is a literal, not a bundle key, so it is the same in every locale.
        Mnemonics.setLocalizedText(jLabel4, "Hz");

        welcomeOnStartupCheckBox.setBackground(getBackground());
        Mnemonics.setLocalizedText(welcomeOnStartupCheckBox, bundle.getString("ShowWelcome"));
        welcomeOnStartupCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        welcomeOnStartupCheckBox.setMargin(new Insets(0, 0, 0, 0));

        platformDebugCheckBox.setBackground(getBackground());
        Mnemonics.setLocalizedText(platformDebugCheckBox, bundle.getString("EnableDebug"));
        platformDebugCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        platformDebugCheckBox.setMargin(new Insets(0, 0, 0, 0));

        forceSimpleViewCheckBox.setBackground(getBackground());
        Mnemonics.setLocalizedText(forceSimpleViewCheckBox, bundle.getString("ForceSimpleView"));
        forceSimpleViewCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        forceSimpleViewCheckBox.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Columns: each row starts at the left edge, and the parser and log labels share one
        // column with their radio buttons in a second column beside it. The path field has default
        // minimum, preferred width 233 and maximum Short.MAX_VALUE, so it takes all spare width
        // and keeps the browse button at the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(platformPathLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(platformPathTextField, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pathButton))
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(parserLabel)
                .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(logsInTypeWin)
                .add(logsInNewWin)
                .add(prefereRemote)
                .add(prefereLocal)))
                .add(layout.createSequentialGroup()
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(frequencyFormattedTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4))
                .add(welcomeOnStartupCheckBox)
                .add(platformDebugCheckBox)
                .add(forceSimpleViewCheckBox, GroupLayout.PREFERRED_SIZE, 231, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );
        // Rows top to bottom: path row baseline-aligned, parser buttons, log buttons, a fixed
        // 16-pixel gap, the frequency row, welcome, simple view, a fixed 18-pixel gap, debug. The
        // closing gap prefers 85 pixels but may grow up to Short.MAX_VALUE, so extra height
        // collects at the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(platformPathLabel)
                .add(pathButton)
                .add(platformPathTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(parserLabel)
                .add(prefereLocal))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(prefereRemote)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel2)
                .add(logsInNewWin))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(logsInTypeWin)
                .add(16, 16, 16)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3)
                .add(frequencyFormattedTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel4))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(welcomeOnStartupCheckBox)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(forceSimpleViewCheckBox)
                .add(18, 18, 18)
                .add(platformDebugCheckBox)
                .addContainerGap(85, Short.MAX_VALUE))
                );
    }

    /**
     * Both parser buttons only notify the controller; the chosen value is read later from the
     * button state in store().
     */
    private void prefereRemoteActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void prefereLocalActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void pathButtonActionPerformed(ActionEvent evt) {
        // showOpenDialog blocks until the dialog closes; cancelling or an error returns something
        // other than APPROVE_OPTION and leaves the field and the controller untouched.
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            // The same chooser instance is reused, so the next time it opens it starts in the
            // folder it was last left in.
            platformPathTextField.setText(f.getPath());
            controller.changed();
        }
    }

    void load() {
        // Expects PLATFORM_DIR to hold a String, because the result is cast before it is shown.
        platformPathTextField.setText((String) Settings.get(Settings.Setting.PLATFORM_DIR));

        String prefParser = (String) Settings.get(Settings.Setting.PREFERRED_PARSER_TYPE);

        // Only the exact value "LOCAL" selects the local parser; any other value selects remote.
        if (prefParser.equals("LOCAL")) {
            prefereLocal.setSelected(true);
        } else {
            prefereRemote.setSelected(true);
        }

        // Only "NEW" selects the new-window option; any other stored value selects the type-window
        // option.
        String prefLog = (String) Settings.get(Settings.Setting.LOG_WIN_BEHAVIOR);

        if (prefLog.equals("NEW")) {
            logsInNewWin.setSelected(true);
        } else {
            logsInTypeWin.setSelected(true);
        }

        // setValue hands the object to the formatted field, which formats it for display; store()
        // later reads it back with getValue().
        frequencyFormattedTextField.setValue(Settings.get(Settings.Setting.SERVER_UPDATE_FREQUENCY));

        // These three settings are cast to Boolean and unboxed, so each must hold a Boolean.
        welcomeOnStartupCheckBox.setSelected((Boolean) Settings.get(Settings.Setting.SHOW_WELCOME));
        forceSimpleViewCheckBox.setSelected((Boolean) Settings.get(Settings.Setting.FORCE_SIMPLE_ON_STARTUP));
        platformDebugCheckBox.setSelected((Boolean) Settings.get(Settings.Setting.PLATFORM_DEBUG));
    }

    void store() {
        // The path is stored exactly as typed; store() does not call valid() itself.
        Settings.set(Settings.Setting.PLATFORM_DIR, platformPathTextField.getText());
        String type = null;
        // Inverse of load(): a stored "REMOTE" loads as remote and is written back as "REMOTE".
        // Any other value, such as "X", also loads as remote and is then written back as "REMOTE".
        if (prefereLocal.isSelected()) {
            type = "LOCAL";
        } else {
            type = "REMOTE";
        }
        Settings.set(Settings.Setting.PREFERRED_PARSER_TYPE, type);

        // Written as "NEW" or "TYPE", matching the single value that load() tests for.
        String log = null;
        if (logsInNewWin.isSelected()) {
            log = "NEW";
        } else {
            log = "TYPE";
        }

        Settings.set(Settings.Setting.LOG_WIN_BEHAVIOR, log);

        // The cast needs getValue() to return a Float, as it does when load() set a Float and the
        // field was not edited to another type.
        Settings.set(Settings.Setting.SERVER_UPDATE_FREQUENCY, (Float) frequencyFormattedTextField.getValue());
        Settings.set(Settings.Setting.SHOW_WELCOME, welcomeOnStartupCheckBox.isSelected());
        Settings.set(Settings.Setting.FORCE_SIMPLE_ON_STARTUP, forceSimpleViewCheckBox.isSelected());
        Settings.set(Settings.Setting.PLATFORM_DEBUG, platformDebugCheckBox.isSelected());
    }

    /**
     * The form is valid only when the typed path exists and is a directory; a path to a regular
     * file or to nothing returns false.
     */
    boolean valid() {
        File f = new File(platformPathTextField.getText());
        if (!f.isDirectory()) {
            return false;
        } else {
            return true;
        }
    }
}
