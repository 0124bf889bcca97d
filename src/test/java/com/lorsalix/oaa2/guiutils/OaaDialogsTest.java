/*
 * Drives the connect, about and help dialogs and the browser history through their Swing
 * components, then checks state, painted pixels and page text. Page loads run asynchronously, so
 * waitFor polls the pane until the expected text appears.
 */
package com.lorsalix.oaa2.guiutils;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

public class OaaDialogsTest {

    @Test
    public void connectDialogOkCancelAndEnter() throws Exception {
        JFrame frame = new JFrame();
        frame.setBounds(100, 100, 600, 400);
        frame.setVisible(true);
        // The dialog sits over a visible frame; the host and port are set before any component is
        // inspected.
        OaaConnectDialog d = new OaaConnectDialog(frame);
        d.setHostName("localhost");
        d.setPortNumber(3378);
        Container p = (Container) d.getContentPane().getComponent(0);
        // Each label's preferred width must fit its laid-out width, so no label text is cut off;
        // the label's text is the failure message.
        for (Component c : p.getComponents())
            if (c instanceof JLabel)
                assertTrue(((JLabel) c).getText(), c.getPreferredSize().width <= c.getWidth());
        // Component 5's click leaves mOk true and keeps the port; component 4's leaves it false;
        // an action event on text field 3 also sets mOk, and each action closes the dialog.
        showAndDo(d, () -> ((AbstractButton) p.getComponent(5)).doClick());
        assertTrue(d.mOk);
        assertEquals(3378, d.getPortNumber());
        showAndDo(d, () -> ((AbstractButton) p.getComponent(4)).doClick());
        assertFalse(d.mOk);
        showAndDo(d, () -> ((JTextField) p.getComponent(3)).postActionEvent());
        assertTrue(d.mOk);
        frame.dispose();
    }

    private static void showAndDo(OaaConnectDialog d, Runnable action) throws Exception {
        // invokeLater does not wait for setVisible to return, and the loop polls every 20 ms until
        // the dialog is showing.
        SwingUtilities.invokeLater(() -> d.setVisible(true));
        while (!d.isShowing())
            Thread.sleep(20);
        // Runs the action on the event thread and waits, then checks that the dialog has been
        // disposed.
        SwingUtilities.invokeAndWait(action);
        assertFalse(d.isDisplayable());
    }

    @Test
    public void aboutDialogDrawsTextOnImageAndClosesOnRelease() {
        OaaAboutDialog d = new OaaAboutDialog("Title", "Subtitle");
        d.setVisible(true);
        MyLabel l = d.lblPhoto;
        // Paints the label into an image of its own size and looks for at least one dark red pixel
        // and one black pixel.
        BufferedImage img = new BufferedImage(l.getWidth(), l.getHeight(), BufferedImage.TYPE_INT_RGB);
        l.paint(img.getGraphics());
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        assertTrue(IntStream.of(px).anyMatch(c -> c == new Color(133, 4, 4).getRGB()));
        assertTrue(IntStream.of(px).anyMatch(c -> c == Color.BLACK.getRGB()));
        // A mouse release at (5, 5) on the picture must dispose the dialog.
        l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
        assertFalse(d.isDisplayable());
    }

    @Test
    public void helpDialogFollowsLinkBackForwardAndReload() throws Exception {
        // Two linked pages in a temporary directory; activating the link, Back, Forward, and
        // Reload after rewriting the second file must each show the matching text.
        File dir = Files.createTempDirectory("help").toFile();
        File first = new File(dir, "a.html"), second = new File(dir, "b.html");
        Files.writeString(first.toPath(), "<a href='b.html'>alpha</a>");
        Files.writeString(second.toPath(), "beta");
        OaaHelpDialog d = new OaaHelpDialog(first.toURI().toURL());
        JEditorPane pane = (JEditorPane) ((JScrollPane) d.pnlBrowser.getComponent(0)).getViewport().getView();
        waitFor(pane, "alpha");
        pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, second.toURI().toURL()));
        waitFor(pane, "beta");
        click(d, "Back");
        waitFor(pane, "alpha");
        click(d, "Forward");
        waitFor(pane, "beta");
        Files.writeString(second.toPath(), "gamma");
        click(d, "Reload");
        waitFor(pane, "gamma");
        d.dispose();
    }

    private static void click(OaaHelpDialog d, String command) {
        // Clicks every toolbar button whose action command matches; with no match, nothing
        // happens.
        for (Component c : d.tb.getComponents())
            if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()))
                ((AbstractButton) c).doClick();
    }

    private static void waitFor(JEditorPane pane, String text) throws InterruptedException {
        // Waits at most 250 polls of 20 ms, about five seconds, then fails with the pane's text as
        // the message.
        for (int i = 0; i < 250 && !pane.getText().contains(text); i++)
            Thread.sleep(20);
        assertTrue(pane.getText(), pane.getText().contains(text));
    }

    @Test
    public void historyStopsAtItsEnds() throws Exception {
        OaaBrowser b = new OaaBrowser();
        // With no page, back, forward and reload all return false; after one page, back and
        // forward still do.
        assertFalse(b.back());
        assertFalse(b.forward());
        assertFalse(b.reload());
        b.setURL(page("alpha"));
        assertFalse(b.back());
        assertFalse(b.forward());
        JEditorPane pane = (JEditorPane) ((JScrollPane) b.getComponent(0)).getViewport().getView();
        b.setURL(page("beta"));
        waitFor(pane, "beta");
        assertTrue(b.back());
        // Loading a new page after going back drops the forward entries, so forward fails and back
        // returns to alpha.
        b.setURL(page("gamma")); // drops beta from the history
        waitFor(pane, "gamma");
        assertFalse(b.forward());
        assertTrue(b.back());
        waitFor(pane, "alpha");
    }

    private static java.net.URL page(String text) throws Exception {
        // Each call writes its text to a fresh temporary file and returns that file's URL.
        File f = File.createTempFile("page", ".html");
        Files.writeString(f.toPath(), text);
        return f.toURI().toURL();
    }
}
