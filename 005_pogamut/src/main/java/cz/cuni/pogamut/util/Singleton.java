/*
 * Keeps one Singleton per JVM and persists it with Java serialization to the file "single" in the
 * "Pogamut" folder at the root of the NetBeans default file system. getInst first uses the static
 * field, then tries loadInstance, and only when both give nothing creates a new object and saves
 * it at once. Later sessions therefore read back the stored copy.
 */
package cz.cuni.pogamut.util;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.openide.ErrorManager;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;

public class Singleton implements Serializable {

    protected Singleton() {
    }

    /**
     * Cached instance; it stays null until getInst runs for the first time.
     */
    protected static Singleton instance = null;

    protected static Singleton createNewInstance() {
        return new Singleton();
    }

    protected static Singleton getInst() {
        // When the file is missing, or reading it fails, loadInstance returns null and a fresh
        // instance is created.
        if (instance == null) {
            instance = loadInstance();
            if (instance == null) {
                instance = createNewInstance();
                instance.saveInstance();
            }
        }

        return instance;
    }

    /**
     * This is a static field, so it is never part of the serialized object.
     */
    protected static transient String fileName = "single";

    public void saveInstance() {

        // The folder is made on the first save, so loadInstance returns null before that save.
        FileObject folder = Repository.getDefault().getDefaultFileSystem().getRoot().getFileObject("Pogamut");

        if (folder == null) {
            try {
                folder = Repository.getDefault().getDefaultFileSystem().getRoot().createFolder("Pogamut");
            } catch (java.io.IOException ioe) {
                ErrorManager.getDefault().notify(ioe);
            }
        }

        FileObject file = folder.getFileObject(fileName);
        if (file == null) {
            try {
                // An empty file is created so it can be locked and opened for writing below.
                file = folder.createData(fileName);
            } catch (java.io.IOException ioe) {
                ErrorManager.getDefault().notify(ioe);
            }
        }

        try {
            FileObject writeTo = folder.getFileObject(fileName);
            FileLock lock = null;
            // getOutputStream needs this lock. The stream is closed before the lock is released,
            // and the lock is released even when writing fails.
            lock = writeTo.lock();
            try {
                ObjectOutputStream str = new ObjectOutputStream(writeTo.getOutputStream(lock));
                try {
                    // Any field that cannot be serialized makes this throw, and the error is
                    // reported below.
                    str.writeObject(this);
                } finally {
                    str.close();
                }
            } finally {
                lock.releaseLock();
            }
        } catch (java.io.IOException ioe) {
            ErrorManager.getDefault().notify(ioe);
        }
    }

    protected static Singleton loadInstance() {
        FileObject folder = Repository.getDefault().getDefaultFileSystem().getRoot().getFileObject("Pogamut");
        if (folder == null) {
            return null;
        }

        FileObject file = folder.getFileObject(fileName);
        if (file == null) {
            return null;
        }

        Singleton result = null;

        try {
            // Takes the same lock that saveInstance takes, so the two never hold the file at the
            // same moment.
            FileLock lock = file.lock();
            try {
                ObjectInputStream str = new ObjectInputStream(file.getInputStream());
                try {
                    result = (Singleton) str.readObject();
                } finally {
                    str.close();
                }
            } finally {
                lock.releaseLock();
            }
        } catch (Exception e) {
            // A missing class, a failed cast or an I/O error is reported, and null is returned.
            ErrorManager.getDefault().notify(e);
        }

        return result;
    }
}
