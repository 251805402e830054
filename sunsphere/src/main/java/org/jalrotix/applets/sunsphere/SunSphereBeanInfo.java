/*
 * Describes the SunSphere bean to builder tools: a short description, icons, one exposed method, a
 * fixed list of properties with display names and hints, and the superclass's bean info for
 * inherited features. The Introspector calls these methods and merges their results. Where a
 * method or property list can't be built, the SimpleBeanInfo default is returned, so the
 * Introspector analyzes the class by reflection instead.
 */
package org.jalrotix.applets.sunsphere;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean descriptor for SunSphere JavaBean
 */
public class SunSphereBeanInfo extends SimpleBeanInfo
{
    public BeanDescriptor getBeanDescriptor()
    {
        // A null customizer class means no custom editor panel is offered; the description reuses
        // the about text kept in SunSphereConfig.
        BeanDescriptor bd = new BeanDescriptor(SunSphere.class, null);
        bd.setShortDescription(SunSphereConfig.aboutSunSphere);
        return bd;
    }

    public MethodDescriptor [] getMethodDescriptors()
    {
        try {
            // Exactly one method is described here, rotate(double), with a named and explained
            // parameter.
            MethodDescriptor rval[] = new MethodDescriptor [1];
            final ParameterDescriptor[] pds = new ParameterDescriptor[1];
            pds[0] = new ParameterDescriptor();
            pds[0].setName("by");
            pds[0].setShortDescription("Degree of rotation, use negative value for opposite direction.");
            // getMethod matches the exact parameter list, so the primitive double class is
            // required; a missing or renamed method throws and falls to the catch.
            final Class[] args = new Class[] {Double.TYPE};
            rval[0] = new MethodDescriptor(SunSphere.class.getMethod("rotate", args), pds );
            return rval;
        } catch (Exception e) {
            // Any lookup failure yields the SimpleBeanInfo default, which is null and tells the
            // Introspector to find methods by reflection.
            return super.getMethodDescriptors();
        }
    }
    
    public BeanInfo[] getAdditionalBeanInfo()
    {
        try {
            BeanInfo[] rval = new BeanInfo[1];
            // The superclass's info is merged in so that inherited properties, methods and events
            // still appear alongside the ones listed here.
            rval[0] = Introspector.getBeanInfo(SunSphere.class.getSuperclass());
            return rval;
        }
        catch (IntrospectionException e) {
            // Failing to introspect the superclass is treated as unrecoverable; the Error keeps
            // only the exception's text.
            throw new Error(e.toString());
        }
    }
    
    public java.awt.Image getIcon(int iconKind)
    {
        java.awt.Image rval = null;
        // Only the 16x16 and 32x32 color icons exist; any other kind returns null, meaning no
        // icon. loadImage resolves the GIF names relative to this class.
        if (iconKind == BeanInfo.ICON_COLOR_16x16)
            rval = loadImage("SunSphereC16.gif");
        if (iconKind == BeanInfo.ICON_COLOR_32x32)
            rval = loadImage("SunSphereC32.gif");
        return rval;
    }

    private PropertyDescriptor makePropertyDescriptor(String propertyName, String displayName, String description)
        throws IntrospectionException
    {
        // This constructor expects accessors named from the property with its first letter
        // capitalized, such as getAutostart and setAutostart, and throws IntrospectionException if
        // they are absent.
        PropertyDescriptor rval = new PropertyDescriptor(propertyName, SunSphere.class);
        rval.setDisplayName(displayName);
        rval.setShortDescription(description);
        return rval;
    }

    /**
     * For a property whose accessors SunSphere names otherwise; a null writeMethodName makes it
     * read-only.
     */
    private PropertyDescriptor makePropertyDescriptor(String propertyName, String readMethodName, String writeMethodName, String displayName, String description)
        throws IntrospectionException
    {
        PropertyDescriptor rval = new PropertyDescriptor(propertyName, SunSphere.class, readMethodName, writeMethodName);
        rval.setDisplayName(displayName);
        rval.setShortDescription(description);
        return rval;
    }
    
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try {
            // Order matters: the entries built with the bare PropertyDescriptor constructor sit at
            // indexes 4 and 13 and get their names and descriptions below by index, so inserting
            // or reordering entries means updating those indexes.
            PropertyDescriptor[] rval = new PropertyDescriptor [ ] {
                makePropertyDescriptor("bgcolor", "getBackground", "setBackground", "Background Color", "The background color, #RRGGBB (in hex)"),
                makePropertyDescriptor("textcolor", "getForeground", "setForeground", "Text Color", "The text color, #RRGGBB (in hex)"),
                makePropertyDescriptor("autostart", "Automatic Start", "True to start rotating when the applet loads"),
                makePropertyDescriptor("spininterval", "getSpinInterval", "setSpinInterval", "Spin Interval", "The number of milliseconds between image rotations"),
                new PropertyDescriptor("spinning", SunSphere.class, "isSpinning", "setSpinning"),
                makePropertyDescriptor("date", "Date", "Date and Time of the display"),
                makePropertyDescriptor("location", "getObserverLocation", null, "Location (Latitude, Longitude)", "Observer's location (latitude and longitude)"),
                makePropertyDescriptor("longitude", "Longitude", "The initial observer longitude"),
                makePropertyDescriptor("longitudedelta", "getLongitudeDelta", "setLongitudeDelta", "Longitude Increment", "The number of degrees to rotate the earth when the East or West button is clicked."),
                makePropertyDescriptor("longitudespin", "getLongitudeSpin", "setLongitudeSpin", "Longitude Spin Degrees", "The number of degrees to rotate the earth East or West at each rotation interval"),
                makePropertyDescriptor("latitude", "latitude", "The initial observer latitude"),
                makePropertyDescriptor("latitudeincrement", "getLatitudeDelta", "setLatitudeDelta", "Latitude Increment", "The number of degrees to rotate the earth when the North or South button is clicked."),
                makePropertyDescriptor("latiudespin", "getLatitudeSpin", "setLatitudeSpin", "Latiude Spin Degrees", "The number of degrees to rotate the earth North or South at each rotation interval"),
                new PropertyDescriptor("latitudegrab", SunSphere.class, "isLatitudeGrabOK", "setLatitudeGrabOK"),
            };
            rval[4].setDisplayName("Spinning");
            rval[4].setShortDescription("Is the globe spinning.");
            rval[13].setDisplayName("Latitude Garb OK?");
            rval[13].setShortDescription("Does moving the globe using the mouse also modify latitude -- note that this is slow.");
            
            return rval;
        }
        catch (IntrospectionException e) {
            // A single missing accessor anywhere in the list discards the whole list for the
            // default, leaving property discovery to reflection.
            return super.getPropertyDescriptors();
        }
    }
} // SunSphereBeanInfo
