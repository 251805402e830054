package org.jalrotix.applets.sunsphere;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;

/**
 * A dialog with text wrapped on word boundaries, an 'OK' button and no cancel button.
 * This class is great for simple and quick messages to the user.
 */
class AlertDialog extends Dialog implements ActionListener, FocusListener {
    /**
     * The only control that closes the dialog; focus arriving on the dialog itself is passed to
     * this button.
     */
    protected Button okButton = new Button(" OK ");
    
    
    /**
     * Walks up the parent chain to the nearest Frame; this may pass null if the component is not
     * inside a Frame.
     */
    public AlertDialog(Component enclosure, String title, String text, boolean isModal) {
        this(getFrame(enclosure), title, text, isModal);
    }

    /**
     * The dialog shows itself at the end of construction. When it is modal, setVisible(true)
     * blocks until the dialog is dismissed.
     */
    public AlertDialog(Frame frame, String title, String text, boolean isModal) {
        super(frame, title, isModal);
        setResizable(true);
        okButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
        setLayout(new BorderLayout(16,16));
        setFont(new Font("SansSerif", Font.PLAIN, 12));
        setBackground(Color.white);
        TextArea textArea = new TextArea();
        textArea.setEditable(false);
        add("Center", textArea);
        Panel bottomPanel = new Panel();
        bottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 16));
        bottomPanel.add(okButton);
        add("South", bottomPanel);
        okButton.addActionListener(this);
        addFocusListener(this);
        // Packing first gives the text area its real width, which the wrapping below measures
        // against.
        pack();
        // Wrapping is measured with the dialog's font metrics and the packed text area's pixel
        // width.
        textArea.setText(wrapText(text, textArea.size().width));
        setVisible(true);
    }
    
    
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            setVisible(false);
            dispose();
        }
    }
    
    
    /**
     * Keeps keyboard focus on OK whenever the dialog window itself gets focus.
     */
    public void focusGained(FocusEvent event) {
        okButton.requestFocus();
    }
    
    
    public void focusLost(FocusEvent event) {
        okButton.transferFocus();
    }
    
    
    /**
     * The size is capped at 324x242 and shrunk to fit small screens. For example, a 320x240 screen
     * gives 316x208.
     */
    public Dimension getPreferredSize() {
        Dimension preferredSize = Toolkit.getDefaultToolkit().getScreenSize();
        preferredSize.width = Math.min(preferredSize.width - 4, 324);
        preferredSize.height = Math.min(preferredSize.height - 32, 242);
        return preferredSize;
    }
    
    
    /**
     * Breaks the string into separate lines by breaking on whitespace.  A word longer than
     * the column width is placed on a line of its own.
     *
     * @param originalString Input, non-wrapped text.
     * @param column Input, number of pixels
     * @return Wrapped text, containing newlines.
     */
    public String wrapText(String originalString, int column) {
        // Runs of spaces collapse to one space between words. For example, with column 100,
        // 40-pixel words and a 5-pixel space: the first word reaches 40, the second makes 85, and
        // the third would reach 130, so it starts a new line.
        FontMetrics fontMetrics = getFontMetrics(getFont());
        StringBuffer result = new StringBuffer();
        // find the word boundaries (\n is also a word)
        StringTokenizer tokenizer = new StringTokenizer(originalString, " \n", true);
        String word;
        int wordPixelLength;
        int spacePixelWidth = fontMetrics.stringWidth(" ");
        int currentWidth = 0;
        
        while (tokenizer.hasMoreTokens()) {
            word = tokenizer.nextToken();
            wordPixelLength = fontMetrics.stringWidth(word);
            // An explicit newline is kept as is and resets the measured line width.
            if (word.equals("\n")) {
                // explicit line break: start a new line
                result.append("\n");
                currentWidth = 0;
                continue;
            } else if (!word.equals(" ") && (currentWidth + (currentWidth > 0 ? spacePixelWidth : 0) + wordPixelLength > column)) {
                result.append("\n");
                currentWidth = 0;
            }
            if (!word.equals(" ")) {
                // add it
                if (currentWidth > 0) {
                    result.append(" ");
                    currentWidth += spacePixelWidth;
                }
                result.append(word);
                currentWidth += wordPixelLength;
            }
        }
        return result.toString();
    }
    
    
    /**
     * Returns the frame window this component is inside, if any.
     *
     * @return Frame object of the frame in this hierarchy or null.
     */
    public static Frame getFrame(Component component) {
        // Returns null when no ancestor is a Frame.
        while (component != null && !(component instanceof Frame))
            component = component.getParent();
        return (Frame)component;
    }
    
}
