package org.jalrotix.applets.sunsphere;

import java.awt.Panel;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The PropertyPanel is an abstract class that implements the java.bean
 * interface.
 */
public abstract class PropertyPanel extends Panel {
	/** 
	 * Support for firing property change events.
	 */
	protected PropertyChangeSupport changeSupport = new PropertyChangeSupport (this);
	/**
	 * Fire a property changed event.
	 */
	protected void firePropertyChange (String name, Object o, Object v) { 
		// PropertyChangeSupport sends no event when the old and new values are both non-null and
		// equal.
		changeSupport.firePropertyChange (name, o, v);
	}
	/**
	 * Listeners are held by changeSupport, so only events fired through it reach them.
	 */
	public void addPropertyChangeListener (PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener (l);
	}
	public void removePropertyChangeListener (PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener (l);
	}
}
