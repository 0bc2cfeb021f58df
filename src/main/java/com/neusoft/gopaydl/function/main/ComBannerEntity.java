package com.neusoft.gopaydl.function.main;

import java.io.Serializable;

/**
 * A home banner: its title, image and detail (a function id of up to 4 characters, or a page URL).
 * Equal banners have the same three fields, so an unchanged banner list is kept as it is shown.
 */
public class ComBannerEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String imageUrl;
    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ComBannerEntity)) {
            return false;
        }
        ComBannerEntity other = (ComBannerEntity) o;
        return java.util.Objects.equals(title, other.title) && java.util.Objects.equals(imageUrl, other.imageUrl)
                && java.util.Objects.equals(detailUrl, other.detailUrl);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(title, imageUrl, detailUrl);
    }
}
