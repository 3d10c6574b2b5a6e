/*
 * Holds one picked seat's layout and fare data in private fields behind plain getters and setters.
 * Nothing is computed or checked, so each value is exactly what a caller last set. An unset field
 * keeps Java's default of zero or null.
 */
package com.galnofen.tannatravels.model;

/** A seat picked on the seat screen, with the layout details it was drawn from. */
public class SeatItem {
    private String seatNo;
    private int seatId;
    private String ladiesSeat;
    private int seatType;
    private int seatCategory;
    /**
     * Rates and fares are doubles, so totals summed over several seats can carry binary rounding;
     * lowPrice, by contrast, is a whole int.
     */
    private double seatRate;
    private double totalFare;
    /**
     * Grid position of the seat in the layout it was drawn from; row and column can be read back,
     * but the two spans below can only be set.
     */
    private int row;
    private int column;
    private int rowSpan;
    private int columnSpan;
    private int blockType;
    /**
     * Kept as text, so any value the layout sends is stored unchanged.
     */
    private String upLowBerth;
    private String available;
    private int lowPrice;
    private double baseFare;
    private double serviceTax;
    /**
     * Unlike the base fare and service tax, the surcharge is a string, so a caller adding it to
     * the other amounts has to parse it first.
     */
    private String surcharge;
    /**
     * Kept as a free string; no value is checked or limited here.
     */
    private String gender;

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public void setLadiesSeat(String ladiesSeat) {
        this.ladiesSeat = ladiesSeat;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    public int getSeatCategory() {
        return seatCategory;
    }

    public void setSeatCategory(int seatCategory) {
        this.seatCategory = seatCategory;
    }

    public double getSeatRate() {
        return seatRate;
    }

    public void setSeatRate(double seatRate) {
        this.seatRate = seatRate;
    }

    public void setTotalFare(double totalFare) {
        this.totalFare = totalFare;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public String getUpLowBerth() {
        return upLowBerth;
    }

    public void setUpLowBerth(String upLowBerth) {
        this.upLowBerth = upLowBerth;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setLowPrice(int lowPrice) {
        this.lowPrice = lowPrice;
    }

    public double getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(double baseFare) {
        this.baseFare = baseFare;
    }

    public double getServiceTax() {
        return serviceTax;
    }

    public void setServiceTax(double serviceTax) {
        this.serviceTax = serviceTax;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
