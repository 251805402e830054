package org.jalrotix.applets.sunsphere;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * The OptionBorder class is a simple panel that is
 * used to draw a labeled horizontal line in the
 * information/options dialog box.
 */
class OptionBorder extends Panel {
	String labelText;
	/**
	 * Construct a labeled horizontal line.
	 */
	public OptionBorder (String labelText) {
		this.labelText = labelText;
		setFont (new Font ("Serif", Font.BOLD, 12));
	}
	/**
	 * Show the label.
	 */
	public void paint (Graphics graphics) {
		//	Short line, padded label, then a line to the right edge.
		FontMetrics fm = graphics.getFontMetrics ();
		int ascent = fm.getAscent ();
		// The label starts one "MM " width in: the short line covers the "MM" width, leaving a
		// space-wide gap before the text.
		int xSeparation = fm.stringWidth ("MM ");
		int yLine = getSize ().height / 2;
		graphics.drawLine (0, yLine, fm.stringWidth ("MM"), yLine);
		// Drawn at the ascent so the text top meets the panel top, while both lines run through
		// the vertical middle.
		graphics.drawString (labelText, xSeparation, ascent);
		xSeparation += fm.stringWidth (labelText);
		// The right-hand line starts where the label text ends.
		graphics.drawLine(xSeparation, yLine, getSize ().width, yLine);
	}
}
