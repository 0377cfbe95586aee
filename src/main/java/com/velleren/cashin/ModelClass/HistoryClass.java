/*
 * A mutable record of one transaction, filled field by field through setters, with a comparator
 * that orders records by created_at, newest first.
 */
package com.velleren.cashin.ModelClass;

import java.time.ZonedDateTime;
import java.util.Comparator;

/**
 * One transaction of the history, as HomeFragment reads it from GetHistoryList. Dates are the
 * server's ISO-8601 text.
 */
public class HistoryClass {
    private int id;
    /**
     * Shown with a taka sign and two decimals, for example 1234567.5 as ৳1,234,567.50.
     */
    private double amount;
    /**
     * created_at and updated_at hold ISO-8601 text such as 2024-09-23T13:45:37.000000Z.
     * SortByRecentToOldDate parses created_at again on every comparison, so a null or unparsable
     * value throws while a list is being sorted.
     */
    private String status, paymentMethod, merchantNumber, created_at, updated_at, currency, trx_id, ref_id;

    /**
     * Newest created_at first, compared as instants.
     */
    public static Comparator<HistoryClass> SortByRecentToOldDate =
            (first, second) -> ZonedDateTime.parse(second.getCreated_at()).compareTo(ZonedDateTime.parse(first.getCreated_at()));

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getPaymentMethod() { return paymentMethod; }
    public void setPaymentMethod(String paymentMethod) { this.paymentMethod = paymentMethod; }
    public String getMerchantNumber() { return merchantNumber; }
    public void setMerchantNumber(String merchantNumber) { this.merchantNumber = merchantNumber; }
    public String getCreated_at() { return created_at; }
    public void setCreated_at(String created_at) { this.created_at = created_at; }
    public String getUpdated_at() { return updated_at; }
    public void setUpdated_at(String updated_at) { this.updated_at = updated_at; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getTrx_id() { return trx_id; }
    public void setTrx_id(String trx_id) { this.trx_id = trx_id; }
    public String getRef_id() { return ref_id; }
    public void setRef_id(String ref_id) { this.ref_id = ref_id; }
}
