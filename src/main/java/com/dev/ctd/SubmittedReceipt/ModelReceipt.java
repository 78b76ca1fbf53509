/*
 * Holds one receipt as Gson reads it from a JSON receipt object, with each value kept as a String.
 */
package com.dev.ctd.SubmittedReceipt;

class ModelReceipt {


    public String scanreceipt_id;
    public String chainretailer_id;
    public String created;
    public String processing_datetime;
    public String receipt_total;
    public String status;
    public String rejection_reason;
    public String store_name;
}
