package org.netbeans.modules.editor.options;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.openide.util.ImageUtilities;

/**
 * Stand-in for the pre-6.1 editor options: the bean info of an options class, its properties
 * named by {@link #getPropNames()} (with "PROP_" and "HINT_" strings) and its icons the images
 * PREFIX.gif and PREFIX32.gif.
 */
public class BaseOptionsBeanInfo extends SimpleBeanInfo {
    private final String iconPrefix;

    public BaseOptionsBeanInfo(String iconPrefix) {
        this.iconPrefix = iconPrefix;
    }

    protected Class getBeanClass() {
        return BaseOptions.class;
    }

    /** The base options have no properties of their own. */
    protected String[] getPropNames() {
        return new String[0];
    }

    protected String getString(String key) {
        return key;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        String[] names = getPropNames();
        PropertyDescriptor[] descriptors = new PropertyDescriptor[names.length];
        try {
            for (int i = 0; i < names.length; i++) {
                descriptors[i] = new PropertyDescriptor(names[i], getBeanClass());
                descriptors[i].setDisplayName(getString("PROP_" + names[i]));
                descriptors[i].setShortDescription(getString("HINT_" + names[i]));
            }
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
        return descriptors;
    }

    @Override
    public Image getIcon(int type) {
        boolean small = type == BeanInfo.ICON_COLOR_16x16 || type == BeanInfo.ICON_MONO_16x16;
        return ImageUtilities.loadImage(iconPrefix.substring(1) + (small ? ".gif" : "32.gif"));
    }
}
