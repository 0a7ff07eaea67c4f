package cz.cuni.pogamut.control;

import cz.cuni.pogamut.client.gui.ServerStatusPanel;

import java.awt.BorderLayout;
import java.io.Serializable;

import javax.swing.JPanel;

import org.openide.ErrorManager;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays a server status panel.
 */
public final class ServerControlTopComponent extends TopComponent {

    /**
     * Lazily created fallback, also the object that deserialization resolves to.
     */
    private static ServerControlTopComponent instance;
    /**
     * findInstance looks the component up in the window system by this id, so it must match
     * preferredID.
     */
    private static final String PREFERRED_ID = "ServerControlTopComponent";

    private ServerControlTopComponent() {
        initComponents();
    }

    /*
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // BorderLayout makes the plain add in setPanel place the panel in CENTER.
        setLayout(new BorderLayout());
    }


    private JPanel currentPanel = null;

    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only,
     * i.e. deserialization routines; otherwise you could get a non-deserialized instance.
     * To obtain the singleton instance, use {@link findInstance}.
     */
    public static synchronized ServerControlTopComponent getDefault() {
        if (instance == null) {
            instance = new ServerControlTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the ServerControlTopComponent instance. Never call {@link #getDefault} directly!
     */
    public static synchronized ServerControlTopComponent findInstance() {
        // Prefer the instance the window system already manages, so it keeps its saved placement.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            ErrorManager.getDefault().log(ErrorManager.WARNING, "Cannot find ServerControl component. It will not be located properly in the window system.");
            // Falling back to the singleton works, but the window system will not place it.
            return getDefault();
        }
        if (win instanceof ServerControlTopComponent) {
            return (ServerControlTopComponent)win;
        }
        ErrorManager.getDefault().log(ErrorManager.WARNING, "There seem to be multiple components with the '" + PREFERRED_ID + "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        // Always persisted; on restore the stream yields a ResolvableHelper.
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
        // Only identity is written; the status panel shown at save time is not restored.
        return new ResolvableHelper();
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    final static class ResolvableHelper implements Serializable {
        private static final long serialVersionUID = 1L;
        public Object readResolve() {
            // Restored and lazily created instances are therefore the same singleton.
            return ServerControlTopComponent.getDefault();
        }
    }


    public void restore() {
    }

    public void setPanel(ServerStatusPanel serverPanel) {
        // Drops the previous panel, so at most one status panel is shown at a time.
        this.removeAll();
        this.add(serverPanel);

        // toggle visibility to force the new panel to be shown
        serverPanel.setVisible(false);
        serverPanel.setVisible(true);
    }

}
