/*
 * Bean info that exposes the properties of UniFileLoader as additional bean info and keeps the
 * default icon.
 */
package org.netbeans.modules.poshsupport.dataobject;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

import org.openide.loaders.UniFileLoader;

public class POSHDataLoaderBeanInfo extends SimpleBeanInfo {

    @Override
    public BeanInfo[] getAdditionalBeanInfo() {
        try {
            return new BeanInfo[] {
                Introspector.getBeanInfo(UniFileLoader.class)
            };
        } catch (IntrospectionException e) {
            // The checked introspection failure is rethrown unchecked as an AssertionError, since
            // this override cannot declare it.
            throw new AssertionError(e);
        }
    }

    public Image getIcon(int type) {
        return super.getIcon(type);
    }

}
