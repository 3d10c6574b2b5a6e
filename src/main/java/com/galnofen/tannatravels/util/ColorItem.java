package com.galnofen.tannatravels.util;

/** The seat colours, as colour strings such as "#4CAF50". */
public class ColorItem {
    public String availableColor;
    public String bookedColor;
    public String ladiesColor;
    public String selectedColor;
}
