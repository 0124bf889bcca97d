/*
 * A read-only, scrollable HTML view that follows activated links and keeps a circular list of
 * visited addresses for back, forward and reload. Every load goes through setURL(String, boolean).
 * Links and the one-argument overloads record history, while back, forward and reload pass false
 * so that moving through the list does not change it. mHistoryIndex marks the page shown and
 * mHistorySize limits how far forward can go.
 */
package com.lorsalix.oaa2.guiutils;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

class OaaBrowser extends JPanel implements HyperlinkListener, Cloneable {

    private String homeURL = "http://www.lab.example";

    private String docURL = homeURL;

    private JEditorPane mainBrowserPanel;

    // URL history
    private int MAX_HISTORY = 100;

    private String[] mHistory = new String[MAX_HISTORY];

    /**
     * -1 means nothing has loaded yet; back, forward and reload all return false in that state.
     */
    private int mHistoryIndex = -1;

    private int mHistorySize = 0;

    public OaaBrowser() {

        super(true);

        mainBrowserPanel = new JEditorPane();
        mainBrowserPanel.setEditable(false);
        mainBrowserPanel.addHyperlinkListener(this);

        JScrollPane s = new JScrollPane();
        s.getViewport().add(mainBrowserPanel);

        this.setLayout(new BorderLayout());
        this.add(s);
    }

    public void hyperlinkUpdate(HyperlinkEvent event) {
        HyperlinkEvent.EventType eType = event.getEventType();
        if (eType == HyperlinkEvent.EventType.ACTIVATED) {
            setURL(event.getURL());
        }
    }

    public boolean setURL(String s, boolean addToHistory) {

        // The current document is kept so that a failed load can put it back.
        Document d = mainBrowserPanel.getDocument();
        try {
            mainBrowserPanel.setPage(s);
            if (addToHistory) {
                // The index wraps, so after slot 99 the next recorded page goes to slot 0 and the
                // size drops to 1.
                mHistoryIndex = (mHistoryIndex + 1) % MAX_HISTORY;
                mHistory[mHistoryIndex] = s;
                // Entries up to the newest: a page loaded after going back drops those after it.
                mHistorySize = mHistoryIndex + 1;
            }
            return true;
        } catch (IOException ioe) {
            mainBrowserPanel.setDocument(d);
            System.out.println("Could not load URL");
            return false;
        }
    }

    public boolean setURL(java.net.URL u, boolean addToHistory) {
        return this.setURL(u.toString(), addToHistory);
    }

    public boolean setURL(java.net.URL u) {
        return this.setURL(u, true);
    }

    public boolean setURL(String s) {
        return this.setURL(s, true);
    }

    public boolean back() {
        // Returns false when nothing has loaded yet or when the first slot is shown.
        if (mHistoryIndex < 0 || (mHistoryIndex == 0 && mHistoryIndex < MAX_HISTORY))
            return false;

        mHistoryIndex--;
        if (mHistoryIndex < 0)
            mHistoryIndex = MAX_HISTORY;

        return this.setURL(mHistory[mHistoryIndex], false);
    }

    public boolean forward() {
        // Returns false when the page shown is the newest recorded entry.
        if (mHistoryIndex < 0 || mHistoryIndex + 1 == mHistorySize)
            return false;

        mHistoryIndex = (mHistoryIndex + 1) % MAX_HISTORY;

        return this.setURL(mHistory[mHistoryIndex], false);
    }

    public boolean reload() {
        if (mHistoryIndex < 0)
            return false;
        // Without a stream description setPage takes the current URL for a new page and loads it.
        mainBrowserPanel.getDocument().putProperty(Document.StreamDescriptionProperty, null);
        return this.setURL(mHistory[mHistoryIndex], false);
    }
}
