/*
 * Window-system singleton showing the remote control console, with a RemoteControlPane in the
 * centre and a GameBotsCommandPanel below it, both fed by one BotProvider backed by
 * BotNode.getDefaultBot(). findInstance asks the WindowManager for the component registered under
 * PREFERRED_ID and falls back to the lazily created static instance. Serialization swaps the
 * component for ResolvableHelper, whose readResolve hands back that same static instance, so
 * restoring the window does not make a second copy.
 */
package cz.cuni.pogamut.control;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.client.gui.GameBotsCommandPanel;
import cz.cuni.pogamut.client.gui.RemoteControlPane;
import cz.cuni.pogamut.netbeansplugin.BotNode;
import cz.cuni.pogamut.netbeansplugin.BotProvider;

import java.awt.BorderLayout;
import java.io.Serializable;

import javax.swing.JPanel;

import org.openide.ErrorManager;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays control console.
 */
public final class RemoteControlTopComponent extends TopComponent {

    private static RemoteControlTopComponent instance;
    private static final String PREFERRED_ID = "RemoteControlTopComponent";

    private RemoteControlTopComponent() {
        // Field initializers, including defaultBotProvider, run before this body, so
        // initComponents already receives a non-null provider.
        initComponents();
        setName(NbBundle.getMessage(RemoteControlTopComponent.class, "CTL_RemoteControlTopComponent"));
        setToolTipText(NbBundle.getMessage(RemoteControlTopComponent.class, "HINT_RemoteControlTopComponent"));        
    }

    /*
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Both panels share one provider, which looks the default bot up on each getBot call
        // rather than holding a fixed bot.
        jPanel1 = new RemoteControlPane(this.defaultBotProvider);
        jPanel2 = new GameBotsCommandPanel(this.defaultBotProvider);                

        setLayout(new BorderLayout());
        add(jPanel1, BorderLayout.CENTER);
        add(jPanel2, BorderLayout.SOUTH);
    }

    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only,
     * i.e. deserialization routines; otherwise you could get a non-deserialized instance.
     * To obtain the singleton instance, use {@link findInstance}.
     */
    public static synchronized RemoteControlTopComponent getDefault() {
        // Created lazily under the class lock, so findInstance and readResolve end up with the
        // same single instance.
        if (instance == null) {
            instance = new RemoteControlTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the RemoteControlTopComponent instance. Never call {@link #getDefault} directly!
     */
    public static synchronized RemoteControlTopComponent findInstance() {
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        // Not known to the window system: a warning is logged, but callers still get the static
        // instance.
        if (win == null) {
            ErrorManager.getDefault().log(ErrorManager.WARNING, "Cannot find RemoteControl component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof RemoteControlTopComponent) {
            return (RemoteControlTopComponent)win;
        }
        // Another component type holds this ID, so a warning is logged and the static instance is
        // used instead.
        ErrorManager.getDefault().log(ErrorManager.WARNING, "There seem to be multiple components with the '" + PREFERRED_ID + "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        // The window system stores this component across sessions, which is why writeReplace and
        // ResolvableHelper exist.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /** replaces this in object stream */
    @Override
    public Object writeReplace() {
        return new ResolvableHelper();
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    final static class ResolvableHelper implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Deserialization resolves to the shared instance instead of a freshly built component.
         */
        public Object readResolve() {
            return RemoteControlTopComponent.getDefault();
        }
    }
       

    private JPanel jPanel1;
    private JPanel jPanel2;

    /**
     * Provides the default bot instance.
     */
    protected final BotProvider defaultBotProvider = new BotProvider() {
        public Agent getBot() {
            return BotNode.getDefaultBot();
        }
    };
}
