/*
 * Bean decoded from the version-notice request; HomeActivity hands it unchanged to the fragment's
 * showReadmeByVersion whenever the response is non-null.
 */
package com.neusoft.gopaydl.home.data;

import java.io.Serializable;

/**
 * The notice for an app version: its title, text and detail page.
 */
public class GetComNoticeResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Plain holders with no checks; a field the server leaves out stays null.
     */
    private String title;
    private String content;
    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
