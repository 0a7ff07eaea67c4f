/*
 * Applies the persisted-singleton scheme to any class. It keeps one object per Class, cached in
 * the static lookup map and serialized to a file named after the class's fully qualified name in
 * the folderName folder. getInstance tries the map, then the stored file, then the class's
 * no-argument constructor, and saves a newly built object at once. After changing an object,
 * saveInstance(Class) writes the cached object back. For example, with nothing stored yet,
 * getInstance(Foo.class) builds a Foo, saves it to the file named Foo's full name, and caches it.
 */
package cz.cuni.pogamut.util;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.openide.ErrorManager;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;

public class SingletonManager  {
    
    protected SingletonManager() {
    }
    
    /**
     * Keyed by the requested Class. Each value is the object that was loaded or created for that
     * class.
     */
    protected static transient Map<Class,Object> lookup = new HashMap<Class,Object>();
    
    public static Object getInstance(Class c) {
        Object instance = lookup.get(c);
        if (instance == null) {
            instance = loadInstance(c);
            if (instance == null) {
                try {
                    // Needs an accessible no-argument constructor. If creation fails, the error is
                    // reported and instance stays null.
                    instance = c.newInstance();
                    saveInstance(instance);
                    } catch (Exception e) {
                    ErrorManager.getDefault().notify(e);
                }
            }
            // A cached null reads back the same as a missing entry, so the next call tries loading
            // and creating again.
            lookup.put(c, instance);
        }
        
        return instance;
    }
    
    /**
     * Changing this moves both loading and saving to a new folder, and files in the old folder are
     * no longer found.
     */
    public static String folderName = "Pogamut";
    
    public static void saveInstance(Class c) {
        // Goes through getInstance, so a class that has never been requested is first loaded or
        // created, and creation already saves it.
        saveInstance(getInstance(c));
    }
    
    protected static void saveInstance(Object obj) {
        // The runtime class name matches the name loadInstance looks up whenever getInstance
        // created the object from that class.
        String fileName = obj.getClass().getName();
        
        FileObject folder = Repository.getDefault().getDefaultFileSystem().getRoot().getFileObject(folderName);

        if (folder == null) {
            try {
                folder = Repository.getDefault().getDefaultFileSystem().getRoot().createFolder(folderName);
            } catch (java.io.IOException ioe) {
                ErrorManager.getDefault().notify(ioe);
            }
        }
        
        FileObject file = folder.getFileObject(fileName);
        if (file == null) {
            try {
                file = folder.createData(fileName);
            } catch (java.io.IOException ioe) {
                ErrorManager.getDefault().notify(ioe);
            }
        }

        try {
            FileObject writeTo = folder.getFileObject(fileName);
            FileLock lock = null;
            // getOutputStream needs the lock, and the outer finally releases it even when writing
            // fails.
            lock = writeTo.lock();
            try {
                ObjectOutputStream str = new ObjectOutputStream(writeTo.getOutputStream(lock));
                try {
                    str.writeObject(obj);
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
    
    protected static Object loadInstance(Class c) {
        FileObject folder = Repository.getDefault().getDefaultFileSystem().getRoot().getFileObject(folderName);
        if (folder == null) {
            return null;
        }
        
        // Looks up the requested class's name, so an object saved under a different runtime class
        // name is not found here.
        FileObject file = folder.getFileObject(c.getName());
        if (file == null) {
            return null;
        }
        
        Object result = null;
        
        try {
            FileLock lock = file.lock();
            try {
                ObjectInputStream str = new ObjectInputStream(file.getInputStream());
                try {
                    result = str.readObject();
                } finally {
                    str.close();
                }
            } finally {
                lock.releaseLock();
            }
        } catch (Exception e) {
            // A read, class or I/O error is reported, and null is returned, which makes
            // getInstance create a new object.
            ErrorManager.getDefault().notify(e);
        }
        
        return result;
    }
    
}
