/*
 * Prayer entry built by ChapterParser.parsePrays. It adds a file name, a URL and a local flag to
 * the fields it inherits from Chapter. Its two setters return this so that calls can be chained.
 */
package com.jalmelin.parser;

import java.io.Serializable;

import org.androidannotations.annotations.EBean;

@EBean
public class Pray extends Chapter implements Serializable {

    private static final long serialVersionUID = 1328743287423L;
    public boolean inProgress = false;
    private String fileName, url;
    private boolean isLocal;

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * True when the URL holds any non-whitespace character. This is separate from the inherited
     * getFromWeb flag.
     */
    public boolean fromWeb() {
        return url.trim().length() != 0;
    }

    public Pray setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public Pray setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        return fileName + " " + super.getName();
    }
}
