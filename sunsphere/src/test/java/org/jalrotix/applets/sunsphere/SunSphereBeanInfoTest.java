/*
 * Introspects SunSphere and checks the bean description against expected property names and
 * display names. It also checks the odd accessor names for location and latitudeincrement, the
 * single parameter of rotate, and the sizes of the colour icons.
 */
package org.jalrotix.applets.sunsphere;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SunSphereBeanInfoTest {
    /**
     * Pairs each property name with its expected display name, spelled exactly as the bean info
     * must report it.
     */
    private static final String[][] PROPERTIES = {
        {"bgcolor", "Background Color"}, {"textcolor", "Text Color"}, {"autostart", "Automatic Start"},
        {"spininterval", "Spin Interval"}, {"spinning", "Spinning"}, {"date", "Date"},
        {"location", "Location (Latitude, Longitude)"}, {"longitude", "Longitude"},
        {"longitudedelta", "Longitude Increment"}, {"longitudespin", "Longitude Spin Degrees"},
        {"latitude", "latitude"}, {"latitudeincrement", "Latitude Increment"},
        {"latiudespin", "Latiude Spin Degrees"}, {"latitudegrab", "Latitude Garb OK?"},
    };

    /**
     * Waits for the image to load, because getWidth returns -1 while the width is still unknown.
     */
    private static int width(Image image) throws InterruptedException {
        MediaTracker tracker = new MediaTracker(new Canvas());
        tracker.addImage(image, 0);
        tracker.waitForAll();
        return image.getWidth(null);
    }

    @Test
    void introspectionGivesTheDescribedPropertiesRotateAndIcons() throws Exception {
        BeanInfo info = Introspector.getBeanInfo(SunSphere.class);

        // Keys the descriptors by property name so that each expected entry can be looked up.
        Map<String, PropertyDescriptor> properties = new HashMap<>();
        for (PropertyDescriptor property : info.getPropertyDescriptors()) {
            properties.put(property.getName(), property);
        }
        for (String[] property : PROPERTIES) {
            assertNotNull(properties.get(property[0]), property[0]);
            assertEquals(property[1], properties.get(property[0]).getDisplayName());
        }
        // The property names differ from their accessors: location is read by getObserverLocation,
        // and latitudeincrement is written by setLatitudeDelta.
        assertEquals("getObserverLocation", properties.get("location").getReadMethod().getName());
        assertEquals("setLatitudeDelta", properties.get("latitudeincrement").getWriteMethod().getName());

        MethodDescriptor rotate = null;
        for (MethodDescriptor method : info.getMethodDescriptors()) {
            // Only descriptors that carry parameter descriptors are considered, and the last
            // matching rotate is kept.
            if (method.getParameterDescriptors() != null && method.getName().equals("rotate")) {
                rotate = method;
            }
        }
        // rotate takes one parameter, described under the name "by".
        assertEquals("by", rotate.getParameterDescriptors()[0].getName());
        assertEquals(1, rotate.getMethod().getParameterCount());

        // The colour icons must load at widths of 16 and 32 pixels.
        assertEquals(16, width(info.getIcon(BeanInfo.ICON_COLOR_16x16)));
        assertEquals(32, width(info.getIcon(BeanInfo.ICON_COLOR_32x32)));
    }
}
