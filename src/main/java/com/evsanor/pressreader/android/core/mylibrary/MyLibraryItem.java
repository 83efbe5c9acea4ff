package com.evsanor.pressreader.android.core.mylibrary;

import java.io.File;

import document.DocumentLayout;

/** A downloaded issue in the reader's library, kept in its own folder. */
public class MyLibraryItem {
    public final String cid;
    public final String issueDate;
    public final File folder;
    /** Read from the folder on first use. */
    public DocumentLayout layout;

    public MyLibraryItem(String cid, String issueDate, File folder) {
        this.cid = cid;
        this.issueDate = issueDate;
        this.folder = folder;
    }

    /** cid/issue date, e.g. hd01/2024-03-05. */
    public String getIssueRef() {
        // cid hd01 and date 2024-03-05 give hd01/2024-03-05; a null part prints as "null".
        return cid + "/" + issueDate;
    }
}
