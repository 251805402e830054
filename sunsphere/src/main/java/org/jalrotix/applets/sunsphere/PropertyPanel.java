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
	protected PropertyChangeSupport butler = new PropertyChangeSupport (this);
	/**
	 * Fire a property changed event.
	 */
	protected void firePropertyChange (String name, Object o, Object v) { 
		// PropertyChangeSupport sends no event when the old and new values are both non-null and
		// equal.
		butler.firePropertyChange (name, o, v);
	}
	/**
	 * Listeners are held by butler, so only events fired through it reach them.
	 */
	public void addPropertyChangeListener (PropertyChangeListener l) {
		butler.addPropertyChangeListener (l);
	}
	public void removePropertyChangeListener (PropertyChangeListener l) {
		butler.removePropertyChangeListener (l);
	}
}
