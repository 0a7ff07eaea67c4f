package cz.cuni.pogamut.netbeansplugin.gui;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Edits a set of enum values in place: one check box per value, checked while the value is in the
 * set.
 */
public class EnumSetEditor extends JPanel {

    public EnumSetEditor() {
        setLayout(new GridLayout(0, 3));
    }

    public void setSet(final Set set, Enum[] allValues) {
        removeAll();
        for (final Enum value : allValues) {
            final JCheckBox box = new JCheckBox(value.toString(), set.contains(value));
            box.addActionListener(new ActionListener() {
                @SuppressWarnings("unchecked")
                public void actionPerformed(ActionEvent e) {
                    if (box.isSelected()) set.add(value);
                    else set.remove(value);
                }
            });
            add(box);
        }
        revalidate();
    }
}
