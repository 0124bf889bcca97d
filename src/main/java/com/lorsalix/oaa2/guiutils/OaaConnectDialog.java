package com.lorsalix.oaa2.guiutils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a host name and a port number. OK, Cancel, or Enter in either field sets mOk and
 * disposes the dialog, so a caller shows it, then reads mOk and the getters once a modal show
 * returns. Controls are placed at fixed bounds in jbInit with no layout manager. setVisible(true)
 * resizes the dialog and centres it over the parent each time it is shown.
 */
public class OaaConnectDialog extends JDialog {

    private static final long serialVersionUID = -3485647235748517513L;

    /**
     * Becomes true only through OK or Enter; Cancel sets it back to false.
     */
    public boolean mOk = false;

    private JPanel mainPanel = new JPanel();

    private JButton btnOk = new JButton();

    private JButton btnCancel = new JButton();

    private JTextField edHostName = new JTextField();

    private JTextField edPortNumber = new JTextField();

    private JLabel lblHostName = new JLabel();

    private JLabel lblPortNumber = new JLabel();

    private Frame mParent;

    /**
     * Setup errors are printed, and the panel is still added and packed afterwards.
     * setVisible(true) reads mParent, so the parent must be non-null before the dialog is shown.
     */
    public OaaConnectDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        try {
            setModal(modal);
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getContentPane().add(mainPanel);
        pack();
        mParent = parent;
    }

    public OaaConnectDialog(Frame parent, String title) {
        this(parent, title, true);
    }

    public OaaConnectDialog(Frame parent) {
        this(parent, "OAA Connect", true);
    }

    public void setHostName(String h) {
        edHostName.setText(h);
    }

    public String getHostName() {
        return edHostName.getText();
    }

    public void setPortNumber(int p) {
        edPortNumber.setText(String.valueOf(p));
    }

    public int getPortNumber() {
        // The text must parse as an int: "8080" gives 8080, while empty text or the initial
        // placeholder throws NumberFormatException.
        return Integer.valueOf(edPortNumber.getText()).intValue();
    }

    private void jbInit() throws Exception {
        mainPanel.setSize(new Dimension(229, 90));
        btnOk.setBounds(new Rectangle(5, 60, 100, 24));
        btnOk.setText("OK");
        btnCancel.setBounds(new Rectangle(115, 60, 100, 24));
        btnCancel.setText("Cancel");
        edHostName.setBounds(new Rectangle(95, 6, 120, 20));
        // This placeholder text stays in the field unless setHostName is called before showing.
        edHostName.setText("textField1");
        // Pressing Enter in a text field fires its ActionListener, so Enter here works the same as
        // OK.
        edHostName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOk_actionPerformed();
            }
        });
        edPortNumber.setBounds(new Rectangle(95, 31, 120, 20));
        edPortNumber.setText("textField2");
        edPortNumber.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOk_actionPerformed();
            }
        });
        lblHostName.setBounds(new Rectangle(5, 2, 88, 23));
        lblHostName.setText("Host name");
        lblPortNumber.setBounds(new Rectangle(5, 30, 88, 26));
        lblPortNumber.setText("Port number");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOk_actionPerformed();
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancel_actionPerformed();
            }
        });
        // With no layout manager, the setBounds values above decide where every control appears.
        mainPanel.setLayout(null);
        mainPanel.add(lblHostName);
        mainPanel.add(edHostName);
        mainPanel.add(lblPortNumber);
        mainPanel.add(edPortNumber);
        mainPanel.add(btnCancel, null);
        mainPanel.add(btnOk, null);
    }

    public void setVisible(boolean flag) {
        if (flag) {

            // This fixed size replaces the size that pack gave in the constructor.
            super.setSize(225, 110);

            setLocation(mParent.getLocation());
            // Centres the dialog on the parent. A parent at (100,100) sized 600x400 puts this
            // 225x110 dialog at (100+300-112, 100+200-55) = (288,245).
            setLocation(mParent.getLocation().x + mParent.getSize().width / 2 - getSize().width / 2,
                    mParent.getLocation().y + mParent.getSize().height / 2 - getSize().height / 2);
        }
        super.setVisible(flag);
    }

    void btnOk_actionPerformed() {
        // mOk is set before dispose so that a modal caller finds it already set when setVisible
        // returns.
        mOk = true;
        dispose();
    }

    void btnCancel_actionPerformed() {
        mOk = false;
        dispose();
    }

    void this_windowClosing(WindowEvent e) {
        dispose();
    }
}
