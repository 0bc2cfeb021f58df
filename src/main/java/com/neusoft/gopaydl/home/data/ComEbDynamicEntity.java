/*
 * Serializable bean of one news item, decoded as a list by the news requests; only its title is
 * read, by SiNewsActivity for its rows.
 */
package com.neusoft.gopaydl.home.data;

import java.io.Serializable;

/**
 * A news item of the home ticker.
 */
public class ComEbDynamicEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
