package cz.cuni.pogamut.netbeansplugin.logging;

import cz.cuni.pogamut.MessageObjects.MessageGroup;
import cz.cuni.pogamut.MessageObjects.MessageType;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

/**
 * Editor for configuring accepted message types for the input filter.
 * 
 */
public class MessageSetEditor extends JPanel {

    protected ResourceBundle labels = NbBundle.getBundle(MessageSetEditor.class);
    protected Set<MessageType> accepted = null;
    protected Set<MessageType> allTypes = null;
    protected Set<MessageGroup> allGroups = null;

    /**
     * a listener of a check-type toggle-button that change the current set of accepted message types when the button
     * is toggled.
     */
    private class TypeChangeListener implements ChangeListener {

        MessageType type;
        JToggleButton btn;

        public TypeChangeListener(JToggleButton btn, MessageType type) {
            this.btn = btn;
            this.type = type;
        }

        public MessageType getType() {
            return type;
        }

        public JToggleButton getButton() {
            return btn;
        }

        /**
         * Fires on every change of the button model, such as rollover or press, not only on
         * selection; because it acts on the current selection state, repeated calls give the same
         * result. A selected button means the type is rejected.
         */
        public void stateChanged(ChangeEvent e) {
            if (btn.getModel().isSelected()) {
                accepted.remove(type);
            } else {
                accepted.add(type);
            }
        }
    }

    /**
     * an action that changes the status of all messages in some group and updates their states.
     */
    private final class GroupChangeListener implements ActionListener {

        private Set<TypeChangeListener> listeners;
        private boolean enable;

        /**
         * 
         * @param listeners  a set of listeners that should be triggered by this action.
         * @param enable  should the messages be enabled or disabled.
         */
        public GroupChangeListener(Set<TypeChangeListener> listeners, boolean enable) {
            this.listeners = listeners;
            this.enable = enable;
        }

        /**
         * The "all" action (enable true) releases pressed toggles so their types become accepted;
         * "none" presses released ones so their types are rejected.
         */
        public void actionPerformed(ActionEvent e) {
            for (TypeChangeListener listener : listeners) {
                JToggleButton button = listener.getButton();
                if (button.getModel().isSelected() == enable) {
                    button.setSelected(!enable);
                    // setSelected already notifies this listener, and the direct call repeats the
                    // same add or remove, which leaves the set as it was.
                    listener.stateChanged(null);
                }
            }
        }
    }

    /**
     * Add a link-like button with a label and a listener.
     * 
     * @param label  the display string of the label.
     * @param listener  the action listener for this label.
     * 
     * @return  a created button.
     */
    private JButton addButtonLabel(String label, GroupChangeListener listener) {
        // The HTML text, no border and no margin make the button look like a hyperlink.
        JButton button = new JButton("<html><font color=\"blue\"><u>" + label + "</u></font>");
        button.setBorderPainted(false);
        button.setMargin(new Insets(0,0,0,0));
        button.setFocusPainted(false);
        button.addActionListener(listener);
        return button;
    }

    public MessageSetEditor(InProxy.FilterIn filter) {
        super();
        initComponents();
        // This is the filter's own set, so every toggle changes the filter immediately.
        accepted = filter.getEnumSet();
        allTypes = EnumSet.allOf(MessageType.class);
        allGroups = EnumSet.allOf(MessageGroup.class);
        // Reused for each group and cleared at the start of each pass; listeners keep their own
        // type, not this set.
        Set<MessageType> curGroup = new HashSet<MessageType>();

        Font fnt = new Font("monospaced", Font.BOLD, 10);
        
        // start going through message groups and create their label as well as buttons.
        for (MessageGroup group : allGroups) {
            curGroup.clear();
            for (MessageType type : allTypes) {
                if (type.getGroup() == group)
                    curGroup.add(type);
            }
            
            // A fresh set for each group, so a group's "all" and "none" act only on that group's
            // toggles.
            Set<TypeChangeListener> listenerGroup = new HashSet<TypeChangeListener>();
            JPanel groupPanel = new JPanel();
            FlowLayout groupLayout = new FlowLayout();
            groupLayout.setHgap(0);
            groupLayout.setVgap(0);
            groupLayout.setAlignment(FlowLayout.LEFT);
            groupPanel.setLayout(groupLayout);
            for (MessageType type : curGroup) {
                // The button shows the short form of the type, and the tooltip shows its full
                // name.
                JToggleButton toggle = new JToggleButton(type.getShortcut());
                toggle.setSize(120, 40);
                toggle.setToolTipText(type.toString());
                toggle.setFont(fnt);
                toggle.setMargin(new Insets(0,0,0,0));
                // Pressed means filtered out: a toggle starts pressed for each type missing from
                // the accepted set.
                toggle.setSelected(!accepted.contains(type));
                TypeChangeListener listener = new TypeChangeListener(toggle, type);
                toggle.addChangeListener(listener);
                listenerGroup.add(listener);
                groupPanel.add(toggle);
            }
            JPanel titlePanel = new JPanel();
            FlowLayout titleLayout = new FlowLayout();
            titleLayout.setAlignment(FlowLayout.LEFT);
            titlePanel.setLayout(titleLayout);
            titlePanel.add(new JLabel(group.toString()));
            titlePanel.add(addButtonLabel("all",  new GroupChangeListener(listenerGroup, true)));
            titlePanel.add(addButtonLabel("none",  new GroupChangeListener(listenerGroup, false)));

            titlePanel.setSize(titlePanel.getMinimumSize());
            groupPanel.setSize(groupPanel.getMinimumSize());

            // Capitalises only the first letter, so a group named ABC is titled Abc; the group
            // name must not be empty.
            titlePanel.setBorder(BorderFactory.createTitledBorder(group.toString().substring(0, 1).concat(group.toString().substring(1).toLowerCase())));
            groupPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder("BotOptions")));

            titlePanel.setAlignmentY(JComponent.TOP_ALIGNMENT);
            groupPanel.setAlignmentY(JComponent.TOP_ALIGNMENT);
            // With the two-column grid, adding the title panel before the group panel keeps each
            // group's title and buttons side by side in one row.
            add(titlePanel);
            add(groupPanel);

        }

    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Two columns; rows are added as needed, one for each message group.
        setLayout(new GridLayout(0, 2));
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder("BotOptions")));

        setMaximumSize(new Dimension(400, 600));
        setMinimumSize(new Dimension(400, 600));
        setPreferredSize(new Dimension(400, 600));
    }// </editor-fold>//GEN-END:initComponents
}
