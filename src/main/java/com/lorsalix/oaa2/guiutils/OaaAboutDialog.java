package com.lorsalix.oaa2.guiutils;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class OaaAboutDialog extends JFrame implements MouseListener {

    MyLabel lblPhoto;

    String copyright = "(c)2002 Copyright Example Labs, All Rights Reserved.";

    public OaaAboutDialog(String title, String subtitle) {
        super("About...");
        try {
            jbInit(title, subtitle, copyright);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit(String title, String subtitle, String copyright) throws Exception {
        setResizable(false);
        getContentPane().setLayout(new BorderLayout());
        // The image path is resolved relative to this class's package on the classpath.
        ImageIcon i = new ImageIcon(getClass().getResource("images/welcome.gif"));
        lblPhoto = new MyLabel(i, title, subtitle, copyright);
        lblPhoto.setBorder(null);
        lblPhoto.addMouseListener(this);
        getContentPane().add(lblPhoto);
        // The window takes the icon's size, with 16 extra pixels of height.
        setSize(i.getIconWidth(), i.getIconHeight() + 16);
    }

    /**
     * A release anywhere on the label closes the window; the other mouse callbacks are left empty.
     */
    public void mouseReleased(MouseEvent e) {
        dispose();
    }

    public void mousePressed(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mouseClicked(MouseEvent me) {
    }

    /**
     * Disposal runs before the default handling of the closing event.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            cancel();
        }
        super.processWindowEvent(e);
    }

    void cancel() {
        dispose();
    }
}
