package com.galnofen.tannatravels.model;

/** One slide of the banner slideshow: a stored image, or a text shown beneath the images. */
public class BannerItem {
    public byte[] image;
    public String text;
}
