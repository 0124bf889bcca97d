/*
 * A help window showing an OaaBrowser under a toolbar of Back, Forward and Reload buttons. The
 * constructor loads the given URL when one is passed, builds the toolbar, and makes the window
 * visible itself, so callers need not show it. Each button's action command is routed to the
 * matching browser history method.
 */
package com.lorsalix.oaa2.guiutils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class OaaHelpDialog extends JFrame implements ActionListener, KeyListener {

    JToolBar tb = new JToolBar();

    JTextField txtStatus = new JTextField("");

    OaaBrowser pnlBrowser = new OaaBrowser();

    public OaaHelpDialog(java.net.URL url) {
        try {
            jbInit(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit(java.net.URL url) throws Exception {
        this.setSize(new Dimension(460, 350));
        // Load problems are only printed; the window is still built and shown.
        try {
            if (url != null) {
                System.out.println("Open " + url);
                pnlBrowser.setURL(url);
            }
        } catch (Exception e) {
            System.out.println("Can not open " + url);
        }

        // Back
        addButton("Back");

        // Forward
        addButton("Forward");

        tb.addSeparator();

        // Reload
        addButton("Reload");

        JPanel pnlF = new JPanel();
        pnlF.setLayout(new BorderLayout());
        pnlF.add(pnlBrowser, "Center");
        pnlF.add(tb, "North");

        getContentPane().add(pnlF);

        setTitle("Help...");
        // Shown here, at the end of construction, after all content is in place.
        setVisible(true);
    }

    private void addButton(String name) {
        // The icon is looked up as images/<name>.gif next to this class. The name also serves as
        // the action command and tooltip, so actionPerformed must compare against these same
        // strings.
        JButton b = new JButton(new ImageIcon(getClass().getResource("images/" + name + ".gif")));
        b.setActionCommand(name);
        b.addActionListener(this);
        b.setMargin(new Insets(1, 1, 1, 1));
        b.setFocusPainted(false);
        b.setToolTipText(name);
        tb.add(b);
    }

    private boolean setHTMLPage(String url) {

        return true;
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        if (e.getKeyChar() == '\n') {
            setHTMLPage(txtStatus.getText());
        }
    }

    /**
     * The boolean results are ignored, so a button at the end of the history simply does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Back")) {
            pnlBrowser.back();
        } else if (e.getActionCommand().equals("Forward")) {
            pnlBrowser.forward();
        } else if (e.getActionCommand().equals("Reload")) {
            pnlBrowser.reload();
        }
    }
}
