package cz.cuni.pogamut.control;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.openide.util.actions.CallableSystemAction;

/**
 * GUI panel for step presenter.
 * 
 * It consists of:
 * <ul>
 * <li>text box with field to enter step length</li>
 * <li>label showing "s" as a number of seconds</li>
 * <li>checkbox serving to (dis)enable step functionality</li>
 * </ul>
 */
public class StepPanel extends JPanel {

    /**
     * Last created instance of the panel.
     */
    protected static StepPanel stepPanel = null;
   
    /**
     * Constructor.
     *
     * @param action
     */
     public StepPanel (CallableSystemAction action) {
    
        // A new checkbox is unselected, so the length field and label start disabled.
        initComponents();
        this.setComponentStatus(jCheckBox1.isSelected());

        // Each new panel replaces the static reference; readers get the last one, or null before
        // any panel exists.
        stepPanel = this;
    }

     /**
      * Returns the last created instance of the panel.
      * @return panel instance, or null if none was created
      */
    public static StepPanel getInstance() {
        return stepPanel;
    }
    
    /**
     * Returns step length.
     *
     * @return step length
     */
    public float getStepLength() {
        // The field was created with a Float, and the cast relies on the committed value staying a
        // Float; getValue gives the last committed value, not the text being typed.
        return (Float)jFormattedTextField1.getValue();
    }

    /**
     * Status of step functionality.
     * @return true if step functionality is enabled
     */
    public boolean isStepFunctionalityEnabled() {
        // When false, Run does a plain resume and the step length is not read.
        return jCheckBox1.isSelected();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Initial value 1.0 matches the text "1" set below, so one second is the default step.
        jFormattedTextField1 = new JFormattedTextField(new Float(1.0));
        jLabel1 = new JLabel();
        jCheckBox1 = new JCheckBox();

        // Caps the size so the panel fits as a toolbar presenter.
        setMaximumSize(new Dimension(80, 64));

        jFormattedTextField1.setText("1");
        jFormattedTextField1.setToolTipText("Set length (in seconds) of one step.");
        jFormattedTextField1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                jFormattedTextField1KeyTyped(evt);
            }
        });

        jLabel1.setText("s");

        jCheckBox1.setText("Step");
        jCheckBox1.setToolTipText("Set on/off time steps with limited length. If you enabled this "
          + "then the functionality of \"Run\" action will be modified.");
        jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox1.setMargin(new Insets(0, 0, 0, 0));
        jCheckBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The length field is fixed at 20 px wide and, in the vertical group, 29 px tall.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBox1))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1)
                .addComponent(jCheckBox1))
        );
    }

    private void jFormattedTextField1KeyTyped(KeyEvent evt) {
    }

    /**
     * Enables or disables formatted text and label according to CheckButton.
     */
    private void jCheckBox1ActionPerformed(ActionEvent evt) {
        this.setComponentStatus(jCheckBox1.isSelected());
    }

    /**
     * Enables or disables formatted text and label.
     *
     * @param selected is true the components are enabled
     */
    protected void setComponentStatus(boolean selected) {
        // Only the look follows the checkbox; the stored step length is kept while disabled.
        jFormattedTextField1.setEnabled(selected);
        jLabel1.setEnabled(selected);
    }

    /**
     * Box in which step length is entered.
     */
    private JFormattedTextField jFormattedTextField1;

    /**
     * Label showing "s" as a abbreviation of seconds.
     */
    private JLabel jLabel1;

    /**
     * Enables or disables step functionality.
     */
    private JCheckBox jCheckBox1;

}
